/*
 * Null-tolerant helpers for cancelling AsyncTasks and recycling Bitmaps and Messages.
 */
package dornerix.android;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;

public class CleanHelper extends dornerix.CleanHelper {
    public static boolean cancelTask(AsyncTask<?, ?, ?> task) {
        // Cancels with interruption only when the task exists and is not FINISHED; returns false
        // otherwise, or cancel's own result.
        return !isAsynctaskFinished(task) ? task.cancel(true) : false;
    }

    public static boolean isAsynctaskFinished(AsyncTask<?, ?, ?> task) {
        // A null task counts as finished, so cancelTask skips it.
        return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
    }

    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public static void recycleMessage(Message msg) {
        if (msg != null) {
            msg.recycle();
        }
    }
}

package dornerix.android;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;

public class ResourceUtil extends dornerix.CloseUtils {

    /**
     * Cancels the specified {@link AsyncTask AsyncTask}.
     * If {@code task} is null or {@code task} has finished normally,
     * cancel operation will be ignored.
     *
     * @param task The {@link AsyncTask AsyncTask} to cancel
     * @return false if the task could not be canceled,
     *         typically because it has already completed normally, null for {@code task}
     *
     * @see AsyncTask#cancel(boolean)
     */
    public static boolean cancelTask(AsyncTask task) {
        return !isTaskDone(task) ? task.cancel(true) : false;
    }

    /**
     * Recycles the specified {@link Bitmap Bitmap}. If {@code bmp} is null
     * or has been recycled, recycle operation will be ignored.
     *
     * @param bmp The {@link Bitmap Bitmap} to recycle
     */
    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
    }

    /**
     * Recycles the specified {@link android.os.Message Message}.
     * If {@code message} is {@code null}, recycle operation will
     * be ignored.
     *
     * @param message The {@link android.os.Message Message} to recycle
     *
     * @see android.os.Message#recycle()
     */
    public static void recycleMessage(Message message) {
        if (message != null)
            message.recycle();
    }

    /**
     * Check if the specified {@link AsyncTask AsyncTask}
     * has finished normally.
     *
     * @param task The task to check
     * @return true if {@code task} is null or has finished normally
     *         otherwise false
     */
    public static boolean isTaskDone(AsyncTask task) {
        return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
    }
}

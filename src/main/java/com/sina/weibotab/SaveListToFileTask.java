/*
 * Serializes a List into the file at path after deleting any old file there, then reports true, or
 * the exception, to the weak reference's target under requestId.
 */
package com.sina.weibotab;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

class SaveListToFileTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String path;

    private final List list;

    private final int requestId;

    SaveListToFileTask(Weibo weibo, WeakReference reference, String path,
            List list, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.path = path;
        this.list = list;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        File file = new File(path);
        // Deletion comes before the empty check below, so saving a null or empty list clears the
        // stored file.
        if (file.exists()) {
            file.delete();
        }
        weibo.componentManager.ensureParentExists(file);

        // Returns without calling deliverResult, so the target hears nothing for a null or empty
        // list.
        if (list == null || list.size() == 0) {
            return;
        }

        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // writeObject needs every element of the list to be Serializable; otherwise it throws
            // NotSerializableException, an IOException that is delivered as a failure.
            objectOutputStream.writeObject(list);
            // push buffered object data to the file before it gets closed
            objectOutputStream.flush();

            // Success is delivered before the streams are closed in finally; a close error then
            // sends a second, failing result for the same requestId.
            weibo.deliverResult(reference, requestId, true, true);
        } catch (FileNotFoundException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (IOException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } finally {
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (objectOutputStream != null)
                    objectOutputStream.close();
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

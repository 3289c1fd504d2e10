/*
 * Reads a serialized List back from the file at path and hands it, or the exception that stopped
 * it, to the weak reference's target through weibo.deliverResult under requestId, doing nothing
 * once that target is reported invalid.
 */
package com.sina.weibotab;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.List;

class LoadListFromFileTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String path;

    private final int requestId;

    LoadListFromFileTask(Weibo weibo, WeakReference reference, String path,
            int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.path = path;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Checked before any file work, so an invalid target costs no disk read and gets no
        // result.
        if (weibo.isCallbackInvalid(reference))
            return;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        File file = new File(path);
        // Only parent folders are created; a missing file still ends in FileNotFoundException,
        // delivered with the flag false.
        weibo.componentManager.ensureParentExists(file);
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The cast is unchecked, so the file must hold a List written by writeObject, as
            // SaveListToFileTask writes it.
            List list = (List) ois.readObject();

            weibo.deliverResult(reference, requestId, list, true);
        } catch (FileNotFoundException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (StreamCorruptedException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (IOException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (ClassNotFoundException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } finally {
            // A close failure is delivered as a further failing result with the same requestId,
            // after the result already sent from the try or catch blocks.
            try {
                if (fis != null)
                    fis.close();
                if (ois != null)
                    ois.close();
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

/*
 * Wraps the DiskLruEditor for one key. Callers write values through newOutputStream and then call
 * commit or abort, and each call passes straight through to the wrapped editor.
 */
package com.sina.weibosdk.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class CacheEditor {

    final DiskCache cache;
    private DiskLruEditor editor;

    CacheEditor(DiskCache cache, DiskLruEditor editor) {
        this.cache = cache;
        this.editor = editor;
    }

    public void commit() throws IOException {
        editor.commit();
    }

    public void abort() throws IOException {
        editor.abort();
    }

    public OutputStream newOutputStream(int index) throws FileNotFoundException {
        return editor.newOutputStream(index);
    }

    /**
     * Gives the absolute path of the entry's clean file for value index 0, or "" when the editor
     * has no entry or that file is null.
     */
    public String getPath() {
        String filePath = "";

        DiskLruEntry entry = editor.getEntry();
        if (entry != null) {
            File file = entry.getCleanFile(0);
            if (file != null) {
                filePath = file.getAbsolutePath();
            }
        }

        return filePath;
    }

}

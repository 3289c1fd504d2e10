/*
 * Wraps a DiskLruCache so the cache package can open one disk cache per directory and hand out
 * editors and snapshots without exposing the underlying types. The static open method builds the
 * wrapped cache. Every other method, and the Editor and Snapshot inner classes, forward each call
 * to the matching delegate object. Reads return a Snapshot that the caller closes after reading,
 * as CacheManager does. Writes go through an Editor that ends with commit or abort.
 */
package com.sina.weibosdk.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片磁盘缓存类，它是DiskLruCache的封装
 */
public final class BitmapDiskCache 
{

    /**
     * BitmapCache构造函数
     * @param dc DiskLruCache
     */
    private BitmapDiskCache(DiskLruCache dc) 
    {
        this.mDelegate = dc;
    }


    /**
     * Package-private factory whose arguments go straight to DiskLruCache.open. CacheManager calls
     * it with version 1 and one value per entry.
     */
    static BitmapDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException 
    {
        return new BitmapDiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    File getDirectory() 
    {
        return mDelegate.getDirectory();
    }

    Snapshot get(String key) throws IOException 
    {
        DiskLruCache.Snapshot snapshot = mDelegate.get(key);
        // A missing entry is returned as null rather than wrapped, so callers must test for null
        // before reading a stream.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    boolean remove(String key) throws IOException 
    {
        return mDelegate.remove(key);
    }

    public Editor edit(String key) throws IOException 
    {
        return new Editor(mDelegate.edit(key));
    }

    public void flush() throws IOException 
    {
        mDelegate.flush();
    }

    public long maxSize() 
    {
        return mDelegate.maxSize();
    }

    public long size() 
    {
        return mDelegate.size();
    } 

    public class Editor
    {
        private Editor(DiskLruCache.Editor editor) 
        {
            this.mEditor = editor;
        }

        public void commit() throws IOException 
        {
            mEditor.commit();
        }

        public void abort() throws IOException 
        {
            mEditor.abort();
        }

        public OutputStream newOutputStream(int index) throws IOException 
        {
            return mEditor.newOutputStream(index);
        }

        /**
         * Gives the absolute path of the entry's clean file for value index 0, which matches the
         * single value per entry that CacheManager opens caches with. It returns an empty string,
         * not null, when the editor has no entry or no such file.
         */
        public String getCacheFilePath()
        {
            DiskLruCache.Entry entry = mEditor.getEntry();
            if(entry != null)
            {
                File file = entry.getCleanFile(0);
                if(file != null)
                {
                    return file.getAbsolutePath();
                }
                else
                {
                    return "";
                }
            }
            else
            {
                return "";
            }
        }

        private DiskLruCache.Editor mEditor;
    }

    public class Snapshot
    {
        private Snapshot(DiskLruCache.Snapshot snapshot)
        {
            mSnapshot = snapshot;
        }

        public InputStream getInputStream(int index)
        {
            return mSnapshot.getInputStream(index);
        }

        public void close() {
            mSnapshot.close();
        }

        private DiskLruCache.Snapshot mSnapshot;
    }


    private DiskLruCache mDelegate;
}

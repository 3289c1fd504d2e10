/*
 * Runs the main activity's checkFirstRun on a background handler thread, once at start and then
 * every five minutes. After each run it re-posts the same delayed message. startUploads must come
 * before stopUploads, because the handler is created there. After quit the thread cannot be
 * started again, since a Java thread starts only once.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

public class UserLogUploader implements Handler.Callback {
	final ActivityMain main;
	
    private static final int MSG_UPLOAD = 1;
    /**
     * 5 * 60 * 10^9 nanoseconds divided by 10^6 gives 300000 ms, which is five minutes.
     */
    private static final long UPLOAD_INTERVAL_MS = 5 * 60 * 1000000000L / 1000000L;
    private HandlerThread thread;
    private Handler handler;

    public UserLogUploader(ActivityMain main) {
    	this.main = main;
        this.thread = new HandlerThread("weibo_uploaduserlog", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void startUploads() {
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        handler.sendEmptyMessage(MSG_UPLOAD);
    }

    public void stopUploads() {
        handler.removeMessages(MSG_UPLOAD);
        thread.quit();
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean result = true;
        if (MSG_UPLOAD == message.what) {
          main.checkFirstRun();
          handler.sendEmptyMessageDelayed(MSG_UPLOAD, UPLOAD_INTERVAL_MS);
        } else {
            result = false;
        }
        return result;
    }
}

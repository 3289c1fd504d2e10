/*
 * Downloads a URL through NetRequestProxy on an executor thread. enqueue records the URL and
 * DownloadListener and adds the task to TaskExecutor, which later calls run. run passes the URL,
 * the optional CacheRequest config, the listener, the task id and the request handler to
 * executeLocked, and whatever happens it leaves the task stopped and removed from the executor.
 * execute instead sends an ordinary API request through an inner ApiTask, which cancel also
 * cancels.
 */
package com.sina.weibosdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.cache.CacheRequest;
import com.sina.weibosdk.listener.DownloadListener;
import com.sina.weibosdk.request.RequestParams;

public class DownloadTask  extends ApiTask {

    private Context context;

    /**
     * Separate from the inherited TaskCallback listener; enqueue sets only this one, and run
     * passes only this one to the proxy.
     */
    private DownloadListener listener;
    private RequestTask apiTask;

    private CacheRequest config;

    public DownloadTask(Context context) {
        super(context);
        this.context = context;
        setType(TaskType.Download);
    }

    public DownloadTask(Context context,long id) {
        super(context,id);
        this.context = context;
        setType(TaskType.Download);
    }

    @Override
    public void run() {
        try {
            // A task cancelled before its thread starts returns here, but the finally block still
            // marks it Stop and removes it from the executor.
            if (isStopped())
                return;// canceled?
            setState(TaskState.Run);
            proxy.executeLocked(getUrl(),config, listener, getId(),requestHandler);
        } catch (Exception e) {
            AreaNames.logError(e.getMessage(), e);
        } finally {
            setState(TaskState.Stop);
            taskPool.removeTask(getId());
        }

    }

    @Override
    public void execute(String url, RequestParams params, TaskCallback listener) {
        // The inner task shares this task's request handler and is kept in apiTask so that cancel
        // can reach it.
        apiTask = new ApiTask(context);
        apiTask.setRequestHandler(getRequestHandler());
        apiTask.execute(url,params,listener);
    }

    public void enqueue(String url,DownloadListener listener) {
        if(TextUtils.isEmpty(url)) throw new IllegalArgumentException("url is empty !");
        setUrl(url);
        this.listener = listener;
        TaskExecutor.getInstance().addTask(this);
    }

    @Override
    public void cancel() {
        if(apiTask != null) {
            apiTask.cancel();
        }
        super.cancel();
    }

    public void setConfig(CacheRequest config) {
        this.config = config;
    }

    public CacheRequest getConfig() {
        return config;
    }
}

/*
 * Base for SDK network tasks that run on a thread. The constructor wires each task to a
 * process-wide HTTP handler, the NetRequestProxy and TaskExecutor singletons and the configured
 * API server, and starts it as an Api task in Wait state. Subclasses supply execute and cancel,
 * and move the state from Wait to Run to Stop as they work; isRunning, isWaiting and isStopped
 * read that state. The id stays 0 until setId assigns it, and TaskRegistry refuses a task whose id
 * is 0.
 */
package com.sina.weibosdk.task;

import android.content.Context;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.net.AbstractRequest;
import com.sina.weibosdk.net.HttpRequestHandler;
import com.sina.weibosdk.net.NetRequestProxy;
import com.sina.weibosdk.request.RequestParams;

public abstract class RequestTask implements Runnable {

    /**
     * Message TaskRegistry throws when a task id is 0 or is already registered.
     */
    public static final String ILLEGAL_KEY_MESSAGE = "the task key is illegal or exist !";

    /**
     * 任务ID
     */
    private long id;
    private String method = "GET";
    protected Context context;
    protected String url;
    protected String apiServer;

    protected RequestParams params;

    /**
     * 任务类型<br>
     * value - {@link TaskType}
     */
    protected TaskType type;
    /**
     * 任务状态<br>
     * value - {@link TaskState}
     */
    protected TaskState state;

    /**
     * 任务执行回调接口
     */
    protected TaskCallback listener;

    protected TaskExecutor taskPool;
    /**
     * Built once, from the Context of the first task constructed, and then shared by every later
     * task unless setRequestHandler gives a task its own handler.
     */
    private static AbstractRequest sharedRequestHandler;
    protected AbstractRequest requestHandler;
    protected NetRequestProxy proxy;

    public RequestTask(Context context) {
        if (sharedRequestHandler == null) {
            sharedRequestHandler = new HttpRequestHandler(context);
        }
        requestHandler = sharedRequestHandler;
        proxy = NetRequestProxy.getInstance(context);
        taskPool = TaskExecutor.getInstance();
        // Read once per task when it is built, so each task keeps the server value it saw at
        // construction.
        apiServer = SdkConfig.getInstance().getString("key.http.api.server");
        type = TaskType.Api;
        state = TaskState.Wait;
    }

    TaskExecutor getTaskPool() {
        return taskPool;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public TaskState getState() {
        return state;
    }

    protected void setState(TaskState state) {
        this.state = state;
    }

    public TaskType getType() {
        return type;
    }


    protected void setType(TaskType type) {
        this.type = type;
    }


    public synchronized boolean isRunning() {
        return state == TaskState.Run;
    }

    public synchronized boolean isWaiting() {
        return state == TaskState.Wait;
    }


    public synchronized boolean isStopped() {
        return state == TaskState.Stop;
    }


    public TaskCallback getListener() {
        return listener;
    }

    protected void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setRequestHandler(AbstractRequest requestHandler) {
        this.requestHandler = requestHandler;
    }

    public AbstractRequest getRequestHandler() {
        return requestHandler;
    }

    abstract public void cancel();

    /**
     * Subclasses start the request here; DownloadTask hands it to a fresh ApiTask.
     */
    abstract public void execute(String url, RequestParams params, TaskCallback listener);
}

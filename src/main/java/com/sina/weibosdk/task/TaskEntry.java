/*
 * Pairs one RequestTask with the connection it uses and a back reference to the TaskRegistry that
 * created it. Storing a connection disconnects it at once, so getConnection returns either an
 * already disconnected connection or null if none was set.
 */
package com.sina.weibosdk.task;

import java.net.HttpURLConnection;

/**
 * {@link RequestTask}容器 
 *
 */
class TaskEntry {
    final TaskRegistry owner;
    /** 任务项 */
    private RequestTask task;
    /** 任务执行时的链接  */
    private HttpURLConnection connection;

    TaskEntry(TaskRegistry owner) {
        this.owner = owner;
    }

    public void setTask(RequestTask task) {
        this.task = task;
    }

    public RequestTask getTask() {
        return task;
    }

    public void setConnection(HttpURLConnection conn) {
        this.connection = conn;
        connection.disconnect();        // Close the connection
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

}

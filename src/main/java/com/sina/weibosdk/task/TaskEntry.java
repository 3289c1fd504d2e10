/*
 * Pairs one RequestTask with the connection it uses and a back reference to the TaskRegistry that
 * created it. Storing a connection disconnects the one it replaces; getConnection returns the
 * connection last set, or null if none was set.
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
        if (connection != null) {
            connection.disconnect();        // Close the replaced connection
        }
        this.connection = conn;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

}

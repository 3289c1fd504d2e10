/*
 * Holds RequestTask objects by id, each wrapped in a TaskEntry that can also carry the
 * HttpURLConnection used while the task runs. addTask is the only way in and accepts only a
 * nonzero id that is not yet present. Lookups by an unknown id return null, and removing an
 * unknown id does nothing. getInstance creates the one registry on first use.
 */
package com.sina.weibosdk.task;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理{@link RequestTask}
 *
 */
class TaskRegistry {
    /**
     * 所有进度线程<br/>
     * Key - 进度ID
     * Value - {@link TaskEntry}
     */
    private Map tasks = new ConcurrentHashMap();

    private static TaskRegistry instance;

    private TaskRegistry() {
    }

    public static synchronized TaskRegistry getInstance() {
        if (instance == null) {
            instance = new TaskRegistry();
        }

        return instance;
    }

    public boolean addTask(RequestTask task) {
        long id = task.getId();
        // Zero is the id a task has before setId, so a task with no id assigned is rejected.
        if(id == 0L)
            throw new IllegalArgumentException(RequestTask.ILLEGAL_KEY_MESSAGE);
        TaskEntry entry = (TaskEntry)tasks.get(id);
        if(entry != null) {
            throw new IllegalArgumentException(RequestTask.ILLEGAL_KEY_MESSAGE);
        }
        entry = new TaskEntry(this);
        entry.setTask(task);
        tasks.put(id, entry);
        return true;
    }

    public RequestTask getTask(long id) {
        TaskEntry entry = (TaskEntry)tasks.get(id);
        return entry == null ? null : entry.getTask();
    }

    /**
     * Returns a copy of the TaskEntry values, not the tasks themselves; later adds or removes do
     * not change the returned list.
     */
    public List getAllTasks() {
        Collection taskEntries = tasks.values();
        return new ArrayList(taskEntries);
    }

    public TaskEntry getEntry(long id) {
        return (TaskEntry)tasks.get(id);
    }

    /**
     * The id must already be registered; otherwise entry is null and this call throws
     * NullPointerException.
     */
    public void setConnection(long id, HttpURLConnection conn) {
        TaskEntry entry = (TaskEntry) tasks.get(id);
        entry.setConnection(conn);
    }

    public void removeTask(long id) {
        tasks.remove(id);
    }

    public HttpURLConnection getConnection(long id) {
        TaskEntry entry = (TaskEntry) tasks.get(id);
        return entry == null ? null : entry.getConnection();
    }

}

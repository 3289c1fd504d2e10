/*
 * Runs work on a background thread by wrapping an AsyncTask: a subclass supplies doInBackground
 * and may override the hook methods. Each start creates a fresh TaskAdapter, which calls these
 * hooks back from the AsyncTask callbacks.
 */
package dornerix.android;

import android.os.AsyncTask;

public abstract class BackgroundJob {
    private AsyncTask task;

    public final void execute(Object... params) {
        if (task == null)
            start(params);
        else if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task.cancel(true);
            start(params);
        }
    }

    public boolean isAborted(int reason) { return false; }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task != null && task.cancel(mayInterruptIfRunning);
    }

    protected void onCancelled() { }

    protected void onResult(Object result) { }

    protected void onPreExecute() { }

    protected void onProgressUpdate(Object progress[]) { }

    private void start(Object... params) {
        task = new TaskAdapter(this);
        task.execute(params);
    }

    protected abstract Object doInBackground(Object params[]);
}

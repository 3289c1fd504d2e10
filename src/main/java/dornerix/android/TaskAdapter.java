/*
 * Forwards each AsyncTask callback to the owning BackgroundJob. doInBackground runs on the worker
 * thread and the other callbacks run on the UI thread, with onPostExecute mapped to onResult.
 */
package dornerix.android;

import android.os.AsyncTask;

class TaskAdapter extends AsyncTask {
    final BackgroundJob job;


    @Override
    protected Object doInBackground(Object params[]) {
        return job.doInBackground(params);
    }

    @Override
    protected void onCancelled() {
        job.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        job.onResult(result);
    }

    @Override
    protected void onPreExecute() {
        job.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object progress[]) {
        job.onProgressUpdate(progress);
    }

    TaskAdapter(BackgroundJob job) {
        super();
        this.job = job;
    }
}

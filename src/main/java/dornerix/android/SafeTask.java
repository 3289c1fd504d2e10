/*
 * Runs background work through a fresh AsyncTask for each run and forwards that task's callbacks
 * to overridable methods, so subclasses only implement doInBackground and any hooks they need.
 * execute starts a new task only when none exists or the last one is not RUNNING; a call made
 * while a task runs is dropped along with its parameters. Each new task replaces the stored one,
 * so cancel always acts on the latest run.
 */
package dornerix.android;

import android.os.AsyncTask;

/**
 * 安全的异步Task，防止多次执行
 * 
 * @param <Params>
 *            {@link AsyncTask#doInBackground(Object...)}和
 *            {@link AsyncTask#execute(Object...)}参数类型
 * @param <Progress>
 *            {@link AsyncTask#onProgressUpdate(Object...)}和
 *            {@link AsyncTask#publishProgress(Object...)}参数类型
 * @param <Result>
 *            {@link AsyncTask#doInBackground(Object...)}返回类型，<code>
 *                  {@link AsyncTask#onPostExecute(Object)}</code> 传入参数类型
 */
public abstract class SafeTask<Params, Progress, Result> {

	private AsyncTask<Params, Progress, Result> asyncTask;

	/**
	 * 执行任务，如果任务正在执行中，则不会覆盖传入的参数
	 */
	public final void execute(Params... params) {
		if (asyncTask == null) {
			doNewTask(params);
		} else if (asyncTask.getStatus() != AsyncTask.Status.RUNNING) {
			// Any status other than RUNNING lets a new run start; the old task is cancelled first,
			// which has no effect on one that has already finished.
			asyncTask.cancel(true);
			doNewTask(params);
		}
	}

	public boolean isRunning(int taskType) {
		return false;
	}

	/**
	 * Returns false if execute was never called; otherwise returns AsyncTask.cancel's own result
	 * for the latest task.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		if (asyncTask == null) {
			return false;
		}
		return asyncTask.cancel(mayInterruptIfRunning);
	}

	// 以下方法与AsyncTask是并行关系
	/**
	 * 业务执行在此方法
	 * 
	 * @param params
	 * @return
	 */
	protected abstract Result doInBackground(Params[] params);

	/**
	 * @see AsyncTask#onCancelled()
	 */
	protected void onCancelled() {

	}

	/**
	 * @see AsyncTask#onPostExecute(Object)
	 */
	protected void onPostExecute(Result result) {

	}

	/**
	 * @see AsyncTask#onPreExecute()
	 */
	protected void onPreExecute() {

	}

	/**
	 * @see AsyncTask#onProgressUpdate(Object...)
	 * @param values
	 */
	protected void onProgressUpdate(Progress[] values) {

	}

	private void doNewTask(Params... params) {
		// Each overridden callback delegates to the outer method of the same name, so the subclass
		// never touches the AsyncTask directly.
		asyncTask = new AsyncTask<Params, Progress, Result>() {
			@Override
			protected Result doInBackground(Params... params) {
				return SafeTask.this.doInBackground(params);
			}

			@Override
			protected void onCancelled() {
				SafeTask.this.onCancelled();
			}

			@Override
			protected void onPostExecute(Result result) {
				SafeTask.this.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				SafeTask.this.onPreExecute();
			}

			@Override
			protected void onProgressUpdate(Progress... values) {
				SafeTask.this.onProgressUpdate(values);
			}

		};
		// Started immediately after creation, so the stored task is never left PENDING between
		// calls.
		asyncTask.execute(params);
	}
}

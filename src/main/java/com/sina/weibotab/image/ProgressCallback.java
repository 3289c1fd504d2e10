/*
 * Bridges loader threads and the listener's Handler. State-changing calls record the new state and
 * post a notifier Runnable to the front of the Handler's queue. When it runs, that Runnable calls
 * back into the weakly held listener.
 */
package com.sina.weibotab.image;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 进度信息类.
 * <p>
 * 保存图片的下载、数据处理、持久化等一系列过程的监听者信息，另保存了对应的图片请求
 * </p>
 * <p>
 * 通过<code>start</code>、<code>setProgress(int)</code>、<code>finish</code>
 * 、<code>fail(java.lang.Throwable)</code>四个函数控制以及向监听者分发加载进度
 * </p>
 * 
 */
class ProgressCallback implements LoadCallback {
	public static final int MIN_PROGRESS = 0;
	public static final int MAX_PROGRESS = 100;
	private volatile boolean started;
	private volatile boolean finished;
	private volatile int progress;
	/**
	 * -1 means unknown; setContentLength maps any non-positive length to it.
	 */
	private long contentLength;
	ImageRequest request;
	private Handler handler;
	/**
	 * Weak, so a discarded listener is not kept alive; callbacks are dropped once it has been
	 * collected.
	 */
	private WeakReference listenerRef;

	ProgressCallback(ImageRequest request,
			LoadCallback listener) {
		this.contentLength = -1L;
		// All three are required because every event is posted to the listener's handler.
		if ((request == null) || (listener == null)
				|| (listener.getHandler() == null)) {
			throw new NullPointerException();
		}
		this.request = request;
		this.handler = listener.getHandler();
		this.listenerRef = new WeakReference(listener);
	}

	public final void finish() {
		this.finished = true;
		// Each post goes to the front of the queue, so events posted before the handler runs are
		// delivered newest first.
		this.handler.postAtFrontOfQueue(new SuccessNotifier(this));
	}

	public Handler getHandler() {
		return this.handler;
	}

	public int getProgress() {
		return this.progress;
	}

	public final long getContentLength() {
		return this.contentLength;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public boolean isStarted() {
		return this.started;
	}

	public void onFailure(int jobId, String url,
			Throwable cause) {
		LoadCallback listener = (LoadCallback) this.listenerRef.get();
		if (listener != null) {
			listener.onFailure(jobId, url, cause);
		}
	}

	public void onSuccess(int jobId, String url) {
		LoadCallback listener = (LoadCallback) this.listenerRef.get();
		if (listener != null) {
			listener.onSuccess(jobId, url);
		}
	}
	
	public void onCancel(int jobId, String url){
		LoadCallback listener = (LoadCallback) this.listenerRef.get();
		if (listener != null) {
			listener.onCancel(jobId, url);
		}
	}

	public void onProgress(int jobId, String url, int progress) {
		LoadCallback listener = (LoadCallback) this.listenerRef.get();
		if (listener != null) {
			listener.onProgress(jobId, url, progress);
		}
	}

	public final void start() {
		// A second start throws IllegalStateException; each instance covers one load.
		if (this.started) {
			throw new IllegalStateException(
					"ProgressCallback already start!");
		}
		this.started = true;
		this.handler.postAtFrontOfQueue(new CancelNotifier(this));
	}

	public final void fail(Throwable cause) {
		this.finished = true;
		this.handler.postAtFrontOfQueue(new FailureTask(this, cause));

	}

	public final void setProgress(int progress) {
		// Values outside 0..100 throw; the processors keep theirs between 10 and 100.
		if ((progress < 0) || (progress > MAX_PROGRESS)) {
			throw new IllegalStateException("progress out of range!");
		}
		this.progress = progress;
		this.handler.postAtFrontOfQueue(new ResultTask(this, progress));
	}

	void setContentLength(long contentLength) {
		if (contentLength <= 0L)
			this.contentLength = -1L;
		else
			this.contentLength = contentLength;
	}
}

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
	private long contentLength;
	ImageRequest request;
	private Handler handler;
	private WeakReference listenerRef;

	ProgressCallback(ImageRequest paramImageRequest,
			LoadCallback paramLoadCallback) {
		this.contentLength = -1L;
		if ((paramImageRequest == null) || (paramLoadCallback == null)
				|| (paramLoadCallback.getHandler() == null)) {
			throw new NullPointerException();
		}
		this.request = paramImageRequest;
		this.handler = paramLoadCallback.getHandler();
		this.listenerRef = new WeakReference(paramLoadCallback);
	}

	public final void finish() {
		this.finished = true;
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

	public void onFailure(int paramInt, String paramString,
			Throwable paramThrowable) {
		LoadCallback localLoadCallback = (LoadCallback) this.listenerRef.get();
		if (localLoadCallback != null) {
			localLoadCallback.onFailure(paramInt, paramString, paramThrowable);
		}
	}

	public void onSuccess(int paramInt, String paramString) {
		LoadCallback localLoadCallback = (LoadCallback) this.listenerRef.get();
		if (localLoadCallback != null) {
			localLoadCallback.onSuccess(paramInt, paramString);
		}
	}
	
	public void onCancel(int paramInt, String paramString){
		LoadCallback localLoadCallback = (LoadCallback) this.listenerRef.get();
		if (localLoadCallback != null) {
			localLoadCallback.onCancel(paramInt, paramString);
		}
	}

	public void onProgress(int paramInt1, String paramString, int paramInt2) {
		LoadCallback localLoadCallback = (LoadCallback) this.listenerRef.get();
		if (localLoadCallback != null) {
			localLoadCallback.onProgress(paramInt1, paramString, paramInt2);
		}
	}

	public final void start() {
		if (this.started) {
			throw new IllegalStateException(
					"ProgressCallback already start!");
		}
		this.started = true;
		this.handler.postAtFrontOfQueue(new CancelNotifier(this));
	}

	public final void fail(Throwable paramThrowable) {
		this.finished = true;
		this.handler.postAtFrontOfQueue(new FailureTask(this, paramThrowable));

	}

	public final void setProgress(int paramInt) {
		if ((paramInt < 0) || (paramInt > MAX_PROGRESS)) {
			throw new IllegalStateException("progress out of range!");
		}
		this.progress = paramInt;
		this.handler.postAtFrontOfQueue(new ResultTask(this, paramInt));
	}

	void setContentLength(long paramLong) {
		if (paramLong <= 0L)
			this.contentLength = -1L;
		else
			this.contentLength = paramLong;
	}
}

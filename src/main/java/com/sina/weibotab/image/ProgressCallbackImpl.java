/*
 * Relays the progress events of one image request to a caller's listener on that listener's
 * Handler thread. The listener is held weakly, so events that arrive after it has been collected
 * are dropped silently. start must be called only once and posts onStart at the front of the
 * queue. updateProgress accepts values from 0 to 100, and finish or stop mark the request as
 * finished and post onFinish or onError.
 */
package com.sina.weibotab.image;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 每个请求对象对应的进度回调
 */
class ProgressCallbackImpl implements IProgressCallback {
	public static final int MAX_PROGRESS = 100;
	public static final int MIN_PROGRESS = 0;
	
	private Handler handler;
	private ImageRequest request;
	
	private WeakReference<IProgressCallback> callback;
	
	private volatile boolean started;
	private volatile boolean finished;
	
	private volatile int progress;
	/**
	 * -1 means the content length is unknown; setSize stores any length of zero or below as -1.
	 */
	private long size = -1;
	
	ProgressCallbackImpl(ImageRequest request,IProgressCallback callback){
		// The Handler is read from the listener once here, so the listener must supply it at
		// construction time.
		if(request == null || callback == null || callback.getHandler() == null)
			throw new NullPointerException();
		
		this.request = request;
		this.handler = callback.getHandler();
		this.callback = new WeakReference<IProgressCallback>(callback);
	}
	
	/**
	 * Sets the flag at once on the calling thread, while onFinish runs later on the Handler thread
	 * after any updates already queued.
	 */
	public final void finish(){
		finished = true;
		handler.post(new Runnable(){
			@Override
			public void run() {
				onFinish(request.getRequestCode(), request.getUrl());
			}
		});
	}
	
	@Override
	public Handler getHandler() {
		return handler;
	}

	public int getProgress() {
		return progress;
	}
	
	public final long getSize() {
		return size;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public boolean isStarted() {
		return started;
	}
	
	@Override
	public void onError(int requestId, String requestUrl, Throwable e) {
		IProgressCallback cb = callback.get();
		if(cb != null)
			cb.onError(requestId, requestUrl, e);
	}
	
	@Override
	public void onFinish(int requestId, String requestUrl) {
		IProgressCallback cb = callback.get();
		if(cb != null)
			cb.onFinish(requestId, requestUrl);
	}
	
	@Override
	public void onStart(int requestId, String requestUrl) {
		IProgressCallback cb = callback.get();
		if(cb != null)
			cb.onStart(requestId, requestUrl);
	}
	
	@Override
	public void onUpdateProgress(int requestId, String requestUrl, int progress) {
		IProgressCallback cb = callback.get();
		if(cb != null)
			cb.onUpdateProgress(requestId, requestUrl, progress);
	}
	
	public final void start(){
		if(started) throw new IllegalStateException("ProgressCallback already start!");
		started = true;
		
		// Posting at the front of the queue makes onStart run before any progress messages that
		// are already waiting.
		handler.postAtFrontOfQueue(new Runnable(){
			@Override
			public void run() {
				onStart(request.getRequestCode(), request.getUrl());
			}
		});
	}
	
	public final void stop(final Throwable e){
		finished = true;
		handler.post(new Runnable(){
			@Override
			public void run() {
				onError(request.getRequestCode(), request.getUrl(), e);
			}
		});
		
	}
	
	public final void updateProgress(final int progress){
		if(progress < MIN_PROGRESS || progress > MAX_PROGRESS)
			throw new IllegalStateException("progress out of range!");
		this.progress = progress;
		// The progress is captured in the message, so each update is delivered with its own value
		// even if later calls change the field.
		handler.post(new Runnable(){
			@Override
			public void run() {
				onUpdateProgress(request.getRequestCode(), request.getUrl(), progress);
			}
		});
	}
	
	
	void setSize(long length){
		if(length <= 0){
			this.size = -1;
		} else {
			this.size = length;
		}
	}

}

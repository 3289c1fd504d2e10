package com.sina.weibotab;

/**
 * Delivers the callback by invoking either onResult() or onError() depending whether the request
 * was successful or not.
 */
class CallbackRunnable2 implements Runnable {
    
    final NetworkExecutor executor;
    
    private final boolean success;
    
    private final Callback callback;
    
    private final int requestId;
    
    private final Object result;

    CallbackRunnable2(NetworkExecutor executor, boolean success, Callback callback, int requestId, Object result) {
        this.executor = executor;
        this.success = success;
        this.callback = callback;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public void run() {
        if (success) {
            callback.onResult(requestId, result);
        } else {
            callback.onError(requestId, (Throwable) result);
        }
    }
}

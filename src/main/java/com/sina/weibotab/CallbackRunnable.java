/*
 * Holds one request's outcome and, when run, hands it to the stored Callback: onResult with the
 * raw result on success, onError otherwise.
 */
package com.sina.weibotab;

class CallbackRunnable implements Runnable
{
    private final boolean   success;
    private final Callback listener;
    private final int         requestCode;
    private final Object      result;
    final Weibo        weibo;

    CallbackRunnable(Weibo weibo, boolean success, Callback listener, int code, Object result)
    {
        this.weibo = weibo;

        this.success = success;
        this.listener = listener;
        this.requestCode = code;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (success)
        {
            listener.onResult(requestCode, result);
        }
        else
        {
            // When success is false, result must be a Throwable, or this cast throws
            // ClassCastException.
            listener.onError(requestCode, (Throwable)result);
        }
    }
}

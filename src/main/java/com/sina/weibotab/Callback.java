/*
 * Receives a result or an error for an action id; also reports isEnabled.
 */
package com.sina.weibotab;

public interface Callback {
    public void onResult(int action, Object obj);
    public boolean isEnabled();
    public void onError(int action, Throwable throwable);
}

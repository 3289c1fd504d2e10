/*
 * NetworkManager.dispatch posts one of these per listener, so a valid result is delivered on the
 * handler's thread as onResult with code 100.
 */
package com.sina.weibotab.net;

import com.sina.weibotab.Callback;

class ResultNotifier implements Runnable {
    final NetworkManager owner;
    private final Callback listener;
    private final LocationResult result;

    ResultNotifier(NetworkManager owner, Callback listener, LocationResult result) {
        this.owner = owner;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.onResult(100, result);
    }
}

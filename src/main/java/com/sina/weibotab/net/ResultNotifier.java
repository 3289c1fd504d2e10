package com.sina.weibotab.net;

import com.sina.weibotab.Callback;

class ResultNotifier implements Runnable {
    final NetworkManager owner;
    private final Callback listener;
    private final LocationResult result;

    ResultNotifier(NetworkManager networkmanager, Callback callback, LocationResult locationresult) {
        owner = networkmanager;
        listener = callback;
        result = locationresult;
    }

    @Override
    public void run() {
        listener.onResult(100, result);
    }
}

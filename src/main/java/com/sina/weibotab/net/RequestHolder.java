package com.sina.weibotab.net;

class RequestHolder {
    b.a.b.b.b.k callback;
    boolean cancelled;

    public RequestHolder(b.a.b.b.b.k k) {
        callback = k;
        cancelled = false;
    }
}

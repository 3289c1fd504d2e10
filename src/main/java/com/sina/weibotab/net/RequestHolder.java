package com.sina.weibotab.net;

import org.apache.http.client.methods.HttpRequestBase;

class RequestHolder {
    HttpRequestBase callback;
    boolean cancelled;

    public RequestHolder(HttpRequestBase k) {
        callback = k;
        cancelled = false;
    }
}

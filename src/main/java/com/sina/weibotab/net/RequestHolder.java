package com.sina.weibotab.net;

class RequestHolder {
    org.apache.http.client.methods.HttpRequestBase callback;
    boolean cancelled;

    public RequestHolder(org.apache.http.client.methods.HttpRequestBase k) {
        callback = k;
        cancelled = false;
    }
}

package com.sina.weibotab.net;

class RequestHolder {
    org.apache.http.client.methods.HttpRequestBase callback;
    boolean cancelled;

    public RequestHolder(org.apache.http.client.methods.HttpRequestBase request) {
        callback = request;
        cancelled = false;
    }
}

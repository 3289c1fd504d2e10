/*
 * Pairs an HTTP request with a cancelled flag that RequestTimerTask checks before aborting it.
 */
package com.sina.weibotab.net;

class RequestHolder {
    org.apache.http.client.methods.HttpRequestBase request;
    boolean cancelled;

    public RequestHolder(org.apache.http.client.methods.HttpRequestBase request) {
        this.request = request;
        cancelled = false;
    }
}

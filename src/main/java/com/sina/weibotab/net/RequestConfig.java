package com.sina.weibotab.net;

public class RequestConfig {
    private String url;
    private String method;
    private int retries;
    private int redirects;
    private int maxRetries;
    private String body;

    public RequestConfig() {
        url = "";
        method = "";
        retries = 0;
        redirects = 0;
        maxRetries = 10;
        body = "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String s) {
        url = s;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String s) {
        method = s;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int i) {
        retries = i;
    }

    public int getRedirects() {
        return redirects;
    }

    public void setRedirects(int i) {
        redirects = i;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int i) {
        maxRetries = i;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String s) {
        body = s;
    }
}

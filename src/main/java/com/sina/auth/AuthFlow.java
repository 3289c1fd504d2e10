/*
 * Couples one upload request to a token exchange: send hands the request to a FileUploader, and
 * start runs a TokenThread. That thread fetches tokens into the shared tokens array and then
 * starts the uploader. Both helpers are constructed with this flow, which is how they reach each
 * other's state.
 */
package com.sina.auth;

/**
 * 开放平台鉴权流程类
 */
public class AuthFlow implements TokenListener, RequestListener{
    public static final int HTTP_OK = 200;
    public static final String HTTP_METHOD = "POST";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String EMPTY_KEY = "";
    public static final String EMPTY_SECRET = "";
    public Request request;
    TokenThread tokenThread;
    FileUploader uploader;
    RequestListener listener;

    /**
     * Two slots written by the token exchange; TokenThread copies slot 0 into the request's
     * consumerKey and slot 1 into its consumerSecret.
     */
    final String[] tokens = new String[2];

    public AuthFlow(RequestListener listener) {
        tokenThread = new TokenThread(this);
        this.listener = listener;
        uploader = new FileUploader(this);
    }

    public void send(Request request) {
        uploader.setParams(request);
    }

    public void start() {
        // The token thread is created once in the constructor, so a second start on the same flow
        // throws IllegalThreadStateException.
        tokenThread.start();
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onToken(String token) {

    }

    @Override
    public void onTokenReady() {

    }

    @Override
    public void onTokenFailed() {

    }

    public void onSuccess() {

    }

    public void onFailure() {

    }

	@Override
	public void onResponse(String result, Request request) {
		
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onCancelled() {
		
	}

}

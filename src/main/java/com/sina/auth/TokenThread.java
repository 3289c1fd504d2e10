/*
 * Background thread that exchanges the request's URL and session key for an access token pair,
 * then copies the pair into the request and starts the uploader.
 */
package com.sina.auth;

import java.io.IOException;

/**
 * 发送oauth请求的类
 */
public class TokenThread extends Thread{
	final AuthFlow flow;
	public TokenThread(AuthFlow flow) {
		this.flow = flow;
	}
	@Override
	public void run() {
		// An IOException is only printed; the thread still copies whatever is in tokens, possibly
		// null, and starts the upload.
		try {
			// 换票 
			com.sina.oauth.client.OAuthClient.fetchAccessToken(flow.uploader.getParams().url, flow.uploader.getParams().sessionKey, flow.tokens);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		dornerix.LogUtils.log("access_token = " + (flow.tokens[0] == null ? null : "***"));
		dornerix.LogUtils.log("access_token_secret = " + (flow.tokens[1] == null ? null : "***"));

		flow.uploader.getParams().consumerKey = flow.tokens[0];
		flow.uploader.getParams().consumerSecret = flow.tokens[1];
		flow.uploader.start();
	}
}

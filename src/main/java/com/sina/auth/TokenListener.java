/*
 * Callbacks for the token exchange: a token received, tokens ready, or the exchange failed.
 */
package com.sina.auth;

/**
 * 用于鉴权的监听器
 */
public interface TokenListener {
    public void onToken(String token);

    public void onTokenReady();

    public void onTokenFailed();
	
}

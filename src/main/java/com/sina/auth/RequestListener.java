/*
 * Callbacks for an upload's outcome: a response body with its request, an error, or cancellation.
 */
package com.sina.auth;

/**
 * 图床返回数据监听器
 */
public interface RequestListener {
    void onResponse(String responseBody, Request request);

    void onError();

    void onCancelled();
}

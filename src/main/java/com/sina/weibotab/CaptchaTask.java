/*
 * Fetches a verification code through weibo.network and delivers it, or the error, to the caller
 * under requestId; nothing runs when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.VerifyCode;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CaptchaTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    CaptchaTask(Weibo weibo, WeakReference reference, int requestId, Callback listener) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                VerifyCode result = weibo.network.getCaptcha(requestId, listener);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

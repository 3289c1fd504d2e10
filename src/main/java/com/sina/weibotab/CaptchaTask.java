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
        if (!Weibo.isCallbackAlive(weibo, reference)) {
            try {
                VerifyCode result = weibo.network.getCaptcha(requestId, listener);
                Weibo.notifyCallback(weibo, reference, requestId, result, true);
            } catch (WeiboException e) {
                Weibo.notifyCallback(weibo, reference, requestId, e, false);
            } catch (Exception e) {
                Weibo.notifyCallback(weibo, reference, requestId, e, false);
            }
        }
    }
}

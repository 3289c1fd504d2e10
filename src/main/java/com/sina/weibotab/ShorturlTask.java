/*
 * Fetches short link info for one url at priority 50, so it runs after user actions at 0. It
 * checks the caller's weak reference through weibo.isCallbackInvalid before the request and
 * returns early when that says it is invalid. It then passes requestId, the Callback token and the
 * url to weibo.network.getShorturlInfo. The outcome goes to weibo.deliverResult: the ShorturlList
 * with true, or the exception with false.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.ShorturlList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 查询短链接信息的任务。
 */
class ShorturlTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String url;

    ShorturlTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String url) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.url = url;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            ShorturlList result = weibo.network.getShorturlInfo(requestId, token, url);
            // The same requestId goes to the network call and to the delivery, so the caller can
            // match the result to its request.
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}

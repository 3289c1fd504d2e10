/*
 * Loads one status by id over the network and delivers it, or the error, under requestId; nothing
 * runs when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class SingleStatusTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String statusId;

    private final int requestId;

    SingleStatusTask(Weibo weibo, WeakReference reference, String statusId, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.statusId = statusId;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                Status result = weibo.network.getSingleStatus(statusId);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (RuntimeException e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

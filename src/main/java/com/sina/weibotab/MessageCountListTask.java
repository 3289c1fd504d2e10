/*
 * Requests message counts for a batch of users through weibo.network.fetchcountBatchMessageList
 * and delivers either the counts or the thrown exception to the listener under requestId, skipping
 * all work once the listener is invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.MessageCountList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 批量获取私信数量任务
 * 
 */
class MessageCountListTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;
    private final Callback listener;
    /**
     * Passed unchanged to the network call as one string holding the batch of user ids.
     */
    private final String uids;
    private final int from;

    final Weibo weibo;

    MessageCountListTask(final Weibo weibo, WeakReference listenerRef, int requestId,
            Callback listener, String uids, int from) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.uids = uids;
        this.from = from;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {
                MessageCountList result = this.weibo.network.fetchcountBatchMessageList(
                        requestId, listener, uids, from);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (WeiboException e) {
                // Only WeiboException and RuntimeException are caught here, and both are delivered
                // as a failed result.
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (RuntimeException e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

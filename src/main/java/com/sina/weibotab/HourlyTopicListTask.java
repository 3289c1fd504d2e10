/*
 * Fetches the hourly topic list through weibo.network.fetchHourlyTopicList, passing the detail
 * flag and count, and delivers either the list or the thrown exception to the listener under
 * requestId; nothing is fetched once the listener is invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.HotTopicList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 话题列表任务
 * 
 */
class HourlyTopicListTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;
    private final Callback listener;
    private final boolean detail;
    private final int count;

    final Weibo weibo;

    HourlyTopicListTask(final Weibo weibo, WeakReference listenerRef,
            int requestId, Callback listener, boolean detail, int count) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.detail = detail;
        this.count = count;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {
                // Any exception from this call reaches the listener as a failure, because both
                // catch branches deliver it the same way.
                HotTopicList result = this.weibo.network.fetchHourlyTopicList(
                        requestId, listener, detail, count);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (WeiboException e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

package com.sina.weibotab;

import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 每日最热任务
 * 
 */
class HotStatusDailyTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;
    private final Callback listener;
    private final int pageSize;
    private final int pageNumber;
    private final int fromId;
    private final int toId;
    private final int count;

    final Weibo weibo;

    HotStatusDailyTask(final Weibo weibo, WeakReference listenerRef,
            int requestId, Callback listener, int pageSize, int pageNumber,
            int fromId, int toId, int count) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.fromId = fromId;
        this.toId = toId;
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
                HotStatusList result = this.weibo.network.fetchHotStatusDaily(
                        requestId, listener, pageSize, pageNumber, toId, fromId,
                        count);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (WeiboException e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

/*
 * Fetches the daily hot status list through weibo.network.fetchHotStatusDaily and delivers either
 * the list or the thrown exception to the listener under requestId, provided the listener is still
 * valid when run starts.
 */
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
    private final int cid;
    private final int listType;
    private final int page;
    private final int appcode;
    private final int chkNum;

    final Weibo weibo;

    HotStatusDailyTask(final Weibo weibo, WeakReference listenerRef,
            int requestId, Callback listener, int cid, int listType,
            int page, int appcode, int chkNum) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.cid = cid;
        this.listType = listType;
        this.page = page;
        this.appcode = appcode;
        this.chkNum = chkNum;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {
                // The call takes appcode before page, which is a different order from the
                // constructor's parameters.
                HotStatusList result = this.weibo.network.fetchHotStatusDaily(
                        requestId, listener, cid, listType, appcode, page,
                        chkNum);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (WeiboException e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

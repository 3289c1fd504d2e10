/*
 * Fetches the daily hot-comment status list from the network using count, sortType, source and
 * page. It delivers the HotStatusList, or the thrown exception, to the weakly held listener under
 * requestId. Nothing is cached and no broadcast is sent.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class FetchHotCommentDailyTask extends PriorityTask {
    private final int page;
    private final WeakReference listenerRef;
    private final int count;
    private final Callback auth;
    private final int requestId;
    private final int sortType;
    private final int source;

    FetchHotCommentDailyTask(Weibo weibo, WeakReference listenerRef, int requestId, Callback auth,
                             int count, int page, int sortType, int source) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.auth = auth;
        this.count = count;
        this.page = page;
        this.sortType = sortType;
        this.source = source;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            // The network method takes page last, after sortType and source, which differs from
            // the constructor's argument order; the fields are passed by name, so each value
            // reaches its own slot.
            HotStatusList values =
                    weibo.network.fetchHotCommentDaily(requestId, auth, count, sortType, source, page);
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

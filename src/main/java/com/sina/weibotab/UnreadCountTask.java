package com.sina.weibotab;

import com.sina.weibosdk.entity.Remind;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class UnreadCountTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    UnreadCountTask(Weibo weibo, WeakReference reference, int requestId,
            Callback listener) {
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
                Remind result = weibo.network.getUnreadCounts(requestId, listener,
                        weibo.getCurrentUser());
                weibo.deliverResult(reference, requestId, result, true);
                if (result.getFollower() != 0) {
                    weibo.refreshAccountInfo();
                }
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

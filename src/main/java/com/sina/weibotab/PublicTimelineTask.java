/*
 * Fetches a page of the public timeline over the network and delivers the StatusList or the error
 * under requestId; nothing runs when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class PublicTimelineTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final int page;

    private final int count;

    PublicTimelineTask(Weibo weibo, WeakReference reference, int requestId,
            Callback listener, int page, int count) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.page = page;
        this.count = count;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                // fetchPublicTimeLine takes count before page, the reverse of the constructor's
                // order; keep this argument order when editing the call.
                StatusList result = weibo.network.fetchPublicTimeLine(requestId, listener, count, page);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

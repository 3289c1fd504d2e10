/*
 * Fetches one page of reposts of a status over the network with paging cursors and filter values,
 * and delivers the StatusList or the error to the caller under requestId. It mirrors
 * CommentListTask in its parameters and error handling. It does nothing when weibo reports the
 * callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class ForwardListTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String statusId;

    private final int page;

    private final int count;

    private final String sinceId;

    private final String maxId;

    private final int filterByAuthor;

    /**
     * filterByAuthor and filterBySource are ints handed to fetchStatusForwardList unchanged; no
     * range check is done here.
     */
    private final int filterBySource;

    ForwardListTask(Weibo weibo, WeakReference reference, int requestId,
                    Callback listener, String statusId, int page, int count, String sinceId,
                    String maxId, int filterByAuthor, int filterBySource) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.statusId = statusId;
        this.page = page;
        this.count = count;
        this.sinceId = sinceId;
        this.maxId = maxId;
        this.filterByAuthor = filterByAuthor;
        this.filterBySource = filterBySource;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                StatusList result = weibo.network.fetchStatusForwardList(requestId, listener,
                        statusId, page, count, sinceId, maxId, filterByAuthor, filterBySource);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (RuntimeException e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

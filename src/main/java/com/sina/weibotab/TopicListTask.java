/*
 * Fetches a topic list for a user over the network, with a match value, a boolean isPay and a
 * count, and delivers the TopicList or the error under requestId. Nothing runs when weibo reports
 * the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.TopicList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class TopicListTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String uid;

    /**
     * exactMatch is an int, not a boolean, and goes to fetchTopicList unchanged.
     */
    private final int exactMatch;

    private final boolean isPay;

    private final int count;

    TopicListTask(Weibo weibo, WeakReference reference, int requestId
            , Callback listener, String uid, int exactMatch, boolean isPay, int count) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.uid = uid;
        this.exactMatch = exactMatch;
        this.isPay = isPay;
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
                TopicList result = weibo.network.fetchTopicList(requestId, listener,
                        uid, exactMatch, isPay, count);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

/*
 * Fetches friendship relations for a batch of users in one network call. It passes the uids string
 * through unchanged, together with requestId and the auth Callback, and delivers the resulting
 * RelationList or the thrown exception to the weakly held listener. No local storage is touched.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.RelationList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class FetchBatchFriendsRelationTask extends PriorityTask {
    private final String uids;
    private final Callback auth;
    private final WeakReference listenerRef;
    private final int requestId;

    FetchBatchFriendsRelationTask(Weibo weibo, WeakReference listenerRef, int requestId,
                                  Callback auth, String uids) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.auth = auth;
        this.uids = uids;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        // An invalid callback ends the task before the network call, so no request is sent and
        // nothing is delivered.
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            RelationList values = weibo.network.getBatchFriendsRelation(requestId, auth, uids);
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

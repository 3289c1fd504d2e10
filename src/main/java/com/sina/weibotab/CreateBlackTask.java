/*
 * Blocks one user on the server from a background task. It calls network.createBlack with the
 * stored userId, asks weibo to refresh the followers data for that user, and delivers the returned
 * UserInfo to the weakly held listener as a success, or any exception as a failure.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CreateBlackTask extends PriorityTask {
    private final String userId;
    private final WeakReference listenerRef;
    private final int requestId;

    CreateBlackTask(Weibo weibo, WeakReference listenerRef,
                    final String userId, final int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.userId = userId;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            // refreshFollowers runs only after createBlack returns; if it throws, the listener
            // gets a failure even though the block request already completed.
            final UserInfo values = weibo.network.createBlack(userId);
            weibo.refreshFollowers(userId);
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

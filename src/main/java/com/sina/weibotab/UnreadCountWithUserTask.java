/*
 * Fetches unread counts for the given user and delivers them paired with that user, so the
 * receiver can tell which account the counts belong to. Nothing runs when weibo reports the
 * callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Remind;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class UnreadCountWithUserTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final User user;

    UnreadCountWithUserTask(Weibo weibo, WeakReference reference, int requestId,
                          Callback listener, User user) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.user = user;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                Remind result = weibo.network.getUnreadCounts(requestId, listener, user);
                // Slot 0 is the User passed in and slot 1 is the Remind; a receiver must read the
                // payload as an Object array, not as a Remind.
                Object[] paras = new Object[] {user, result};
                weibo.deliverResult(reference, requestId, paras, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

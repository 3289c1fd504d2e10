/*
 * Fetches a user's friend groups over the network with a sort key and a visibility value, and
 * delivers the GroupList or the error to the caller under requestId. Nothing runs when weibo
 * reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.GroupList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class FriendGroupTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String uid;

    /**
     * sort is a string and visibility an int, and both are passed to fetchUserFriendGroup
     * unchanged.
     */
    private final String sort;

    private final int visibility;

    FriendGroupTask(Weibo weibo, WeakReference reference, int requestId, Callback listener,
            String uid, String sort, int visibility) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.uid = uid;
        this.sort = sort;
        this.visibility = visibility;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                GroupList result = weibo.network.fetchUserFriendGroup(requestId, listener,
                        uid, sort, visibility);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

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

    private final String cursor;

    private final int count;

    FriendGroupTask(Weibo weibo, WeakReference reference, int requestId, Callback listener,
            String uid, String cursor, int count) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.uid = uid;
        this.cursor = cursor;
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
                GroupList result = weibo.network.fetchUserFriendGroup(requestId, listener,
                        uid, cursor, count);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

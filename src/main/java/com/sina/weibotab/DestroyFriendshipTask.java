/*
 * Unfollows userId through weibo.network.destroyFriendship and delivers the returned UserInfo, or
 * the failure, to the caller under requestId. After a success it calls refreshFollowers with the
 * same userId. Priority is 0.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 取消关注任务。
 * <p>
 * 调用 weibo.network.destroyFriendship 取消对指定用户的关注。 优先级 0。
 */
class DestroyFriendshipTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String userId;
    private final int requestId;

    DestroyFriendshipTask(Weibo weibo, WeakReference callerRef, String uid, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.userId = uid;
        this.requestId = requestId;
    }

    /** 优先级 0。 */
    @Override
    int getPriority() {
        return 0;
    }

    /**
     * 执行取消关注。
     * <p>
     * 成功后分发 UserInfo 给回调，并调用 refreshFollowers。
     */
    @Override
    public void run() {
        // Returns with no network call when isCallbackInvalid is true for callerRef.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            UserInfo response = weibo.network.destroyFriendship(userId);
            weibo.deliverResult(callerRef, requestId, response, true);
            // Reached only after both the unfollow and its delivery returned without throwing; an
            // exception thrown here is delivered as a second, failed result.
            weibo.refreshFollowers(userId);
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

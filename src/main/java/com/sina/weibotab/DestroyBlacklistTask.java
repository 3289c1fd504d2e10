/*
 * Removes userId from the blacklist through weibo.network.destroyBlack. It delivers the returned
 * UserInfo, or the thrown exception with success false, to the caller under requestId. No cache
 * refresh follows. Priority is 0.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 删除黑名单任务。
 * <p>
 * 将指定用户移出黑名单。 优先级 0。
 */
class DestroyBlacklistTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String userId;
    private final int requestId;

    DestroyBlacklistTask(Weibo weibo, WeakReference callerRef, String uid, int requestId) {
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
     * 执行从黑名单移出用户。
     * <p>
     * 成功后直接向回调分发 UserInfo。
     */
    @Override
    public void run() {
        // A true result from isCallbackInvalid ends the task before the network call.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            UserInfo response = weibo.network.destroyBlack(userId);
            weibo.deliverResult(callerRef, requestId, response, true);
        } catch (WeiboException e) {
            // Both catch blocks deliver the exception identically.
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

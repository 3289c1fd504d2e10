/*
 * Deletes a status on the server and delivers the returned Status, or the thrown exception, to the
 * caller under requestId. After a success it asks Weibo to purge the status from local caches with
 * deleteStatusCache. Priority is 0.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 删除微博任务。
 * <p>
 * 调用 weibo.network.destroyStatus 删除指定微博。 优先级 0。
 */
class DestroyStatusTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String statusId;
    private final int requestId;

    DestroyStatusTask(Weibo weibo, WeakReference callerRef, String sid, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.statusId = sid;
        this.requestId = requestId;
    }

    /** 优先级 0。 */
    @Override
    int getPriority() {
        return 0;
    }

    /**
     * 执行删除微博。
     * <p>
     * 成功后分发 Status 对象给回调，并调用 deleteStatusCache。
     */
    @Override
    public void run() {
        // Ends early with no server call when isCallbackInvalid is true for callerRef.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            Status status = weibo.network.destroyStatus(statusId);
            weibo.deliverResult(callerRef, requestId, status, true);
            // Runs after the result is delivered; a failed server delete leaves the cache
            // untouched.
            weibo.deleteStatusCache(statusId);
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

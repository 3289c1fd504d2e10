/*
 * Deletes a batch of private messages for uid through weibo.network.destroyBatchMessageByUid,
 * passing type and the start and end bounds unchanged. It then delivers the Result, or the
 * exception, to the caller under requestId. Priority is 50.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 删除批量私信任务。
 * <p>
 * 调用 weibo.network.destroyBatchMessageByUid。 优先级 50。
 */
class DestroyBatchMessageTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String uid;
    private final int type;
    private final String startParam;
    private final String endParam;
    private final int requestId;

    DestroyBatchMessageTask(Weibo weibo, WeakReference callerRef, String uid, int type, String start, String end, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.uid = uid;
        this.type = type;
        this.startParam = start;
        this.endParam = end;
        this.requestId = requestId;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行删除批量私信。
     * <p>
     * 成功后向回调分发 Result 对象。
     */
    @Override
    public void run() {
        // Skips the network call and any delivery when isCallbackInvalid is true for callerRef.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            Result result = weibo.network.destroyBatchMessageByUid(uid, type, startParam, endParam);
            weibo.deliverResult(callerRef, requestId, result, true);
        } catch (WeiboException e) {
            // WeiboException and any other Exception are delivered the same way, with success
            // false; Errors are not caught.
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

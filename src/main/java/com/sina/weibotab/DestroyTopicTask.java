/*
 * Deletes topicId through weibo.network.destroyTopic and delivers the returned Result, or the
 * exception with success false, to the caller under requestId. No local cache is touched. Priority
 * is 0.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 删除话题任务。
 * <p>
 * 调用 weibo.network.destroyTopic 删除指定话题。 优先级 0。
 */
class DestroyTopicTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String topicId;
    private final int requestId;

    DestroyTopicTask(Weibo weibo, WeakReference callerRef, String topicId, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.topicId = topicId;
        this.requestId = requestId;
    }

    /** 优先级 0。 */
    @Override
    int getPriority() {
        return 0;
    }

    /**
     * 执行删除话题。
     * <p>
     * 成功后分发 Result 对象给回调。
     */
    @Override
    public void run() {
        // When isCallbackInvalid reports true for callerRef, the task returns before calling the
        // server.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            Result result = weibo.network.destroyTopic(topicId);
            weibo.deliverResult(callerRef, requestId, result, true);
        } catch (WeiboException e) {
            // WeiboException and other exceptions are delivered the same way, with success false.
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

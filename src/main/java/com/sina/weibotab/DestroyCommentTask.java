/*
 * Deletes a comment on the server and delivers the returned Comment to the caller under requestId.
 * It then removes the comment from the local cache through deleteCommentCache. When the listener
 * is a FragmentTimelineCommentSent, it also sends the timeline update broadcast. Priority is 50.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.ui.FragmentTimelineCommentSent;

import java.lang.ref.WeakReference;

/**
 * 删除评论任务。
 * <p>
 * 调用 weibo.network.destroyComment 删除指定评论，然后调用 deleteCommentCache。
 * 优先级 50。
 */
class DestroyCommentTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String commentId;
    private final int requestId;
    private final Callback listener;

    /**
     * listener is kept only for the type check after a successful delete; results still go through
     * callerRef.
     */
    DestroyCommentTask(Weibo weibo, WeakReference callerRef, String cid, int requestId, Callback listener) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.commentId = cid;
        this.requestId = requestId;
        this.listener = listener;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行删除评论。
     * <p>
     * 成功后分发 Comment 对象给回调并调用 deleteCommentCache；如果回调为 FragmentTimelineCommentSent 实例，额外调用 sendTimelineUpdateBroadcast。
     */
    @Override
    public void run() {
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            Comment comment = weibo.network.destroyComment(commentId);
            weibo.deliverResult(callerRef, requestId, comment, true);
            // Cache removal runs after delivery and only on success; if destroyComment throws, the
            // cached comment stays in place.
            weibo.deleteCommentCache(commentId);
            if (listener instanceof FragmentTimelineCommentSent)
                weibo.sendTimelineUpdateBroadcast();
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

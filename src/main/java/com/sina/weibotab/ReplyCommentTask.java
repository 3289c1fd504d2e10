package com.sina.weibotab;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class ReplyCommentTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String commentId;

    private final String text;

    private final String statusId;

    private final int commentType;

    private final boolean replyFlag;

    private final boolean commentOriginal;

    private final String uid;

    private final String extra;

    private final int requestId;

    ReplyCommentTask(Weibo weibo, WeakReference reference, String commentId, String text,
            String statusId, int commentType, boolean replyFlag,
            boolean commentOriginal, String uid, String extra, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.commentId = commentId;
        this.text = text;
        this.statusId = statusId;
        this.commentType = commentType;
        this.replyFlag = replyFlag;
        this.commentOriginal = commentOriginal;
        this.uid = uid;
        this.extra = extra;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                Comment result = weibo.network.replyComment(commentId, text, statusId, commentType,
                        replyFlag, commentOriginal, uid, extra);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (RuntimeException e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

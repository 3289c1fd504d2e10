/*
 * Posts a reply to a comment on a status, with the reply text, flags and captcha values, and
 * delivers the created Comment or the error under requestId. Unlike the fetch tasks, it passes
 * neither requestId nor a listener to the network call. Nothing runs when weibo reports the
 * callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class ReplyCommentTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String statusId;

    private final String commentId;

    private final String content;

    /**
     * commentOri is an int and isComment and withoutMention are booleans here, while RepostTask
     * keeps its isComment and withoutMention as ints.
     */
    private final int commentOri;

    private final boolean isComment;

    private final boolean withoutMention;

    private final String cptId;

    private final String cptCode;

    private final int requestId;

    ReplyCommentTask(Weibo weibo, WeakReference reference, String statusId, String commentId,
            String content, int commentOri, boolean isComment,
            boolean withoutMention, String cptId, String cptCode, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.statusId = statusId;
        this.commentId = commentId;
        this.content = content;
        this.commentOri = commentOri;
        this.isComment = isComment;
        this.withoutMention = withoutMention;
        this.cptId = cptId;
        this.cptCode = cptCode;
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
                Comment result = weibo.network.replyComment(statusId, commentId, content, commentOri,
                        isComment, withoutMention, cptId, cptCode);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (RuntimeException e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

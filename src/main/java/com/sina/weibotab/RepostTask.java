/*
 * Reposts a status through weibo.network with a comment text, flag values and captcha values,
 * passing requestId and the listener to the call. The new Status or the error is delivered under
 * requestId. Nothing runs when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class RepostTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String status;

    private final String statusId;

    /**
     * isComment and withoutMention are ints here and go to repostStatus unchanged;
     * ReplyCommentTask holds booleans with the same names.
     */
    private final int isComment;

    private final String reason;

    private final int withoutMention;

    private final String cptId;

    private final String cptCode;

    RepostTask(Weibo weibo, WeakReference reference, int requestId,
            Callback listener, String status, String statusId, int isComment, String reason,
            int withoutMention, String cptId, String cptCode) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.status = status;
        this.statusId = statusId;
        this.isComment = isComment;
        this.reason = reason;
        this.withoutMention = withoutMention;
        this.cptId = cptId;
        this.cptCode = cptCode;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                Status result = weibo.network.repostStatus(requestId, listener, status,
                        statusId, isComment, reason, withoutMention, cptId, cptCode);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

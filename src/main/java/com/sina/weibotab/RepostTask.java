package com.sina.weibotab;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class RepostTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String statusId;

    private final String text;

    private final int isComment;

    private final String source;

    private final int flags;

    private final String extra;

    private final String extra2;

    RepostTask(Weibo weibo, WeakReference reference, int requestId,
            Callback listener, String statusId, String text, int isComment, String source,
            int flags, String extra, String extra2) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.statusId = statusId;
        this.text = text;
        this.isComment = isComment;
        this.source = source;
        this.flags = flags;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                Status result = weibo.network.repostStatus(requestId, listener, statusId,
                        text, isComment, source, flags, extra, extra2);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

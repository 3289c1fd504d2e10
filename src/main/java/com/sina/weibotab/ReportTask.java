package com.sina.weibotab;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class ReportTask extends PriorityTask {

    final Weibo weibo;

    private final String statusId;

    private final String content;

    private final int type;

    private final String source;

    private final int flags;

    private final WeakReference reference;

    private final int requestId;

    ReportTask(Weibo weibo, String statusId, String content, int type, String source, int flags,
                                          WeakReference reference, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.statusId = statusId;
        this.content = content;
        this.type = type;
        this.source = source;
        this.flags = flags;
        this.reference = reference;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        try {
            Result result = weibo.network.report(statusId, content, type, source, flags);
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}

/*
 * Submits a report on a status with a reason text, a source value, a remark and a type, and
 * delivers the Result or the error under requestId. Unlike the other tasks here, run does not
 * consult weibo.isCallbackInvalid, so the report is sent whatever state the caller's reference is
 * in.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class ReportTask extends PriorityTask {

    final Weibo weibo;

    private final String statusId;

    private final String reasonText;

    private final int from;

    private final String remark;

    private final int reportType;

    private final WeakReference reference;

    private final int requestId;

    /**
     * The reference and requestId come last in this constructor, unlike the tasks that take them
     * right after weibo.
     */
    ReportTask(Weibo weibo, String statusId, String reasonText, int from, String remark, int reportType,
                                          WeakReference reference, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.statusId = statusId;
        this.reasonText = reasonText;
        this.from = from;
        this.remark = remark;
        this.reportType = reportType;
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
            Result result = weibo.network.report(statusId, reasonText, from, remark, reportType);
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}

/*
 * Runs VersionChecker.checkForUpdate on a background task and delivers its boolean to the caller
 * under requestId, or the thrown exception with success false. Priority is 50.
 */
package com.sina.weibotab;

import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.ui.VersionChecker;

import java.lang.ref.WeakReference;

/**
 * 调用 VersionChecker.checkForUpdate 的任务。 优先级 50。
 */
class FetchSessionFlagTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final int requestId;

    FetchSessionFlagTask(Weibo weibo, WeakReference callerRef, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.requestId = requestId;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行检查。
     * <p>
     * 使用 VersionChecker 单例， 成功后分发布尔结果给回调。
     */
    @Override
    public void run() {
        // Returns without running the check when isCallbackInvalid is true for callerRef.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            boolean isSuccess = VersionChecker.getInstance(weibo.getApplicationContext()).checkForUpdate();
            // The boolean is boxed for delivery, and success is true whenever checkForUpdate
            // returns, whether it returned true or false.
            weibo.deliverResult(callerRef, requestId, isSuccess, true);
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

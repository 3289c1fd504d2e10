/*
 * Passes the Account to weibo.dataProvider.deleteAccount on a background task. When that returns,
 * it delivers Boolean true under requestId; on failure it delivers the exception with success
 * false. Priority is 50.
 */
package com.sina.weibotab;

import com.sina.weibotab.provider.Account;

import java.lang.ref.WeakReference;

/**
 * 删除帐户任务。
 * <p>
 * 将 Account 交给 dataProvider 删除。 优先级 50。
 */
class SaveProviderTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference callerRef;
    private final Account provider;
    private final int requestId;

    SaveProviderTask(Weibo weibo, WeakReference callerRef, Account provider, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.provider = provider;
        this.requestId = requestId;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行持久化。
     * <p>
     * 成功时分发 true 给回调；失败时分发异常。
     */
    @Override
    public void run() {
        // Returns before touching dataProvider when isCallbackInvalid is true for callerRef.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            weibo.dataProvider.deleteAccount(provider);
            // The delivered value is a constant true, not anything returned by deleteAccount.
            weibo.deliverResult(callerRef, requestId, true, true);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

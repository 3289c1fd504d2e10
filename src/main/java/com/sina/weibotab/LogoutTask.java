/*
 * Calls weibo.network.deallogUserInformation with requestId, listener and clearLocal on a
 * background task. The task itself delivers nothing and swallows any Exception. Priority is 50.
 */
package com.sina.weibotab;

import com.sina.weibosdk.exception.WeiboException;

/**
 * 登出任务。
 * <p>
 * 在后台线程调用 network.deallogUserInformation。
 * 优先级 50。
 */
class LogoutTask extends PriorityTask {

    final Weibo weibo;

    private final int requestId;
    private final Callback listener;
    private final boolean clearLocal;

    /**
     * There is no callerRef or isCallbackInvalid check, so the task always runs; listener is
     * handed to the network call rather than used here.
     */
    LogoutTask(Weibo weibo, int requestId, Callback listener, boolean clearLocal) {
        super(weibo);
        this.weibo = weibo;
        this.requestId = requestId;
        this.listener = listener;
        this.clearLocal = clearLocal;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行登出。
     * <p>
     * 成功或异常都不回调。
     */
    @Override
    public void run() {
        try {
            weibo.network.deallogUserInformation(requestId, listener, clearLocal);
        } catch (WeiboException e) {
            // 忽略
        } catch (Exception e) {
            // 忽略
        }
    }
}

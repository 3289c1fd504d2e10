/*
 * Loads the private-message user list from weibo.timelineStore and delivers it to the listener
 * under requestId. When the store throws EmptyResultException, the listener first receives that
 * exception as a failure, and weibo.requestMessageUserList is then called with the same arguments
 * to fetch the list from the network. Any other exception is delivered as a failure with no
 * network fallback.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.MessageUserList;

import java.lang.ref.WeakReference;

/**
 * 从数据库加载私信用户列表任务，为空时从网络加载
 * 
 */
class DbMessageUserListTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;
    private final Callback listener;
    private final int count;
    private final int page;
    private final int type;
    private final int pageType;

    final Weibo weibo;

    DbMessageUserListTask(final Weibo weibo, WeakReference listenerRef, int requestId,
            Callback listener, int count, int page, int type, int pageType) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.count = count;
        this.page = page;
        this.type = type;
        this.pageType = pageType;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        // Nothing is loaded or delivered once the listener is invalid.
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {

                this.weibo.logger.error("从数据库中加载getMessageUserList");
                MessageUserList result = this.weibo.timelineStore.getMessageUserList(requestId,
                        listener, count, page, type, pageType);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (EmptyResultException emptyException) {
                // The empty result is reported before the network request is issued, and that
                // request reuses the same requestId, listener and paging arguments.
                this.weibo.deliverResult(listenerRef, requestId, emptyException, false);
                this.weibo.logger.error("从数据库中加载getMessageUserList为空 从网路加载");
                this.weibo.requestMessageUserList(requestId, listener, count, page,
                        type, pageType);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

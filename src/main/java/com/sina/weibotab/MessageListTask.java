/*
 * Fetches a page of private messages for uid through weibo.network.fetchMessageList and delivers
 * either the list or the thrown exception to the listener under requestId. The sinceId, maxId,
 * page and count arguments are forwarded unchanged, and nothing is fetched or delivered once the
 * listener is invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.MessageList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 私信列表任务
 * 
 */
class MessageListTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;
    private final Callback listener;
    private final String uid;
    private final int count;
    private final int appcode;
    private final String sinceId;
    private final String maxId;
    private final int page;

    final Weibo weibo;

    MessageListTask(final Weibo weibo, WeakReference listenerRef, int requestId,
            Callback listener, String uid, int count, int appcode,
            String sinceId, String maxId, int page) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.uid = uid;
        this.count = count;
        this.appcode = appcode;
        this.sinceId = sinceId;
        this.maxId = maxId;
        this.page = page;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {
                // All eight request arguments are passed in the same order the constructor
                // received them.
                MessageList result = this.weibo.network.fetchMessageList(requestId,
                        listener, uid, count, appcode, sinceId, maxId,
                        page);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (WeiboException e) {
                // WeiboException and every other Exception both reach the listener as a failed
                // result carrying the exception.
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

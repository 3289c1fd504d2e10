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
    private final String keyword;
    private final int pageSize;
    private final int pageNumber;
    private final String sinceTag;
    private final String maxTag;
    private final int flags;

    final Weibo weibo;

    MessageListTask(final Weibo weibo, WeakReference listenerRef, int requestId,
            Callback listener, String keyword, int pageSize, int pageNumber,
            String sinceTag, String maxTag, int flags) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.sinceTag = sinceTag;
        this.maxTag = maxTag;
        this.flags = flags;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {
                MessageList result = this.weibo.network.fetchMessageList(requestId,
                        listener, keyword, pageSize, pageNumber, sinceTag, maxTag,
                        flags);
                this.weibo.deliverResult(listenerRef, requestId, result, true);
            } catch (WeiboException e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}

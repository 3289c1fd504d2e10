/*
 * Loads comments written by the current user from the local timeline store and delivers the
 * CommentList to the weakly held listener. An EmptyResultException is first delivered as a
 * failure. The request is then passed unchanged to weibo.requestCommentsByMe so the data can come
 * from the network instead. Any other exception is delivered as a failure and nothing further
 * happens.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.CommentList;

import java.lang.ref.WeakReference;

class LoadCommentsByMeTask extends PriorityTask {
    private final Callback auth;
    private final String sinceId;
    private final String maxId;
    private final WeakReference listenerRef;
    private final int count;
    private final int page;
    private final int requestId;

    LoadCommentsByMeTask(Weibo weibo, WeakReference listenerRef, int requestId, Callback auth,
                         int page, int count, String sinceId, String maxId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.auth = auth;
        this.page = page;
        this.count = count;
        this.sinceId = sinceId;
        this.maxId = maxId;

    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            CommentList values =
                    weibo.timelineStore.getCommentsByMe(requestId, auth, page, count, sinceId, maxId);
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (EmptyResultException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
            weibo.logger.error("从数据库中加载getCommentsByMe为空 从网路加载");
            // Ordering matters: the listener has already seen the failure for this requestId
            // before the network request is issued with that same id.
            weibo.requestCommentsByMe(requestId, auth, page, count, sinceId, maxId);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

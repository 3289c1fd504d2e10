/*
 * Fetches comments written by the current user from the network, passing page, count, sinceId and
 * maxId through. When requestId is 100 and the server reports a non-zero total, the list is stored
 * under the CommentsTable URI and a tone may play. The CommentList is then delivered to the
 * listener, an update_count broadcast with mode comment_counts is sent, and the server's cmt
 * unread counter is reset to 0. A failure at any step is delivered with its exception.
 */
package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.entity.CommentList;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.CommentsTable;

import java.lang.ref.WeakReference;
import java.util.List;

class FetchCommentsByMeTask extends PriorityTask {
    private final String sinceId;
    private final String maxId;
    private final WeakReference listenerRef;
    private final Callback auth;
    private final int count;
    private final int page;
    private final int requestId;

    FetchCommentsByMeTask(Weibo weibo, WeakReference listenerRef, int requestId, Callback auth,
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
            weibo.logger.error("getCommentsByMe 网络请求开始");
            CommentList values =
                    weibo.network.fetchCommentsByMe(requestId, auth, page, count, sinceId, maxId);
            weibo.logger.error("getCommentsByMe 网络请求结束");
            // Only requestId 100 with a non-zero getTotal_number is written to the database;
            // results for other request ids are delivered without caching, and the tone also needs
            // a non-null, non-empty list.
            if (requestId == 100 && values.getTotal_number() != 0) {
                weibo.logger.error("数据库装载getCommentsByMe数据");
                weibo.timelineStore.insert(
                        weibo.getApplicationContext(), values.getCommentList(),
                        CommentsTable.CONTENT_URI);

                List list = values.getCommentList();
                if (list != null && list.size() > 0) {
                    weibo.playToneIfEnabled(0);
                }
            }
            weibo.deliverResult(listenerRef, requestId, values, true);
            Intent intent = new Intent("update_count");
            intent.putExtra("mode", "comment_counts");
            weibo.sendBroadcast(intent);

            // Called after the success delivery. The response is only logged, but if this call
            // throws, a failure is still sent to the listener after the success.
            Result response = weibo.network.setUnreadRemind("cmt", "0");
            weibo.logger.error("getCommentsByMe result = " + response.isSuccessed());
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

/*
 * Fetches comments that mention the current user from the network, may cache them, then reports
 * back. When requestId is 100 and the server's total is non-zero, the list is inserted into the
 * CommentAtMeColumns table and a tone may play. The listener then receives the CommentList, an
 * update_count broadcast with mode atme_cmt goes out, and the server's mention_cmt unread counter
 * is set to 0. Any exception along the way is delivered as a failure under the same requestId.
 */
package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.entity.CommentList;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.CommentAtMeColumns;

import java.lang.ref.WeakReference;
import java.util.List;

class FetchCommentsAtMeTask extends PriorityTask {
    private final String sinceId;
    private final String maxId;
    private final WeakReference listenerRef;
    private final Callback auth;
    private final int count;
    private final int page;
    private final int requestId;

    FetchCommentsAtMeTask(Weibo weibo, WeakReference listenerRef, int requestId, Callback auth,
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
            weibo.logger.error("getCommentsAtMe 网络请求开始");
            CommentList values =
                    weibo.network.fetchCommentsAtMe(requestId, auth, page, count, sinceId, maxId);
            weibo.logger.error("getCommentsAtMe 网络请求结束");
            // Caching depends on the request id and on getTotal_number, not on the list length;
            // the tone plays only if the list itself is also non-null and non-empty.
            if (requestId == 100 && values.getTotal_number() != 0) {
                weibo.logger.error("数据库装载getCommentsAtMe数据");
                weibo.timelineStore.insert(
                        weibo.getApplicationContext(), values.getCommentList(), CommentAtMeColumns.CONTENT_URI);

                List list = values.getCommentList();
                if (list != null && list.size() > 0) {
                    weibo.playToneIfEnabled(0);
                }
            }
            weibo.deliverResult(listenerRef, requestId, values, true);
            Intent intent = new Intent("update_count");
            intent.putExtra("mode", "atme_cmt");
            weibo.sendBroadcast(intent);

            // This runs after the success delivery, so an exception here reaches the catch blocks
            // and the listener can also receive a failure for the same requestId.
            Result response = weibo.network.setUnreadRemind("mention_cmt", "0");
            weibo.logger.error("getCommentsAtMe result = " + response.isSuccessed());
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

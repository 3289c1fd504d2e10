/*
 * Adds a status to the user's favorites over the network and delivers the Favorite or the error
 * under requestId. On success it then asks weibo to refresh the stored account info. Nothing runs
 * when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CreateFavoriteTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String statusId;

    private final int requestId;

    CreateFavoriteTask(Weibo weibo, WeakReference reference, String statusId, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.statusId = statusId;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                // The refresh below runs after delivery and only on the success path; a failure
                // from createFavorite skips it.
                Favorite result = weibo.network.createFavorite(statusId);
                weibo.deliverResult(reference, requestId, result, true);
                // 本地用户数据更新
                weibo.refreshAccountInfo();
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}

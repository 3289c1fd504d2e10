/*
 * Deletes one favorite over the network and delivers the returned Favorite, or the thrown
 * exception with success false, to the caller under requestId. After a success it calls
 * refreshFavorites with the same id.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 删除收藏任务。
 * <p>
 * 调用 weibo.network.deleteFavorite 删除指定收藏。
 * 成功后向回调分发 Favorite 对象，并调用 refreshFavorites。 优先级 0。
 */
class DeleteFavoriteTask extends PriorityTask {

    final Weibo weibo;

    private final String favoriteId;
    private final WeakReference callerRef;
    private final int requestId;

    DeleteFavoriteTask(Weibo weibo, WeakReference callerRef, String fid, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.favoriteId = fid;
        this.requestId = requestId;
    }

    /** 优先级 0。 */
    @Override
    int getPriority() {
        return 0;
    }

    /**
     * 执行删除收藏。
     * <p>
     * 成功后分发 Favorite 对象给回调，并调用 refreshFavorites。
     */
    @Override
    public void run() {
        // Returns before any network call when isCallbackInvalid reports true for callerRef, so
        // nothing is deleted or delivered.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            Favorite favorite = weibo.network.deleteFavorite(favoriteId);
            weibo.deliverResult(callerRef, requestId, favorite, true);
            // Runs only after a successful delete and delivery; a failed delete skips it.
            weibo.refreshFavorites(favoriteId);
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}

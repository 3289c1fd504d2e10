/*
 * Deletes the cacheKey row from FollowersTable and fetches the current user's info again by uid
 * and screen name. It saves that info through AccountManager, then broadcasts
 * update_timeline_followers_db with isPop false. Priority is 50.
 */
package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.provider.AccountManager;
import com.sina.weibotab.provider.FollowersTable;

/**
 * 刷新粉丝列表任务。
 * <p>
 * 优先级 50。删除粉丝数据库记录，重新拉取用户信息并更新账号缓存， 然后发送广播。
 */
class RefreshFollowersTask extends PriorityTask {

    final Weibo weibo;
    private final String cacheKey;

    RefreshFollowersTask(Weibo weibo, String cacheKey) {
        super(weibo);
        this.weibo = weibo;
        this.cacheKey = cacheKey;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行刷新粉丝列表：删除记录 → 重新拉取用户信息 → 更新缓存 → 发送广播。
     */
    @Override
    public void run() {
        // One try covers every step, so an exception at any point silently drops the rest,
        // including the broadcast.
        try {
            weibo.getContentResolver().delete(FollowersTable.CONTENT_URI, "id", new String[]{
                cacheKey
            });
            // If getCurrentUser gives null, the resulting NullPointerException is caught below,
            // and the delete above stays done.
            User myProfile = weibo.getCurrentUser();
            UserInfo response = weibo.network.getUserInfo(myProfile.getUid(), myProfile.getScreen_name());
            AccountManager.getInstance(weibo.getApplicationContext()).updateAccountInfo(response);
            Intent intent = new Intent("update_timeline_followers_db");
            intent.putExtra("isPop", false);
            weibo.sendBroadcast(intent);
        } catch (Exception e) {
            // 忽略
        }
    }
}

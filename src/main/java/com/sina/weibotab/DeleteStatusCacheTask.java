/*
 * Purges a status from local caches by deleting its id from seven content URIs. It then asks Weibo
 * to drop the by-me and to-me comment caches for that status, and broadcasts update_timeline_db
 * with isPop set to true. All steps run in that order inside one try, so an exception from any
 * step prints its stack trace and skips every later step, including the broadcast. Priority is 50.
 */
package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibotab.provider.AtMeTable;
import com.sina.weibotab.provider.HomeAllColumns;
import com.sina.weibotab.provider.HomeImageColumns;
import com.sina.weibotab.provider.HomeMusicColumns;
import com.sina.weibotab.provider.HomeOriginalColumns;
import com.sina.weibotab.provider.HomeVideoColumns;
import com.sina.weibotab.provider.StatusProvider;

/**
 * 删除状态缓存任务。
 * <p>
 * 删除本地数据库 7 张表中与指定 ID 关联的记录， 调用 deleteCommentByMeCacheForStatus / deleteCommentToMeCacheForStatus，并发送刷新广播。 优先级 50。
 */
class DeleteStatusCacheTask extends PriorityTask {

    final Weibo weibo;

    private final String statusId;

    DeleteStatusCacheTask(Weibo weibo, String statusId) {
        super(weibo);
        this.weibo = weibo;
        this.statusId = statusId;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行删除状态缓存。
     * <p>
     * 依次删除 7 张表中的记录，调用 deleteCommentByMeCacheForStatus / deleteCommentToMeCacheForStatus 并发送刷新广播。 任何异常被 catch 并打印堆栈。
     */
    @Override
    public void run() {
        try {
            weibo.getContentResolver().delete(
                    HomeAllColumns.CONTENT_URI,
                    "id",
                    new String[]{ statusId });
            // Every delete uses the same "id" selection with statusId as its only argument; only
            // the target URI changes.
            weibo.getContentResolver().delete(AtMeTable.CONTENT_URI, "id", new String[] {statusId});
            weibo.getContentResolver().delete(HomeOriginalColumns.CONTENT_URI, "id", new String[] {statusId});
            weibo.getContentResolver().delete(HomeImageColumns.CONTENT_URI, "id", new String[] {statusId});
            weibo.getContentResolver().delete(HomeVideoColumns.CONTENT_URI, "id", new String[] {statusId});
            weibo.getContentResolver().delete(HomeMusicColumns.CONTENT_URI, "id", new String[] {statusId});
            weibo.getContentResolver().delete(
                    StatusProvider.CONTENT_URI,
                    "id",
                    new String[]{ statusId });

            // Both calls are reached only if all seven deletes returned without throwing.
            weibo.deleteCommentByMeCacheForStatus(statusId);
            weibo.deleteCommentToMeCacheForStatus(statusId);

            // Sent only after every delete and both cache calls have finished without an
            // exception.
            Intent intent = new Intent("update_timeline_db");
            intent.putExtra("isPop", true);
            weibo.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Removes from CommentsTable the first cached comment whose status id equals statusId. It scans
 * the whole table row by row and parses each row into a Comment. It reports nothing to any
 * callback and has priority 0.
 */
package com.sina.weibotab;

import android.database.Cursor;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.provider.CommentsTable;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

/**
 * 从缓存中删除评论任务。
 * <p>
 * 遍历 CommentsTable 查找指定微博对应的评论记录，找到后删除。 优先级 0。
 */
class DeleteCommentFromCacheTask extends PriorityTask {

    final Weibo weibo;

    private final String statusId;

    DeleteCommentFromCacheTask(Weibo weibo, String statusId) {
        super(weibo);
        this.weibo = weibo;
        this.statusId = statusId;
    }

    /** 优先级 0。 */
    @Override
    int getPriority() {
        return 0;
    }

    /**
     * 执行从缓存中删除评论。
     * <p>
     * 遍历 CommentsTable，逐条解析 Comment 对象，找到所属微博 id 匹配的第一条记录后删除。
     */
    @Override
    public void run() {
        Cursor c = null;
        // Queries every column of every row, so matching is done in Java by parsing rather than by
        // a selection.
        c = weibo.getContentResolver().query(CommentsTable.CONTENT_URI, null, null, null, null);
        c.moveToFirst();
        // If the table is empty, the cursor is closed and the task returns with nothing deleted.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        do {
            Comment comment = WeiboDatabaseHelper.getInstance(weibo.getApplicationContext()).getCommentReceivedTable().toComment(c);
            if (comment.getStatus().getId().equals(statusId)) {
                weibo.getContentResolver().delete(CommentsTable.CONTENT_URI, "id", new String[] {
                        comment.getId()
                });
                // Stops after the first match, so other comments on the same status stay cached.
                break;
            }
        } while (c.moveToNext());

        c.close();
    }
}

package com.sina.weibotab;

import com.sina.weibotab.provider.CommentsTable;

/**
 * 删除评论缓存任务。
 * <p>
 * 按 id 从 CommentsTable 删除缓存。 优先级 50。
 */
class DeleteCommentCacheTask extends PriorityTask {

    final Weibo weibo;

    private final String commentId;

    DeleteCommentCacheTask(Weibo weibo, String commentId) {
        super(weibo);
        this.weibo = weibo;
        this.commentId = commentId;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行删除评论缓存。
     * <p>
     * 按 id 从 CommentsTable 删除记录。
     */
    @Override
    public void run() {
        try {
            weibo.getContentResolver().delete(
                    CommentsTable.CONTENT_URI,
                    "id",
                    new String[]{ commentId });
        } catch (Exception ignore) {
            // 忽略
        }
    }
}

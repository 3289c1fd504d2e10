/*
 * Wipes the locally cached Weibo data. It deletes rows from fourteen content provider URIs through
 * the application's ContentResolver, removes the cache directory, and reports one outcome to the
 * listener through weibo.deliverResult. The listener is held weakly and checked before any work
 * starts, so a task whose callback is already invalid does nothing. Success is delivered with a
 * null payload. Any exception stops the sequence where it occurred and is delivered as the failure
 * payload under the same requestId.
 */
package com.sina.weibotab;

import android.content.ContentResolver;

import com.sina.weibotab.provider.AtMeTable;
import com.sina.weibotab.provider.CommentAtMeColumns;
import com.sina.weibotab.provider.CommentsTable;
import com.sina.weibotab.provider.FavoritesTable;
import com.sina.weibotab.provider.FollowersTable;
import com.sina.weibotab.provider.HomeAllColumns;
import com.sina.weibotab.provider.HomeImageColumns;
import com.sina.weibotab.provider.HomeMusicColumns;
import com.sina.weibotab.provider.HomeOriginalColumns;
import com.sina.weibotab.provider.HomeVideoColumns;
import com.sina.weibotab.provider.MessageUserColumns;
import com.sina.weibotab.provider.ReceivedCommentsTable;
import com.sina.weibotab.provider.StatusProvider;
import com.sina.weibotab.provider.UserTable;

import java.io.File;
import java.lang.ref.WeakReference;

class ClearCacheTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;

    ClearCacheTask(Weibo weibo, WeakReference listenerRef, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        // Priority value handed to PriorityTask; most tasks here report 50, while CreateBlackTask
        // reports 0.
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            final ContentResolver cr = weibo.getApplicationContext().getContentResolver();
            // Each delete passes no selection and no arguments, so the provider behind each URI
            // decides what is removed. The deletes run one after another without grouping, so an
            // exception part way through leaves the earlier tables already cleared.
            cr.delete(HomeAllColumns.CONTENT_URI, null, null);
            cr.delete(AtMeTable.CONTENT_URI, null, null);
            cr.delete(StatusProvider.CONTENT_URI, null, null);
            cr.delete(HomeOriginalColumns.CONTENT_URI, null, null);
            cr.delete(FavoritesTable.CONTENT_URI, null, null);
            cr.delete(CommentsTable.CONTENT_URI, null, null);
            cr.delete(CommentAtMeColumns.CONTENT_URI, null, null);
            cr.delete(ReceivedCommentsTable.CONTENT_URI, null, null);
            cr.delete(HomeImageColumns.CONTENT_URI, null, null);
            cr.delete(HomeVideoColumns.CONTENT_URI, null, null);
            cr.delete(HomeMusicColumns.CONTENT_URI, null, null);
            cr.delete(UserTable.CONTENT_URI, null, null);
            cr.delete(FollowersTable.CONTENT_URI, null, null);
            cr.delete(MessageUserColumns.CONTENT_URI, null, null);

            // File cache removal comes after all the database deletes, so it is skipped whenever
            // any delete throws.
            final File cacheDir = weibo.getCacheDir();
            weibo.deleteRecursively(cacheDir);
            weibo.deliverResult(listenerRef, requestId, null, true);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

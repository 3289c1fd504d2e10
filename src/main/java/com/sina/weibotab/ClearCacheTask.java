package com.sina.weibotab;

import android.content.ContentResolver;

import com.sina.weibotab.provider.BilateralTable;
import com.sina.weibotab.provider.BrowseTable;
import com.sina.weibotab.provider.CommentsByMeTable;
import com.sina.weibotab.provider.CommentsTable;
import com.sina.weibotab.provider.EmoticonTable;
import com.sina.weibotab.provider.FavoritesTable;
import com.sina.weibotab.provider.GroupsTimeLineTable;
import com.sina.weibotab.provider.MemberTable;
import com.sina.weibotab.provider.MentionsTimeLineTable;
import com.sina.weibotab.provider.OutboxStatusesTable;
import com.sina.weibotab.provider.ReceivedCommentsTable;
import com.sina.weibotab.provider.StatusesTable;
import com.sina.weibotab.provider.UserTimeLineTable;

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
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            final ContentResolver cr = weibo.getApplicationContext().getContentResolver();
            cr.delete(StatusesTable.CONTENT_URI, null, null);
            cr.delete(MentionsTimeLineTable.CONTENT_URI, null, null);
            cr.delete(UserTimeLineTable.CONTENT_URI, null, null);
            cr.delete(GroupsTimeLineTable.CONTENT_URI, null, null);
            cr.delete(FavoritesTable.CONTENT_URI, null, null);
            cr.delete(CommentsTable.CONTENT_URI, null, null);
            cr.delete(CommentsByMeTable.CONTENT_URI, null, null);
            cr.delete(ReceivedCommentsTable.CONTENT_URI, null, null);
            cr.delete(EmoticonTable.CONTENT_URI, null, null);
            cr.delete(MemberTable.CONTENT_URI, null, null);
            cr.delete(BilateralTable.CONTENT_URI, null, null);
            cr.delete(BrowseTable.CONTENT_URI, null, null);
            cr.delete(OutboxStatusesTable.CONTENT_URI, null, null);

            final File cacheDir = weibo.getCacheDir();
            weibo.deleteRecursively(cacheDir);
            weibo.deliverResult(listenerRef, requestId, null, true);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}

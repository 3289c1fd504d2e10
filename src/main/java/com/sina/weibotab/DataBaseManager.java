/*
 * Caches Weibo SDK entities in the app's content provider and reads them back, scoped by a user's
 * screen name. Writes go through insert. Each entity becomes ContentValues through the matching
 * WeiboSQLiteHelper manager, and each row is posted as a delayed message to a low-priority
 * HandlerThread, where WorkHandler performs the ContentResolver insert. Reads run on the caller's
 * thread: a getter queries one provider URI, turns each cursor row back into an entity, closes the
 * cursor and wraps the results in the SDK list type. A null cursor or zero rows surfaces as
 * DBEmptyException rather than as an empty list.
 */
package com.sina.weibotab;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sina.debug.Log;
import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.CommentList;
import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.FavoritesList;
import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.entity.UserInfoList;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.WeiboDataBase;
import com.sina.weibotab.provider.WeiboSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {
    /**
     * Used only at error level (log.e) to trace inserts and query results.
     */
    private Log log = LogFactory.getInstance(2);

    /**
     * Milliseconds each queued insert waits on the worker thread before it runs.
     */
    private static final int DELAY_TIME = 300;

    private ContentResolver mContentResolver;

    /**
     * Background thread whose looper serves WorkHandler. It is started once in the constructor and
     * is not quit anywhere here, so it lives as long as the singleton.
     */
    private HandlerThread mHandlerThread;

    private Handler mHandler;

    /**
     * Process-wide instance, created lazily by getInstance and never replaced.
     */
    private static DataBaseManager mDBManager;

    private WeiboSQLiteHelper mSQLiteHelper;
    
    /**
     * Application object, used to look up the current user whose screen name tags every inserted
     * row and filters most queries.
     */
    private Weibo weibo;

    /**
     * The application context must be a Weibo instance, or the cast throws ClassCastException. The
     * thread is started before getLooper is called because HandlerThread.getLooper returns null
     * for an unstarted thread and otherwise waits until the looper exists.
     */
    private DataBaseManager(Context ctx) {
    	weibo = (Weibo)ctx.getApplicationContext();
        mContentResolver = ctx.getContentResolver();
        mHandlerThread = new WorkerHandlerThread("database");
        mHandlerThread.setPriority(Thread.MIN_PRIORITY);
        mHandlerThread.start();
        mHandler = new WorkHandler(mHandlerThread.getLooper());
        mSQLiteHelper = WeiboSQLiteHelper.getInstance(ctx);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the context from
     * the first call is used; contexts passed later are ignored.
     */
    public synchronized static DataBaseManager getInstance(Context ctx) {
        if (mDBManager == null) {
            mDBManager = new DataBaseManager(ctx);
        }
        return mDBManager;
    }

    /**
     * Runs on the database thread. arg1 carries the action code, and the Bundle carries the
     * ContentValues under "obj" and the target Uri under "uri", matching the keys written by
     * createMessage.
     */
    private class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            int action = msg.arg1;
            // peekData returns the existing Bundle without creating one. Messages from
            // createMessage always have one, so data is non-null for them.
            Bundle data = msg.peekData();
            ContentValues values = data.getParcelable("obj");
            Uri uri = data.getParcelable("uri");
            switch (action) {
                // Action 1 is the only handled code, a provider insert; any other code is dropped
                // silently.
                case 1:
                    mContentResolver.insert(uri, values);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plain HandlerThread with an empty onLooperPrepared hook, so nothing extra runs before
     * messages are handled.
     */
    private class WorkerHandlerThread extends HandlerThread {
        public WorkerHandlerThread(String name) {
            super(name);
        }

        public WorkerHandlerThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared() {
        }
    }

    /**
     * Called once per row by insert. Each row becomes its own message, delivered about DELAY_TIME
     * ms after posting on the worker thread.
     */
    private void delayedAction(ContentValues values, Uri uri) {
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(createMessage(1, values, uri), DELAY_TIME);
    }

    /**
     * Dispatches on the runtime type of the first element only and casts the whole list to that
     * type, so a later element of another type throws ClassCastException inside the loop. Returns
     * null for a null or empty list, a null first element, or an unsupported type; otherwise it
     * returns the given uri right away, before the background inserts have run. Synchronized so
     * concurrent callers enqueue their rows one call at a time.
     */
    public synchronized Uri insert(Context context, List<?> list, Uri uri) {
        Object first = null;
        // The assignment inside the condition runs only after the size check passes, so get(0)
        // cannot go out of range.
        if (list == null || list.size() == 0 || ((first = list.get(0)) == null)) {
            return null;
        }
        if (first instanceof Status) {
            List<Status> statuses = (List<Status>) list;
            log.e("insert status data!!");
            for (Status data : statuses) {
                // Each row is converted with the helper fetched from the passed context and is
                // tagged with the current user's screen name. A missing current user or user info
                // throws NullPointerException here, before anything is queued for that row.
                ContentValues values = WeiboSQLiteHelper.getInstance(context)
                        .getStatusManager()
                        .populateData(data, weibo.getCurrentUser().getUserInfo().getScreenName());
                delayedAction(values, uri);
            }
        } else if (first instanceof Comment) {
            List<Comment> comments = (List<Comment>) list;
            log.e("insert comment data!!");
            // Comments follow the same per-row path as statuses, through the comment manager.
            for (Comment data : comments) {
                ContentValues values = WeiboSQLiteHelper.getInstance(context)
                        .getCommentManager()
                        .populateData(data, weibo.getCurrentUser().getUserInfo().getScreenName());
                delayedAction(values, uri);
            }
        } else if (first instanceof UserInfo) {
            List<UserInfo> userlist = (List<UserInfo>) list;
            for (UserInfo user : userlist) {
                ContentValues values = WeiboSQLiteHelper.getInstance(context)
                        .getUserinfoManager()
                        .populateData(user,  weibo.getCurrentUser().getUserInfo().getScreenName());
                delayedAction(values, uri);
            }
        } else if (first instanceof Favorite) {
            List<Favorite> favlist = (List<Favorite>) list;
            for (Favorite fav : favlist) {
                ContentValues values = WeiboSQLiteHelper.getInstance(context)
                        .getFavouritesManager()
                        .populateData(fav,  weibo.getCurrentUser().getUserInfo().getScreenName());
                delayedAction(values, uri);
            }
        } else if (first instanceof MessageUserList.UserMessage) {
            List<MessageUserList.UserMessage> userMessages = (List<MessageUserList.UserMessage>) list;
            for (MessageUserList.UserMessage msg : userMessages) {
                ContentValues values = WeiboSQLiteHelper.getInstance(context)
                        .getMessageUserManager()
                        .populateData(msg,  weibo.getCurrentUser().getUserInfo().getScreenName());
                delayedAction(values, uri);
            }
        } else if (first instanceof Account) {
            List<Account> accountlist = (List<Account>) list;
            for (Account account : accountlist) {
                ContentValues values = WeiboSQLiteHelper.getInstance(context)
                        .getAccountManger()
                        .populateData(account,  weibo.getCurrentUser().getUserInfo().getScreenName());
                delayedAction(values, uri);
                log.e("data contentValues = " + values); 
            }
        } else {
            // Unsupported element type: nothing is queued, and null tells the caller no insert was
            // scheduled.
            uri = null;
        }
        return uri;
    }

    /**
     * Builds a pooled Message with the action in arg1. The ContentValues and Uri travel as
     * Parcelables in its Bundle so WorkHandler can read them back by key.
     */
    private Message createMessage(int action, ContentValues values, Uri uri) {
        Message msg = Message.obtain();
        msg.arg1 = action;
        Bundle data = new Bundle();
        data.putParcelable("obj", values);
        data.putParcelable("uri", uri);
        msg.setData(data);
        return msg;
    }

    /**
     * Reads the cached home timeline for the passed user rather than the current one. id picks the
     * table: 0 HomeStatusAll, 1 HomeStatusOriginal, 2 HomeStatusImage, 3 HomeStatusVideo, 4
     * HomeStatusMusic. Any other id leaves cursor null and throws DBEmptyException. Rows come back
     * by id DESC, so three cached rows with ids 9, 7 and 5 give a StatusList in that order with
     * total number 3.
     */
    public StatusList getFriendsTimeline(int id, User user)
            throws DBEmptyException {
    	Cursor cursor = null;
        switch(id){
        case 0:
            cursor = mContentResolver.query(
                    WeiboDataBase.HomeStatusAll.CONTENT_URI, null,
                    "account_id", new String[] { user
                            .getUserInfo().getScreenName() }, "id DESC");
        	break;
        case 1:
        	 cursor = mContentResolver.query(
                     WeiboDataBase.HomeStatusOriginal.CONTENT_URI, null,
                     "account_id", new String[] { user
                             .getUserInfo().getScreenName() }, "id DESC");
        	break;
        case 2:
        	 cursor = mContentResolver.query(
                     WeiboDataBase.HomeStatusImage.CONTENT_URI, null,
                     "account_id", new String[] { user
                             .getUserInfo().getScreenName() }, "id DESC");
        	break;
        case 3:
        	 cursor = mContentResolver.query(
                     WeiboDataBase.HomeStatusVideo.CONTENT_URI, null,
                     "account_id", new String[] { user
                             .getUserInfo().getScreenName() }, "id DESC");
        	break;
        case 4:
        	 cursor = mContentResolver.query(
                     WeiboDataBase.HomeStatusMusic.CONTENT_URI, null,
                     "account_id", new String[] { user
                             .getUserInfo().getScreenName() }, "id DESC");
        	break;
        }
        StatusList statuslist = new StatusList();
        ArrayList<Status> statuses = new ArrayList<Status>();
        // A null cursor from the resolver is treated the same as an empty result.
        if (cursor == null) {
            throw new DBEmptyException();
        }
        // moveToFirst is false for zero rows, so the do-while body runs only when at least one row
        // exists and reads every row exactly once.
        if (cursor.moveToFirst()) {
            do {
                Status status = mSQLiteHelper.getStatusManager()
                        .dePopulateData(cursor);
                statuses.add(status);
            } while (cursor.moveToNext());
        }
        // Closed before the empty check, so both the normal return and the empty throw release the
        // cursor.
        cursor.close();
        if (isEmpty(statuses)) {
            throw new DBEmptyException();
        }
        statuslist.setStatusList(statuses);
        // Total number is set to the count of rows read here.
        statuslist.setTotal_number(statuses.size());
        statuslist.setHasvisible(true);
        return statuslist;
    }

    /**
     * Returns every cached ReceivedComments row for the current user, highest id first. It throws
     * DBEmptyException when there are none.
     */
    public CommentList getCommentsToMe(int id, Callback callback,
            int page, int count, String since_id, String max_id)
            throws DBEmptyException {
   	    Cursor cursor = mContentResolver.query(
                    WeiboDataBase.ReceivedComments.CONTENT_URI, null,
                    "account_id", new String[] { weibo.getCurrentUser()
                            .getUserInfo().getScreenName() }, "id DESC");
        CommentList commentlist = new CommentList();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                Comment comment = mSQLiteHelper.getCommentManager()
                        .dePopulateData(cursor);
                comments.add(comment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(comments)) {
            throw new DBEmptyException();
        }
        // Total number is set to the count of cached rows read, for example 4 comments gives 4.
        commentlist.setCommentList(comments);
        commentlist.setTotal_number(comments.size());
        log.e("getCommentsToMe result = " + comments);
      
        return commentlist;
    }

    /**
     * Same steps as getCommentsToMe, reading the SendComments table for the current user.
     */
    public CommentList getCommentsByMe(int id, Callback callback,
            int page, int count, String since_id, String max_id)
            throws DBEmptyException {
        Cursor cursor = mContentResolver.query(
                WeiboDataBase.SendComments.CONTENT_URI, null,
                "account_id", new String[] { weibo.getCurrentUser()
                        .getUserInfo().getScreenName() }, "id DESC");
        CommentList commentlist = new CommentList();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                Comment comment = mSQLiteHelper.getCommentManager()
                        .dePopulateData(cursor);
                comments.add(comment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(comments)) {
            throw new DBEmptyException();
        }
        commentlist.setCommentList(comments);
        commentlist.setTotal_number(comments.size());
        log.e("getCommentsByMe result = " + comments);
        return commentlist;
    }

    /**
     * Same steps as getCommentsToMe, reading the AtMeComments table for the current user.
     */
    public CommentList getCommentsAtMe(int id, Callback callback,
            int page, int count, String since_id, String max_id)
            throws DBEmptyException {
    	Cursor cursor = mContentResolver.query(
                    WeiboDataBase.AtMeComments.CONTENT_URI, null,
                    "account_id", new String[] { weibo.getCurrentUser()
                            .getUserInfo().getScreenName() }, "id DESC");
        
        CommentList commentlist = new CommentList();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                Comment comment = mSQLiteHelper.getCommentManager()
                        .dePopulateData(cursor);
                comments.add(comment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(comments)) {
            throw new DBEmptyException();
        }
        commentlist.setCommentList(comments);
        commentlist.setTotal_number(comments.size());
        log.e("getCommentsAtMe result = " + comments);
        return commentlist;
    }

    /**
     * Returns every cached HomeStatusAtMe row for the current user, highest id first, marked
     * visible like the home timeline.
     */
    public StatusList getAtMeTimeline(int id, Callback callback,
            int page, int count, String since_id, String max_id)
            throws DBEmptyException {
    	  Cursor cursor = mContentResolver.query(
                    WeiboDataBase.HomeStatusAtMe.CONTENT_URI, null,
                    "account_id", new String[] { weibo.getCurrentUser()
                            .getUserInfo().getScreenName() }, "id DESC");
          
        StatusList statuslist = new StatusList();
        ArrayList<Status> statuses = new ArrayList<Status>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                Status status = mSQLiteHelper.getStatusManager().dePopulateData(
                        cursor);
                statuses.add(status);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(statuses)) {
            throw new DBEmptyException();
        }
        statuslist.setStatusList(statuses);
        statuslist.setTotal_number(statuses.size());
        statuslist.setHasvisible(true);
        // Indexing the first and last element is safe because the empty case has already thrown.
        // With one row, both lines log the same status.
        log.e("getAtMeTimeline result = " + statuses.get(0).getText()); 
        log.e("getAtMeTimeline result = " + statuses.get(statuses.size()-1).getText());
        return statuslist;
    }

    public void getMessageList(int id, Callback callback, String uid,
            int page, int count, String since_id, String max_id, int is_encoded) {
    	
    }

    /**
     * Reads every cached MessageUserColumns row for the current user. The cursor local is named
     * msgcursor because the int parameter already uses the name cursor.
     */
    public MessageUserList getMessageUserList(int id, Callback callback,
            int page, int cursor,  int refresh_user_count, int is_encoded)
            throws DBEmptyException {
        Cursor msgcursor = mContentResolver.query(
                WeiboDataBase.MessageUserColumns.CONTENT_URI, null,
                "account_id", new String[] { weibo.getCurrentUser()
                        .getUserInfo().getScreenName() }, "id DESC");
        MessageUserList msgUserList = new MessageUserList();
        ArrayList<MessageUserList.UserMessage> userMessages = new ArrayList<MessageUserList.UserMessage>();
        if (msgcursor == null) {
            throw new DBEmptyException();
        }
        if (msgcursor.moveToFirst()) {
            do {
                MessageUserList.UserMessage userMessage = mSQLiteHelper.getMessageUserManager()
                        .dePopulateData(msgcursor);
                userMessages.add(userMessage);
            } while (msgcursor.moveToNext());
        }
        msgcursor.close();
        if (isEmpty(userMessages)) {
            throw new DBEmptyException();
        }
        msgUserList.setUserMessageList(userMessages);
        msgUserList.setTotal_number(userMessages.size());
        log.e("getMessageUserList result = " + userMessages);
        return msgUserList;
    }

    /**
     * Reads every cached HomeStatusMine row for the current user, highest id first. It throws
     * DBEmptyException when none exist.
     */
    public StatusList getMyTimeline(int id, Callback callback,
            String uid, int page, int count, int maxid) throws DBEmptyException {
    	  Cursor cursor = mContentResolver.query(
                  WeiboDataBase.HomeStatusMine.CONTENT_URI, null,
                  "account_id", new String[] { weibo.getCurrentUser()
                          .getUserInfo().getScreenName() }, "id DESC");

        StatusList statuslist = new StatusList();
        ArrayList<Status> statuses = new ArrayList<Status>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                Status status = mSQLiteHelper.getStatusManager()
                        .dePopulateData(cursor);
                statuses.add(status);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(statuses)) {
            throw new DBEmptyException();
        }
        statuslist.setStatusList(statuses);
        statuslist.setTotal_number(statuses.size());
        statuslist.setHasvisible(true);
        log.e("getMyTimeline result = " + statuses);
        return statuslist;
    }

    /**
     * Reads the MyFavs table for the current user into a FavoritesList, highest id first.
     */
    public FavoritesList getMyFavTimeline(int id, Callback callback,
            int page, int count, int maxid) throws DBEmptyException {
        Cursor cursor = mContentResolver.query(
                WeiboDataBase.MyFavs.CONTENT_URI, null,
                "account_id", new String[] { weibo.getCurrentUser()
                        .getUserInfo().getScreenName() }, "id DESC");
        FavoritesList favlist = new FavoritesList();
        ArrayList<Favorite> favs = new ArrayList<Favorite>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                Favorite fav = mSQLiteHelper.getFavouritesManager()
                        .dePopulateData(cursor);
                favs.add(fav);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(favs)) {
            throw new DBEmptyException();
        }
        favlist.setFavList(favs);
        favlist.setTotal_number(favs.size());
        log.e("getMyFavTimeline result = " + favs);
        return favlist;
    }

    /**
     * Reads the Myfollowers table for the current user. Unlike the status and comment getters, it
     * orders by insert_time DESC, so the most recently cached users come first.
     */
    public UserInfoList getMyFollowersList(int id, Callback callback,
            String uid, int page, int count, int maxid, int trim_status)
            throws DBEmptyException {
        Cursor cursor = mContentResolver.query(
                WeiboDataBase.Myfollowers.CONTENT_URI, null,
                "account_id", new String[] { weibo.getCurrentUser()
                        .getUserInfo().getScreenName() }, "insert_time DESC");
        UserInfoList followerslist = new UserInfoList();
        ArrayList<UserInfo> followers = new ArrayList<UserInfo>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                UserInfo userinfo = mSQLiteHelper.getUserinfoManager()
                        .dePopulateData(cursor);
                followers.add(userinfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(followers)) {
            throw new DBEmptyException();
        }
        followerslist.setUsers(followers);
        // UserInfoList takes its count through SetTotalNumber; the value is the number of cached
        // rows read.
        followerslist.SetTotalNumber(followers.size());
        log.e("getMyFollowersList result = " + followers);
        return followerslist;
    }

    /**
     * Reads the MyFans table for the current user, ordered by insert_time DESC like the followers
     * list.
     */
    public UserInfoList getMyFansList(int id, Callback callback,
            String uid, int page, int count, int maxid, int trim_status)
            throws DBEmptyException {
        Cursor cursor = mContentResolver.query(
                WeiboDataBase.MyFans.CONTENT_URI, null,
                "account_id", new String[] { weibo.getCurrentUser()
                        .getUserInfo().getScreenName() }, "insert_time DESC");
        UserInfoList fanslist = new UserInfoList();
        ArrayList<UserInfo> fans = new ArrayList<UserInfo>();
        if (cursor == null) {
            throw new DBEmptyException();
        }
        if (cursor.moveToFirst()) {
            do {
                UserInfo user = mSQLiteHelper.getUserinfoManager()
                        .dePopulateData(cursor);
                fans.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (isEmpty(fans)) {
            throw new DBEmptyException();
        }
        fanslist.setUsers(fans);
        fanslist.SetTotalNumber(fans.size());
        log.e("getMyFansList result = " + fans);
        return fanslist;
    }

    /**
     * Checked exception thrown by every getter here when the provider returns no cursor or no
     * rows. The no-argument form carries a fixed message, and the other forms allow a custom
     * message or cause.
     */
    public static class DBEmptyException extends Exception {
        private static final long serialVersionUID = -263958613344024662L;

        public DBEmptyException() {
            super("result is null or result's length is zero");
        }

        public DBEmptyException(String detailMessage) {
            super(detailMessage);
        }

        public DBEmptyException(Exception ex) {
            super(ex);
        }

        public DBEmptyException(String detailMessage, Exception ex) {
            super(detailMessage, ex);
        }

    }
    
    /**
     * Every caller passes a freshly built non-null list; a null argument would throw
     * NullPointerException.
     */
    private boolean isEmpty(List<?> list) {
        return list.size() == 0 ? true : false;
    }
}

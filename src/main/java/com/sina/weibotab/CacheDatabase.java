/*
 * Caches timeline, comment, message, favorite and user data for the current account in
 * content-provider tables, and reads it back into SDK list entities. Writes go through insert. It
 * converts each entity to ContentValues on the caller's thread and passes them as delayed messages
 * to a handler built on a low-priority "database" HandlerThread. Reads query the ContentResolver
 * synchronously on the calling thread and map every cursor row back to an entity. A null cursor or
 * zero rows is signalled with EmptyResultException, which the cache tasks answer by requesting the
 * same data from the network. One process-wide instance is created lazily through getInstance.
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
import android.os.Message;

import com.sina.log.Logger;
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
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the unchecked casts in insert, where a raw List is cast to a typed list after only its
 * first element's type has been checked.
 */
@SuppressWarnings("unchecked")
public class CacheDatabase {
    /**
     * Supplies the current user's screen name, which every write and every read except getStatuses
     * uses as the selection argument or row stamp.
     */
    private Weibo app ;

    /**
     * Every diagnostic in this class is logged at error level on this channel, routine ones
     * included.
     */
    private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	/**
	 * Background thread whose looper the insert handler is built on; it is started once, in the
	 * constructor.
	 */
	private HandlerThread thread;
	/**
	 * Receives the messages built by buildMessage; it is constructed with the worker thread's
	 * looper rather than the caller's.
	 */
	private Handler handler;
	/**
	 * Used synchronously by every get method, so each read blocks its caller until the query
	 * returns.
	 */
	ContentResolver resolver;

	/**
	 * Lazily created singleton, assigned only inside the class-synchronized getInstance.
	 */
	private static CacheDatabase instance;
	/**
	 * Supplies the per-table converters that the get methods use to turn cursor rows back into
	 * entities.
	 */
	private WeiboDatabaseHelper provider;
	/**
	 * Minimum time in milliseconds between queuing an insert message and its delivery to the
	 * handler.
	 */
	private static final int DELAY_MILLIS = 300;

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument. Because the method is synchronized on the class, two threads racing on first
	 * use still construct a single instance.
	 */
	public synchronized static CacheDatabase getInstance(Context context) {
		if (instance == null)
			instance = new CacheDatabase(context);
		return instance;
	}

	private CacheDatabase(Context context) {
		// The application object must be a Weibo, or this cast throws ClassCastException.
		app = (Weibo) context.getApplicationContext();
		resolver = context.getContentResolver();
		thread = new WorkerThread(this, "database");
		// Lowest Java thread priority, so queued database work competes as little as possible with
		// other threads.
		thread.setPriority(Thread.MIN_PRIORITY);
		// start() has to come before getLooper(): HandlerThread.getLooper returns null for a
		// thread that is not alive, and once the thread is started it waits until the looper is
		// ready.
		thread.start();
		handler = new InsertHandler(this,thread.getLooper());
		provider = WeiboDatabaseHelper.getInstance(context);
	}

	// only the latest pending insert survives; earlier queued ones are dropped
	private void scheduleInsert(ContentValues values, Uri uri){
		handler.removeMessages(1);
		// The message carries the row and its target uri, and it reaches the handler no sooner
		// than DELAY_MILLIS after this call.
		handler.sendMessageDelayed(buildMessage(1, values, uri), DELAY_MILLIS);
	}

	/**
	 * Chooses a converter from the runtime type of the first element only and applies it to every
	 * element. All elements must therefore share that type, or the typed loop throws
	 * ClassCastException at the first one that differs. A null or empty list, or an unrecognised
	 * element type, queues nothing and returns null. Otherwise uri is returned unchanged after
	 * every row is queued. The method is synchronized, so concurrent callers queue whole lists one
	 * at a time.
	 */
	public synchronized Uri insert(Context context,List list,Uri uri){
		if(list==null||list.size()==0){
			return null;
		}
		Uri insertUri = uri;
		if(list.get(0) instanceof com.sina.weibosdk.entity.Status){
			logger.error("insert status data!!");
			List<Status> statuses = (List<Status>) list;
			for(Status status : statuses){
				// Every row is stamped with the current account's screen name, the same value the
				// get methods later pass as the selection argument; app.getCurrentUser() must be
				// non-null here.
				ContentValues contentValues = WeiboDatabaseHelper.getInstance(context)
							.getHomeAllTable().toContentValues(status, app.getCurrentUser().getUserInfo().getScreenName());
				scheduleInsert(contentValues, uri);
			}
		}else if(list.get(0) instanceof com.sina.weibosdk.entity.Comment){
			logger.error("insert comment data!!");
			List<Comment> comments = (List<Comment>) list;
			// Comment rows are converted by the received-comments table, the table whose toComment
			// the three comment readers use.
			for(Comment comment : comments){
				ContentValues contentValues = WeiboDatabaseHelper.getInstance(context)
						.getCommentReceivedTable().toContentValues(comment, app.getCurrentUser().getUserInfo().getScreenName());
				scheduleInsert(contentValues, uri);
			}
		}else if(list.get(0) instanceof com.sina.weibosdk.entity.UserInfo){
			List<UserInfo> userList = (List<UserInfo>) list;
			// UserInfo rows are converted by the account table, whose readUserInfo the followers
			// and fans readers use to decode them.
			for(UserInfo info : userList){
				ContentValues contentValues = WeiboDatabaseHelper.getInstance(context)
						.getAccountTable().toContentValues(info, app.getCurrentUser().getUserInfo().getScreenName());
				scheduleInsert(contentValues, uri);
			}
		}else if(list.get(0) instanceof Favorite){
			List<Favorite> fav = (List<Favorite>) list;
			// Favorites are converted with the user-info table's converter, the same table object
			// getMyFavTimeline reads them back through.
			for(Favorite favorite : fav){
				ContentValues contentValues = WeiboDatabaseHelper.getInstance(context)
						.getUserInfoTable().toContentValues(favorite, app.getCurrentUser().getUserInfo().getScreenName());
				scheduleInsert(contentValues, uri);
			}
		}else if(list.get(0) instanceof MessageUserList.UserMessage){
			List<MessageUserList.UserMessage> userMessages = (List<MessageUserList.UserMessage>) list;
			// User messages are converted by the comment-at-me table, matching the toUserMessage
			// call in getMessageUserList.
			for(MessageUserList.UserMessage userMessage : userMessages){
				ContentValues contentValues = WeiboDatabaseHelper.getInstance(context)
						.getCommentAtMeTable().toContentValues(userMessage, app.getCurrentUser().getUserInfo().getScreenName());
				scheduleInsert(contentValues, uri);
			}
		}else if(list.get(0) instanceof com.sina.weibotab.provider.Account){
			List<Account> accounts = (List<Account>) list;
			// Account rows use the mine table, and each converted row is logged after it is
			// queued.
			for(Account account : accounts){
				ContentValues contentValues = WeiboDatabaseHelper.getInstance(context)
						.getMineTable().toContentValues(account, app.getCurrentUser().getUserInfo().getScreenName());
				scheduleInsert(contentValues, uri);
				logger.error("data contentValues = "+contentValues);
			}
		}else{
			// An element type outside the six branches leaves the list unqueued and makes the
			// method return null.
			insertUri = null;
		}
		return insertUri;
	}
	
	/**
	 * Wraps one row for the handler. The code goes into arg1, and the ContentValues and Uri, both
	 * Parcelable, go into the data Bundle under the keys "obj" and "uri". Message.obtain() reuses
	 * a pooled message when one is free.
	 */
	private Message buildMessage(int what,ContentValues values,Uri uri){
		Message msg = Message.obtain();
		msg.arg1 = what;
		Bundle bundle = new Bundle();
		bundle.putParcelable("obj", values);
		bundle.putParcelable("uri", uri);
		msg.setData(bundle);
		return msg;		
	}

	/**
	 * feature selects the content URI: 0 HomeAll, 1 HomeOriginal, 2 HomeImage, 3 HomeVideo, 4
	 * HomeMusic. Any other value leaves cursor null, so feature 5, for example, throws
	 * EmptyResultException without querying. The given user's screen name is the selection
	 * argument, and rows come back ordered by id descending.
	 */
	public StatusList getStatuses(int feature,User user) throws EmptyResultException{
		
		Cursor cursor = null ;
		switch (feature) {
		case 0:
			cursor = resolver.query(HomeAllColumns.CONTENT_URI, null, "account_id",new String[]{user.getUserInfo().getScreenName()}, "id DESC");
			break;
		case 1:
			cursor = resolver.query(HomeOriginalColumns.CONTENT_URI, null, "account_id",new String[]{user.getUserInfo().getScreenName()}, "id DESC");
			break;
		case 2:
			cursor = resolver.query(HomeImageColumns.CONTENT_URI, null, "account_id",new String[]{user.getUserInfo().getScreenName()}, "id DESC");
			break;	
		case 3:
			cursor = resolver.query(HomeVideoColumns.CONTENT_URI, null, "account_id",new String[]{user.getUserInfo().getScreenName()}, "id DESC");
			break;	
		case 4:
			cursor = resolver.query(HomeMusicColumns.CONTENT_URI, null, "account_id",new String[]{user.getUserInfo().getScreenName()}, "id DESC");
			break;	
		default:
			break;
		}
		
		StatusList list = new StatusList();
		List<Status> result = new ArrayList<Status>();
		// A null cursor from the resolver is reported exactly like an empty result.
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		// moveToFirst returns false when there are zero rows, so the do-while body only runs while
		// the cursor is on a real row.
		if(cursor.moveToFirst()){
			do{
				// Rows from every one of the five URIs are decoded with the home-all table's
				// converter.
				com.sina.weibosdk.entity.Status weiboStatus = provider.getHomeAllTable().toStatus(cursor);
				result.add(weiboStatus);
			}while(cursor.moveToNext());
		}
		// Closed before the emptiness check, so the cursor is released whether the method throws
		// or returns.
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}
		
		// The counts describe the cached rows only: reading 20 rows sets total_number to 20.
		list.setStatusList(result);
		list.setTotal_number(result.size());
		list.setHasvisible(true);
		return list;
	
	}
	
	//get at_me timeline from database
	public StatusList getAtMeTimeline(int mode, Callback callback,int feature,int page,
			String userId, String sinceId) throws EmptyResultException{
		
		// Reads the at-me table for the current account, highest id first.
		Cursor cursor = resolver.query(AtMeTable.CONTENT_URI, null, "account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "id DESC");
		
		StatusList list = new StatusList();
		List<Status> result = new ArrayList<Status>();
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				// At-me rows are decoded as statuses with the home-all table's converter.
				com.sina.weibosdk.entity.Status weiboStatus = provider.getHomeAllTable().toStatus(cursor);
				result.add(weiboStatus);
			}while(cursor.moveToNext());
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}

		list.setStatusList(result);
		list.setTotal_number(result.size());
		list.setHasvisible(true);
		// result holds at least one element here because the empty case has already thrown, so
		// both get(0) and get(size - 1) are in range; for a single row they log the same text.
		logger.error("getAtMeTimeline result = " + result.get(0).getText());
		logger.error("getAtMeTimeline result = " + result.get(result.size() - 1).getText());
		return list;
	}
	
	//get comments@me information from database
	public CommentList getCommentsAtMe(int mode, Callback callback, int feature,
			int maxId ,String sinceId,String userId ) throws EmptyResultException{
		
		// Reads the comment-at-me table for the current account, highest id first.
		Cursor cursor = resolver.query(CommentAtMeColumns.CONTENT_URI, null, "account_id",
				new String[]{app.getCurrentUser().getUserInfo().getScreenName()},
				"id DESC");
		CommentList list = new CommentList();
		List<Comment> result = new ArrayList<Comment>();
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				// Decoded with the received-comments table's converter, the one insert uses for
				// Comment lists.
				com.sina.weibosdk.entity.Comment weiboComment = provider.getCommentReceivedTable().toComment(cursor);
				result.add(weiboComment);
			}while(cursor.moveToNext());
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}

		list.setCommentList(result);
		list.setTotal_number(result.size());
		// Concatenating result calls the list's toString, which renders every element.
		logger.error("getCommentsAtMe result = " + result);
		return list;
	}

	/*
	 * get current comments information from database
	 */
	public CommentList getCommentsByMe(int mode, Callback callback, int feature,
			int maxId ,String sinceId,String userId ) throws EmptyResultException{
		
		// Reads the comments table for the current account; rows are decoded with the same
		// received-comments converter as the other comment readers.
		Cursor cursor = resolver.query(CommentsTable.CONTENT_URI, null, "account_id"
				,new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "id DESC");
		CommentList list = new CommentList();
		List<Comment> result = new ArrayList<Comment>();
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				com.sina.weibosdk.entity.Comment weiboComment = provider.getCommentReceivedTable().toComment(cursor);
				result.add(weiboComment);
			}while(cursor.moveToNext());
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}

		list.setCommentList(result);
		list.setTotal_number(result.size());
		logger.error("getCommentsByMe result = " + result);
		return list;
	}
	
	/*
	 * get the received comments information from database
	 */
	public CommentList getCommentsToMe(int mode, Callback callback, int feature,
			int maxId ,String sinceId,String userId ) throws EmptyResultException{
		
		// Reads the received-comments table for the current account, highest id first.
		Cursor cursor = resolver.query(ReceivedCommentsTable.CONTENT_URI, null, "account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "id DESC");
		CommentList list = new CommentList();
		List<Comment> result = new ArrayList<Comment>();
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				com.sina.weibosdk.entity.Comment weiboComment = provider.getCommentReceivedTable().toComment(cursor);
				result.add(weiboComment);
			}while(cursor.moveToNext());
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}

		list.setCommentList(result);
		list.setTotal_number(result.size());
		logger.error("getCommentsToMe result = " + result);
		return list;
	}
	
	/*
	 * get the message user list from database
	 */
	public MessageUserList getMessageUserList(int mode, Callback callback, int rqst_cnt,int feature,
			int last_user_mid ,int begin_min_mid ) throws EmptyResultException{
		
		// Reads the message-user table for the current account, highest id first.
		Cursor cursor = resolver.query(MessageUserColumns.CONTENT_URI, null, "account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "id DESC");
		MessageUserList list = new MessageUserList();
		List<MessageUserList.UserMessage> result = new ArrayList<MessageUserList.UserMessage>();
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				// The comment-at-me table turns each row back into a UserMessage, mirroring its
				// toContentValues in insert.
				MessageUserList.UserMessage userMessage = provider.getCommentAtMeTable().toUserMessage(cursor);
				result.add(userMessage);
			}while(cursor.moveToNext());
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}

		list.setUserMessageList(result);
		list.setTotal_number(result.size());
		logger.error("getMessageUserList result = " + result);
		return list;
	}
	
	/*
	 * get the current user statuses from database
	 */
	public StatusList getMyTimeline(int mode, Callback callback,String userName,
			int maxId ,int sinceId,int type ) throws EmptyResultException{
		
		// Queries StatusProvider's base CONTENT_URI and decodes each row as a status with the
		// home-all converter.
		Cursor cursor = resolver.query(StatusProvider.CONTENT_URI, null,
				"account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "id DESC");
		StatusList list = new StatusList();
		List<Status> result = new ArrayList<Status>();
		if (cursor!=null) {
			
		}else{
			throw new EmptyResultException();
		}
		
		if (cursor.moveToFirst()) {
			do {
				com.sina.weibosdk.entity.Status weiboStatus = provider.getHomeAllTable().toStatus(cursor);
				result.add(weiboStatus);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}
		
		list.setStatusList(result);
		list.setTotal_number(result.size());
		list.setHasvisible(true);
		logger.error("getMyTimeline result = " + result);
		return list;
	}
	
	/*
	 * get the current user favs timeline from database
	 */
	public FavoritesList getMyFavTimeline(int mode, Callback callback, 
			int maxId ,int sinceId,int type ) throws EmptyResultException{
		// Reads the favorites table for the current account, highest id first.
		Cursor cursor = resolver.query(FavoritesTable.CONTENT_URI, null, "account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "id DESC");
		FavoritesList list = new FavoritesList();
		List<Favorite> result = new ArrayList<Favorite>();
		if(cursor!=null){
			
		}else{
			throw new EmptyResultException();
		}
		
		if(cursor.moveToFirst()){
			do{
				// Decoded with the user-info table's toFavorite, the counterpart of the converter
				// insert uses for Favorite lists.
				com.sina.weibosdk.entity.Favorite newFav = provider.getUserInfoTable().toFavorite(cursor);
				result.add(newFav);
			}while(cursor.moveToNext()) ;
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}
		
		list.setFavList(result);
		list.setTotal_number(result.size());
		logger.error("getMyFavTimeline result = " + result);
		return list;
	}
	
	/*
	 * get the current user followers list from database 
	 */
	public UserInfoList getMyFollowersList(int mode, Callback callback, 
			String userId,int maxId ,int count,int sinceId,int curpage ) throws EmptyResultException{
		
		// Unlike the id-ordered readers, follower rows are ordered by insert_time descending.
		Cursor cursor = resolver.query(FollowersTable.CONTENT_URI, null, "account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "insert_time DESC");
		UserInfoList list = new UserInfoList();
		List<UserInfo> result = new ArrayList<UserInfo>();
		
		if (cursor!=null) {
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				// Each row is decoded with the account table's readUserInfo.
				UserInfo follower = provider.getAccountTable().readUserInfo(cursor);
				result.add(follower);
			}while(cursor.moveToNext()) ;
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}
		
		list.setUsers(result);
		list.SetTotalNumber(result.size());
		logger.error("getMyFollowersList result = " + result);
		return list;
	}
	
	public UserInfoList getMyFansList(int mode, Callback callback, String userId,
			int maxId, int count, int sinceId, int curpage)throws EmptyResultException {
		// Reads the user table for the current account, ordered by insert_time descending, and
		// decodes rows with the account table like the followers reader.
		Cursor cursor = resolver.query(UserTable.CONTENT_URI, null, "account_id",new String[]{app.getCurrentUser().getUserInfo().getScreenName()}, "insert_time DESC");
		UserInfoList list = new UserInfoList();
		List<UserInfo> result = new ArrayList<UserInfo>();
		
		if (cursor!=null) {
			
		}else{
			throw new EmptyResultException();
		}
		if(cursor.moveToFirst()){
			do{
				UserInfo fan = provider.getAccountTable().readUserInfo(cursor);
				result.add(fan);
			}while(cursor.moveToNext()) ;
		}
		cursor.close();
		if(isEmpty(result)){
			throw new EmptyResultException();
		}
		
		list.setUsers(result);
		list.SetTotalNumber(result.size());
		logger.error("getMyFansList result = " + result);
		return list;
	}
	
	/**
	 * Every caller passes a list it has just created, so list is never null here.
	 */
	private boolean isEmpty(List list){
		return list.size()==0;
	}

	public void getUserTimeline(int mode, Callback callback, String userId, int maxId,
			int count, String sinceId, String screenName, int feature) {
	}
}

/*
 * Serves as the application object behind every asynchronous feature. Each request method wraps
 * the caller's Callback in a WeakReference and queues a task on one shared thread pool, passing
 * this object so the task can reach the network executor, cache database and account manager held
 * here. deliverResult posts results to the main-thread Handler, but only while the callback is
 * still reachable and enabled. Many fetch methods take a fromDb flag: if it is set, the request
 * goes to a cache-loading task, which is skipped when the callback is already invalid; otherwise
 * it goes to a network task. onCreate must run first, because it builds the helpers, opens the
 * database, loads the SDK key and API server from preferences and installs the SDK client, and the
 * other methods rely on those fields.
 */
package com.sina.weibotab;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.sina.log.Logger;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.component.GeoPoint;
import com.sina.weibotab.component.ImageUtils;
import com.sina.weibotab.component.PreferencesHelper;
import com.sina.weibotab.component.SoundPlayer;
import com.sina.weibotab.component.TempFileManager;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.LoadCallback;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountManager;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParamBean;
import org.json.JSONException;
import org.json.JSONObject;

public class Weibo extends Application implements WeiboCallback,
		ClientInfo, ActivityLifecycleListener,
		Thread.UncaughtExceptionHandler {

	
	/**
	 * Returns the service looked up in onCreate, so it is null if called before onCreate has run.
	 */
	public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}

	private InputMethodManager inputMethodManager;

	// True when the callback was collected or no longer accepts results.
	boolean isCallbackInvalid(WeakReference callbackRef) {
		boolean invalid = false;
		// The raw cast assumes the reference holds a Callback; get() yields null once the only
		// remaining reference is this weak one and the object has been collected.
		Callback callback = (Callback) callbackRef.get();
		if ((callback == null)
				|| (!callback.isEnabled()))
			invalid = true;
		return invalid;
	}
	
	/**
	 * This is the display's density scale factor from the current resources, for example 2.0 on a
	 * screen with twice the baseline pixel density.
	 */
	public float getDensity() {
		return getResources().getDisplayMetrics().density;
	}
	/**
	 * The callback is held only weakly, so a queued request does not keep a closed screen
	 * reachable; the task receives the reference and the request id.
	 */
	public void checkForUpdate(int requestId,
			Callback callback) {
		

		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor
				.execute(new FetchSessionFlagTask(this, callbackRef, requestId));
	}
	
	

	/**
	 * This accepts a request and does nothing: no task is queued and the callback is never called.
	 */
	public void skipRequest(int requestId,
			Callback callback) {
	}

	public void clearCache(int requestId, Callback callback) {
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new ClearCacheTask(this, callbackRef,
				requestId));
	}

	/**
	 * Walks f depth first and deletes every plain file below it, while the directories themselves,
	 * f included, are left in place. For example, a/b/c.txt ends up as empty folders a and a/b. If
	 * f is null, missing or not a listable directory, the guard fails and nothing is touched.
	 */
	void deleteRecursively(File f) {
		File[] files;
		if ((f != null) && (f.exists())
				&& ((files = f.listFiles()) != null)) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Recursion depth grows with directory nesting depth.
					deleteRecursively(file);
				} else {
					file.delete();
				}
			}
		}
	}

	public void createBlack(int requestId,
			Callback callback, String userId) {
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new CreateBlackTask(this, callbackRef,
				userId, requestId));
	}

	/**
	 * The task receives the raw callback as well as its weak reference, together with the status
	 * id, content and captcha id and code.
	 */
	public void createComment(int requestId,
			Callback callback, String statusId,
			String content, boolean isComment, boolean commentOri,
			String cptId, String cptCode) {

		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new CommentCreateTask(this, callbackRef,
				requestId, callback, statusId, content,
				isComment, commentOri, cptId, cptCode));
	}

	public void createFavorite(int requestId,
			Callback callback, String statusId) {
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new CreateFavoriteTask(this, callbackRef,
				statusId, requestId));
	}

	public void createFriendship(int requestId,
			Callback callback, String uid,
			String cptId, String cptCode) {
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new CreateFriendshipTask(this,
				callbackRef, uid, cptId, cptCode,
				requestId));
	}

	/**
	 * There is no callback or request id here; the result object is handed to CreateAccountTask as
	 * is.
	 */
	public void createAccount(Object result) {
		this.executor.execute(new CreateAccountTask(this, result));
	}

	public void createTopic(int requestId,
			Callback callback, String name) {
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new CreateTopicTask(this, callbackRef,
				name, requestId));
	}

	/**
	 * The callback goes to this task directly, with no WeakReference, together with the request id
	 * and the isNewInstall flag.
	 */
	public void submitInstallInfo(int requestId,
			Callback callback, boolean isNewInstall) {
		this.executor.execute(new LogoutTask(this, requestId, callback,
				isNewInstall));
	}

	/**
	 * The account and the weakly held callback are handed to a SaveProviderTask on the pool.
	 */
	public void deleteAccount(int requestId,
			Callback callback, Account account) {
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new SaveProviderTask(this, callbackRef,
				account, requestId));
	}

	public void destroyComment(int requestId,
			Callback callback, String commentId) {

		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DestroyCommentTask(this, callbackRef,
				commentId, requestId, callback));
	}

	public void deleteFavorite(int requestId,
			Callback callback, String favoriteId) {

		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DeleteFavoriteTask(this,
				callbackRef, favoriteId, requestId));
	}

	/**
	 * Fire and forget: the task gets only the user id, with no callback and no request id.
	 */
	public void refreshFollowers(String userId) {
		this.executor.execute(new RefreshFollowersTask(this,
				userId));
	}

	/**
	 * Fire and forget: this queues removal of one status from the local cache, and no callback
	 * reports completion.
	 */
	public void deleteStatusCache(String statusId) {

		this.executor.execute(new DeleteStatusCacheTask(this,
				statusId));
	}

	public void deleteCommentCache(String commentId) {
		this.executor.execute(new DeleteCommentCacheTask(this,
				commentId));
	}

	/**
	 * Sends the "update_timeline_db" action synchronously from the caller's thread; isPop is
	 * always false from here, so receivers can tell this broadcast apart from others that carry
	 * true.
	 */
	public void sendTimelineUpdateBroadcast() {
		Intent intent = new Intent("update_timeline_db");
		intent.putExtra("isPop", false);
		sendBroadcast(intent);
	}

	public void refreshFavorites(String favoriteId) {

		this.executor.execute(new RefreshFavoritesTask(this,
				favoriteId));
	}

	/**
	 * number, secondText and thirdText pass through to the task unchanged and in that order,
	 * followed by the request id.
	 */
	public void destroyBatchMessage(int requestId,
			Callback callback, String friendId, int number,
			String secondText, String thirdText) {
	
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DestroyBatchMessageTask(this,
				callbackRef, friendId, number, secondText,
				thirdText, requestId));
	}

	public void destroyBlack(int requestId,
			Callback callback, String userId) {
	
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DestroyBlacklistTask(this,
				callbackRef, userId, requestId));
	}

	public void destroyFriendship(int requestId,
			Callback callback, String userId) {
	
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DestroyFriendshipTask(this,
				callbackRef, userId, requestId));
	}

	public void destroyStatus(int requestId,
			Callback callback, String statusId) {
	
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DestroyStatusTask(this,
				callbackRef, statusId, requestId));
	}

	/**
	 * Fire and forget, with no callback: the task is keyed only by the status id.
	 */
	public void deleteCommentByMeCacheForStatus(String statusId) {
		this.executor.execute(new DeleteCommentFromCacheTask(this,
				statusId));
	}

	public void deleteCommentToMeCacheForStatus(String statusId) {

		this.executor.execute(new DeleteMessageFromCacheTask(this,
				statusId));
	}

	public void destroyTopic(int requestId,
			Callback callback, String topicId) {
	
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		this.executor.execute(new DestroyTopicTask(this,
				callbackRef, topicId, requestId));
	}

	// Posts the result to the callback on the main thread; failures must carry a Throwable.
	void deliverResult(WeakReference callbackRef, int requestId,
			Object result, boolean success) {
		Callback callback = (Callback) callbackRef.get();
		if ((callback != null) && (callback.isEnabled())) {
			// A failure must carry a Throwable. For example, success=false with a String result
			// throws IllegalArgumentException on the calling task thread and never reaches the UI.
			if ((success) || ((result instanceof Throwable))) {
				// The runnable runs later on the main looper and holds the callback until then, so
				// UI code always sees results on the main thread.
				mainHandler.post(new CallbackRunnable(this,
						success, callback, requestId, result));
			} else {
				throw new IllegalArgumentException("出现错误时结果类型必须为 Throwable!");
			}
		} else {
			// A dropped result is only logged; the task that produced it is not told.
			logger.info("弱引用释放或者Callback失效");
		}
	}

	/**
	 * fromDb picks the cache path, which first checks the callback, or the network path. Both
	 * paths log at error level, which only marks the source.
	 */
	public void fetchAtMeTimeline(boolean fromDb, int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		if (fromDb) {
			logger.error("getAtMeTimeline from DB!");
			submitAtMeTimeline(requestId, callback, page, count, sinceId, maxId);
		} else {
			logger.error("getAtMeTimeline from NET!");
			requestAtMeTimeline(requestId, callback, page,
					count, sinceId, maxId);
		}
	}

	/**
	 * On the network path the task is queued even if the callback is already gone; the validity
	 * check happens only when the result is delivered.
	 */
	@Override
	public void requestAtMeTimeline(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {

		WeakReference callbackRef = new WeakReference(callback);
		this.executor
				.execute(new FetchAtMeTimelineTask(this, callbackRef,
						requestId, callback, page, count,
						sinceId, maxId));
	}

	/**
	 * The callback is checked before queuing, so a cache read is not started for a collected or
	 * disabled callback.
	 */
	private void submitAtMeTimeline(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		WeakReference callbackRef = new WeakReference(
				callback);

		if (isCallbackInvalid(callbackRef)) {
			return;
		}

		this.executor.execute(new LoadAtMeTimelineTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	/**
	 * All user ids travel as one string to the task, with no splitting here.
	 */
	public void fetchBatchFriendsRelation(int requestId,
			Callback callback, String uids) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new FetchBatchFriendsRelationTask(this,
				callbackRef, requestId, callback, uids));
	}

	/**
	 * Every ClientInfo value is read from the network executor's current SDK configuration at call
	 * time, so it reflects the latest initSdkWith call.
	 */
	@Override
	public String getC() {
		return this.network.getC();
	}

	/**
	 * Routes like the other fetch methods: cache through submitCommentsAtMe, network through
	 * requestCommentsAtMe.
	 */
	public void fetchCommentsAtMe(boolean fromDb, int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		if (fromDb) {
			logger.error("getCommentsAtMe from DB!");
			submitCommentsAtMe(requestId, callback,
					page, count, sinceId, maxId);
		} else {
			logger.error("getCommentsAtMe from NET!");
			requestCommentsAtMe(requestId, callback,
					page, count, sinceId, maxId);
		}
	}

	@Override
	public void requestCommentsAtMe(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {

		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new FetchCommentsAtMeTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	public void submitCommentsAtMe(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {

		WeakReference callbackRef = new WeakReference(
				callback);
		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new LoadCommentsAtMeTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	public void fetchCommentsByMe(boolean fromDb, int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		if (fromDb) {
			logger.error("getCommentsByMe from DB!");
			submitCommentsByMe(requestId, callback,
					page, count, sinceId, maxId);
		} else {
			logger.error("getCommentsByMe from NET!");
			requestCommentsByMe(requestId, callback,
					page, count, sinceId, maxId);
		}
	}

	@Override
	public void requestCommentsByMe(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new FetchCommentsByMeTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	private void submitCommentsByMe(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		WeakReference callbackRef = new WeakReference(callback);
		if (isCallbackInvalid(callbackRef)) {
			return;
		}

		this.executor.execute(new LoadCommentsByMeTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	/**
	 * Unlike its siblings this router logs nothing; the cache path is named submitCommentsTimeline
	 * but loads comments addressed to the user.
	 */
	public void fetchCommentsToMe(boolean fromDb, int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		if (fromDb) {
			submitCommentsTimeline(requestId, callback,
					page, count, sinceId, maxId);
		} else {
			requestCommentsToMe(requestId, callback, page, count,
					sinceId, maxId);
		}
	}

	@Override
	public void requestCommentsToMe(int requestId, Callback callback,
			int page, int count, String sinceId,
			String maxId) {

		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new FetchCommentsToMeTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	private void submitCommentsTimeline(int requestId,
			Callback callback, int page, int count,
			String sinceId, String maxId) {
		WeakReference callbackRef = new WeakReference(
				callback);
		if (isCallbackInvalid(callbackRef)) {
			return;
		}

		this.executor.execute(new LoadCommentsToMeTask(this,
				callbackRef, requestId, callback, page,
				count, sinceId, maxId));
	}

	/**
	 * Returns whatever account the account manager currently reports as current.
	 */
	public Account getAccount() {

		return this.dataProvider.getCurrentAccount();
	}

	public void restoreAccountList(int requestId,
			Callback callback) {

		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new RestoreAccountListTask(this,
				callbackRef, requestId));
	}

	/**
	 * Reads the user straight from the current account; other methods such as replaceGsid and
	 * refreshAccountInfo depend on this.
	 */
	public User getCurrentUser() {
		return this.dataProvider.getCurrentAccount().getUser();
	}

	/** Fetches the current user's info again for the account cache, on a task's thread; a failure is ignored. */
	void refreshAccountInfo() {
		try {
			User currentUser = getCurrentUser();
			// Both uid and screen name are sent; the fresh info then overwrites the cached account
			// data.
			UserInfo user = network.getUserInfo(
					currentUser.getUid(), currentUser.getScreen_name());
			AccountManager.getInstance(getApplicationContext()).updateAccountInfo(user);
		} catch (Exception ignored) {
		}
	}

	/**
	 * The public order is page then feature, but both helpers take feature then page, and this
	 * method reorders the arguments when calling them.
	 */
	public void fetchFriendsTimeline(boolean fromDb, int requestId,
			Callback callback, String groupId, int page,
			int feature, int count, String sinceId,
			String maxId) {
		
		if (fromDb) {
			logger.error("getFriendsTimeline from DB!!" + "  feature = "
					+ feature);
			submitFriendsTimeline(requestId, callback,
					groupId, feature, page, count,
					sinceId, maxId);
		} else {
			logger.error("getFriendsTimeline from NET!!  feature = " + feature);

			requestFriendsTimeline(requestId, callback, groupId,
					feature, page, count, sinceId,
					maxId);
		}
	}

	@Override
	public void requestFriendsTimeline(int requestId,
			Callback callback, String groupId, int feature,
			int page, int count, String sinceId,
			String maxId) {

		WeakReference callbackRef = new WeakReference(callback);
		// FetchFriendsTimelineTask takes its arguments in yet another order: groupId, sinceId,
		// maxId, count, page, feature, then requestId.
		this.executor.execute(new FetchFriendsTimelineTask(this,
				callbackRef, groupId, sinceId, maxId,
				count, page, feature, requestId));
	}

	/**
	 * When a timeline response carries a new gsid, it is written into the current user and stored
	 * back on the account, and the SDK config is rebuilt from that user so later requests use it.
	 * A null gsid leaves everything unchanged.
	 */
	void replaceGsid(StatusList statusList) {
		String newGsid = statusList.getNew_gsid();
		if (newGsid != null) {
			User user = getCurrentUser();
			user.setGsid(newGsid);
			getAccount().setUser(user);

			// This must follow setUser, because initSDKConfig reads the user that now holds the
			// new gsid.
			initSdkWithUser(user);

			System.out
					.println("replace gsid success..............");
		}
	}

	private void submitFriendsTimeline(int requestId,
			Callback callback, String groupId, int feature,
			int page, int count, String sinceId,
			String maxId) {
		WeakReference callbackRef = new WeakReference(
				callback);
		if (isCallbackInvalid(callbackRef)) {
			return;
		}

		this.executor.execute(new LoadFriendsTimelineFromDbTask(this,
				callbackRef, feature, requestId, callback,
				groupId, page, count, sinceId, maxId));
	}

	@Override
	public String getFrom() {

		return this.network.getFrom();
	}

	/**
	 * Builds a detached User with a fixed gsid and uid; it is not stored in any account.
	 */
	public User createDefaultUser() {
		User user = new User();
		user.setGsid("YOUR_GSID_HERE");
		user.setUid("1000000001");
		return user;
	}

	/**
	 * Note the order count then page here, the reverse of most list methods in this class.
	 */
	public void fetchHotCommentDaily(int requestId,
			Callback callback, int count, int page,
			int cid, int from1) {
		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor
				.execute(new FetchHotCommentDailyTask(this, callbackRef,
						requestId, callback, count, page,
						cid, from1));
	}

	/**
	 * Coordinates, paging and community values pass through unchanged; count is a long here.
	 */
	public void fetchHotStatusNearby(int requestId,
			Callback callback, double latitude,
			double longitude, int posid, int page, int number,
			long appcode, long count, int communityId) {
		WeakReference callbackRef = new WeakReference(
				callback);

		this.executor.execute(new FetchHotStatusNearbyTask(this,
				callbackRef, requestId, callback, latitude,
				longitude, posid, page, number, appcode,
				count, communityId));
	}

	/**
	 * Queues a HotStatusDailyTask; cid, listType, page, appcode and chkNum go through without
	 * checks.
	 */
	public void fetchHotStatusDaily(int requestId,
			Callback callback, int cid, int listType,
			int page, int appcode, int chkNum) {

		WeakReference callbackRef = new WeakReference(
				callback);

		this.executor
				.execute(new HotStatusDailyTask(this, callbackRef,
						requestId, callback, cid, listType,
						page, appcode, chkNum));
	}

	/**
	 * detail and count go to HourlyTopicListTask as given.
	 */
	public void fetchHourlyTopicList(int requestId,
			Callback callback, boolean detail, int count) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new HourlyTopicListTask(this,
				callbackRef, requestId, callback, detail,
				count));
	}

	// Posts the content to the url and returns the response body, or "" when the status is not 200.
	String fetchUrlContent(String url, String content) {
		String result = "";
		try {
			HttpPost post = new HttpPost(url);
			// The body is encoded with StringEntity's default charset, because no charset is
			// passed.
			StringEntity entity = new StringEntity(content);

			post.setEntity(entity);
			// A new client is built for each call, so no connection is reused between calls.
			HttpClient client = new DefaultHttpClient();
			HttpConnectionParamBean paramBean = new HttpConnectionParamBean(client.getParams());
			// Both the connect and the read timeout are TIMEOUT_MS (30000 ms), so a stalled server
			// ends in an IOException after 30 seconds.
			paramBean.setConnectionTimeout(TIMEOUT_MS);
			paramBean.setSoTimeout(TIMEOUT_MS);
			HttpResponse response = client.execute(post);
			logger.debug("getCellIdLocation...responseStatus="
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && null != response.getEntity()) {
				InputStream in = (response.getEntity()).getContent();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The body is read in 1024-byte chunks until read returns -1, then decoded with
				// the platform default charset.
				byte[] buffer = new byte[1024];
				while (true) {
					int read = in.read(buffer);
					if (read == -1) {
						result = new String(out.toByteArray());
						break;
					}
					out.write(buffer, 0, read);
				}
			}
		} catch (IOException e) {
			logger.errorException(e);
			throw new IllegalArgumentException("Throwable!");
		}
		return result;
	}

	/**
	 * Delegates to the network executor, which may return null when the image is not cached.
	 */
	public Bitmap getCachedImage(ImageRequest imageRequest,
			Callback callback) {

		return this.network.getImageFromCach(imageRequest, callback);
	}

	public Bitmap getImage(ImageRequest imageRequest,
			LoadCallback loadCallback, Callback callback) {
		return this.network.getImage(imageRequest, loadCallback,
				callback);
	}

	public boolean deleteCachedFile(ImageRequest imageRequest) {

		return this.network.deleteSelectedCacheFile(imageRequest);
	}

	/**
	 * The context is forwarded to ImageLoader's singleton accessor.
	 */
	public ImageLoader getImageLoader(Context context) {

		return ImageLoader.getInstance(context);
	}

	@Override
	public String getKEY() {

		return this.network.getKEY();
	}

	/**
	 * Expects an object with a "location" member that holds numeric latitude and longitude. For
	 * example, {"location":{"latitude":39.9,"longitude":116.4}} gives 39.9, 116.4.
	 */
	final GeoPoint parseLocation(String json) {
		GeoPoint point = null;

		try {
			JSONObject location = new JSONObject(json)
					.getJSONObject("location");
			point = new GeoPoint();
			point.setLatitude(location.getDouble("latitude"));
			point.setLongitude(location.getDouble("longitude"));
			
		} catch (JSONException e) {
			logger.errorException(e);
			point = new GeoPoint();
			point.setLatitude(0.0D);
			point.setLongitude(0.0D);
		}
		return point;
	}

	/**
	 * The task receives only the weak reference and the request id; the managers it may need are
	 * fields of this object.
	 */
	public void fetchCellWifiLocation(int requestId, Callback callback) {
		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new CellWifiLocationTask(this,
				callbackRef, requestId));
	}

	/**
	 * Returns the same manager held in dataProvider, set in onCreate.
	 */
	public AccountManager getAccountManager() {
		return this.dataProvider;
	}

	/**
	 * The cache path calls the store directly on the caller's thread and does not use the pool.
	 * The network path maps the arguments: number to count, secondNumber to appcode, sinceId as
	 * is, thirdText to maxId and thirdNumber to page.
	 */
	public void fetchStatusesByStore(boolean fromDb, int requestId,
			Callback callback, String uid, int number,
			int secondNumber, String sinceId, String thirdText,
			int thirdNumber) {
		if (fromDb) {
			this.timelineStore.getUserTimeline(requestId, callback, uid,
					number, secondNumber, sinceId, thirdText, thirdNumber);
		} else {
			requestMessageList(requestId, callback, uid, number, secondNumber,
					sinceId, thirdText, thirdNumber);
		}
	}

	/**
	 * The network message list task receives uid, count, appcode, sinceId, maxId and page in that
	 * order.
	 */
	@Override
	public void requestMessageList(int requestId,
			Callback callback, String uid, int count,
			int appcode, String sinceId, String maxId,
			int page) {
		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new MessageListTask(this,
				callbackRef, requestId, callback, uid,
				count, appcode, sinceId, maxId, page));
	}

	@Override
	public void requestMessageUserList(int requestId,
			Callback callback, int count, int page,
			int type, int pageType) {
		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new MessageUserListTask(this,
				callbackRef, requestId, callback, count,
				page, type, pageType));
	}

	/**
	 * Although this goes to the network, the callback is checked before queuing, as on the cache
	 * paths.
	 */
	public void fetchMessageCountList(int requestId,
			Callback callback, String uids, int from) {
		WeakReference callbackRef = new WeakReference(
				callback);
		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new MessageCountListTask(this,
				callbackRef, requestId, callback, uids,
				from));
	}

	/**
	 * The cache counterpart of requestMessageUserList; a collected or disabled callback skips the
	 * database read.
	 */
	private void submitMessageUserList(int requestId,
			Callback callback, int count, int page,
			int type, int pageType) {
		WeakReference callbackRef = new WeakReference(
				callback);
		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new DbMessageUserListTask(this,
				callbackRef, requestId, callback, count,
				page, type, pageType));
	}

	/**
	 * Same routing pattern: cache goes through submitMyFansList after a validity check, network
	 * through requestMyFansList without one.
	 */
	public void fetchMyFansList(boolean fromDb, int requestId,
			Callback callback, String uid, int page,
			int count, int pageType, int from1) {
		if (fromDb) {
			logger.error("getMyFansList from DB!!");
			submitMyFansList(requestId, callback, uid,
					page, count, pageType, from1);
		} else {
			logger.error("getMyFansList from NET!!");
			requestMyFansList(requestId, callback, uid,
					page, count, pageType, from1);
		}
	}

	@Override
	public void requestMyFansList(int requestId,
			Callback callback, String uid, int page,
			int count, int pageType, int from1) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new FansFetchTask(this, callbackRef,
				requestId, callback, uid, page, count,
				pageType, from1));
	}

	private void submitMyFansList(int requestId,
			Callback callback, String uid, int page,
			int count, int pageType, int from1) {

		WeakReference callbackRef = new WeakReference(
				callback);

		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new FansCacheTask(this, callbackRef,
				requestId, callback, uid, page, count,
				pageType, from1));
	}

	/**
	 * id is passed through unchanged to both the fetch and the cache task.
	 */
	public void fetchMyFavTimeline(boolean fromDb, int requestId,
			Callback callback, int page, int count, int id) {
		if (fromDb) {
			logger.error("getMyFavTimeline from DB!!");
			submitMyFavTimeline(requestId, callback, page, count, id);
		} else {
			logger.error("getMyFavTimeline from NET!!");
			requestMyFavTimeline(requestId, callback, page, count,
					id);
		}
	}

	@Override
	public void requestMyFavTimeline(int requestId,
			Callback callback, int page, int count, int id) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new FavFetchTask(this, callbackRef,
				requestId, callback, page, count, id));
	}

	private void submitMyFavTimeline(int requestId,
			Callback callback, int page, int count, int id) {
		WeakReference callbackRef = new WeakReference(
				callback);

		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new FavCacheTask(this, callbackRef, requestId, callback, page, count, id));
	}

	/**
	 * Followers follow the same pattern as fans, with FollowersCacheTask or FollowersFetchTask.
	 */
	public void fetchMyFollowersList(boolean fromDb, int requestId,
			Callback callback, String uid, int page,
			int count, int pageType, int from1) {
		if (fromDb) {
			logger.error("getMyFollowersList from DB!!");
			submitMyFollowersList(requestId, callback, uid, page, count, pageType, from1);
		} else {
			logger.error("getMyFollowersList from NET!!");
			requestMyFollowersList(requestId, callback, uid,
					page, count, pageType, from1);
		}
	}

	@Override
	public void requestMyFollowersList(int requestId,
			Callback callback, String uid, int page,
			int count, int pageType, int from1) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new FollowersFetchTask(this,
				callbackRef, requestId, callback, uid,
				page, count, pageType, from1));
	}

	private void submitMyFollowersList(int requestId,
			Callback callback, String uid, int page,
			int count, int pageType, int from1) {

		WeakReference callbackRef = new WeakReference(
				callback);

		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new FollowersCacheTask(this,
				callbackRef, requestId, callback, uid,
				page, count, pageType, from1));
	}

	/**
	 * feature is forwarded as is to either MyTimelineTask or CachedTimelineTask.
	 */
	public void fetchMyTimeline(boolean fromDb, int requestId,
			Callback callback, String uid, int page,
			int count, int feature) {
		if (fromDb) {
			logger.error("getMyTimeline from DB!!");
			submitMyTimeline(requestId, callback, uid, page,
					count, feature);
		} else {
			logger.error("getMyTimeline from NET!!");
			requestMyTimeline(requestId, callback, uid, page, count,
					feature);
		}
	}

	@Override
	public void requestMyTimeline(int requestId,
			Callback callback, String uid, int page,
			int count, int feature) {
	
		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new MyTimelineTask(this, callbackRef,
				requestId, callback, uid, page, count,
				feature));
	}

	private void submitMyTimeline(int requestId,
			Callback callback, String uid, int page,
			int count, int feature) {
		WeakReference callbackRef = new WeakReference(
				callback);

		if (isCallbackInvalid(callbackRef)) {
			return;
		}
		this.executor.execute(new CachedTimelineTask(this, callbackRef, requestId, callback, uid, page, count, feature));
	}

	/**
	 * There is no cache path; public timeline pages always come from the network.
	 */
	public void fetchPublicTimeline(int requestId,
			Callback callback, int page, int count) {
		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new PublicTimelineTask(this, callbackRef, requestId, callback, page, count));
	}

	public void fetchSingleStatus(int requestId,
			Callback callback, String statusId) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new SingleStatusTask(this,
				callbackRef, statusId, requestId));
	}

	/**
	 * Both filter ints are forwarded untouched; paging combines page, count, sinceId and maxId.
	 */
	public void fetchStatusComments(int requestId,
			Callback callback, String statusId, int page,
			int count, String sinceId, String maxId,
			int filterByAuthor, int filterBySource) {
		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new CommentListTask(this, callbackRef,
				requestId, callback, statusId, page, count,
				sinceId, maxId, filterByAuthor, filterBySource));
	}

	public void fetchStatusForwards(int requestId,
			Callback callback, String statusId, int page,
			int count, String sinceId, String maxId,
			int filterByAuthor, int filterBySource) {
		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new ForwardListTask(this,
				callbackRef, requestId, callback, statusId,
				page, count, sinceId, maxId, filterByAuthor,
				filterBySource));
	}

	/**
	 * isPay and exactMatch are forwarded as given.
	 */
	public void fetchTopicList(int requestId,
			Callback callback, String uid, int exactMatch,
			boolean isPay, int count) {
		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new TopicListTask(this, callbackRef, requestId, callback, uid, exactMatch, isPay, count));
	}

	public void fetchUnreadCount(int requestId,
			Callback callback) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new UnreadCountTask(this,
				callbackRef, requestId, callback));
	}

	/**
	 * Counts are fetched for the given user rather than the current account.
	 */
	public void fetchUnreadCountForUser(int requestId,
			Callback callback, User user) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new UnreadCountWithUserTask(this,
				callbackRef, requestId, callback, user));
	}

	public void fetchFriendGroups(int requestId,
			Callback callback, String uid, String sort,
			int visibility) {
		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new FriendGroupTask(this,
				callbackRef, requestId, callback, uid,
				sort, visibility));
	}

	public void fetchUserInfo(int requestId,
			Callback callback, String uid,
			String screenName) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new UserInfoTask(this, callbackRef,
				uid, screenName, requestId));
	}

	/**
	 * Cache goes through submitMessageUserList after a validity check, network through
	 * requestMessageUserList.
	 */
	public void fetchMessageUserList(boolean fromDb, int requestId,
			Callback callback, int count,
			int page, int type, int pageType) {
		if (fromDb) {
			submitMessageUserList(requestId, callback, count, page,
					type, pageType);
		} else {
			requestMessageUserList(requestId, callback, count, page,
					type, pageType);
		}
	}

	public void fetchCaptcha(int requestId,
			Callback callback) {

		WeakReference callbackRef = new WeakReference(
				callback);
		this.executor.execute(new CaptchaTask(this, callbackRef,
				requestId, callback));
	}

	@Override
	public String getWM() {
		return this.network.getWM();
	}

	/**
	 * Rebuilds the SDK configuration from the user's data, for example after a gsid change.
	 */
	public void initSdkWithUser(User user) {
		this.network.initSDKConfig(user);
	}

	/**
	 * A null key becomes an empty string, so initSDKConfig never receives null; initWeiboKey
	 * passes null on first run.
	 */
	public void initSdkWithKey(String key) {
		String oldWm = key;
		if (key == null) {
			oldWm = "";
		}
		this.network.initSDKConfig(oldWm);
	}

	/**
	 * Returns true unconditionally; a failure in deleteAccount shows up only as a thrown
	 * exception.
	 */
	public boolean removeAccount(Account account) {
		this.dataProvider.deleteAccount(account);
		return true;
	}

	/**
	 * Credentials and captcha id and code go to LoginTask together with the raw callback and its
	 * weak reference.
	 */
	public void login(int requestId,
			Callback callback, String username, String password,
			String cptId, String cptCode) {

		WeakReference callbackRef = new WeakReference(callback);
		this.executor.execute(new LoginTask(this, callbackRef, username,
				password, requestId, callback, cptId,
				cptCode));
	}

	/**
	 * Reports every user, null included, as not valid.
	 */
	boolean isValidUser(User user) {
		return false;
	}

	/**
	 * Preference key under which the SDK's wm value is saved on first run.
	 */
	private static final String WM_KEY = "key_wm";
	private static final int SUCCESS_CODE = 0;
	private static final int PAGE_SIZE = 50;
	private static final String EXCEPTION_KEY = "exception";
	private static final String PID_KEY = "pid";
	private static final String GSID_KEY = "gsid";
	private static final String SIGN_KEY = "s";
	/**
	 * Connect and read timeout in milliseconds for fetchUrlContent.
	 */
	private static final int TIMEOUT_MS = 30000;
	private ActivityLifecycleListener activityCallback;
	/**
	 * These are package-private so that tasks constructed with this application can reach the
	 * network, cache and account layers.
	 */
	NetworkExecutor network;
	CacheDatabase timelineStore;
	AccountManager dataProvider;
	/**
	 * Bound to the main looper in onCreate; deliverResult posts through it.
	 */
	private Handler mainHandler;
	TelephonyManager telephonyManager;
	WifiManager wifiManager;
	/**
	 * A PriorityBlockingQueue is unbounded and orders by natural ordering, so queued tasks must be
	 * Comparable, and 10 is only the initial capacity.
	 */
	private final BlockingQueue taskQueue = new PriorityBlockingQueue(10);
	private final ThreadFactory threadFactory = new NetworkThreadFactory(this);
	/**
	 * With an unbounded queue the pool stays at its two core threads and extra tasks wait in
	 * priority order; the discard policy applies only to rejected tasks.
	 */
	private final ExecutorService executor = new ThreadPoolExecutor(2, 20, 1L,
			TimeUnit.SECONDS, this.taskQueue, this.threadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());
	final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

	/**
	 * Forwards to the tracker created in onCreate.
	 */
	@Override
	public void onActivityCreated(Activity activity) {
		
		activityCallback.onActivityCreated(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityCallback.onActivityDestroyed(activity);
	}

	

	@Override
	public void onCreate() {
		super.onCreate();
		activityCallback = new ActivityTracker(this);
		// Preferences come first, because initWeiboKey, checkVersionOnStart and the API server
		// lookup below all read them.
		preferences = PreferencesHelper.getInstance(this);
		network = NetworkExecutor.getInstance(this);
		timelineStore = CacheDatabase.getInstance(this);
		dataProvider = AccountManager.getInstance(this);

		// Set before any task can deliver, since deliverResult posts through it.
		mainHandler = new Handler(getMainLooper());

		// If the database cannot be opened, the process kills itself rather than run without
		// storage.
		try {
			WeiboDatabaseHelper.getInstance(this).openDataBase();
		} catch (Exception e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		toneManager = SoundPlayer.getInstance(this);
		sessionTracker = ImageUtils.getInstance();
		componentManager = TempFileManager.getInstance(this);
		// The key must be loaded before the SDK client is created below, so the client is built
		// from that configuration.
		initWeiboKey();
		checkVersionOnStart();
		// The API server comes from the "KEY_API_SERVER" preference when present, else the
		// built-in default, and is written into SdkConfig before the client is created.
		SdkConfig.getInstance().set("key.http.api.server",
				preferences.getString("KEY_API_SERVER",
						"https://api.weibo.cn/2/"));
		network.setSdkClient(SdkClientFactory.getInstance(this).createClient());
		// Only the main thread gets this handler; crashes on pool threads are not routed here.
		Thread.currentThread().setUncaughtExceptionHandler(this);
	}

	private SoundPlayer toneManager;
	private PreferencesHelper preferences;
	private ImageUtils sessionTracker;
	TempFileManager componentManager;

	public SoundPlayer getToneManager() {
		return toneManager;
	}

	public PreferencesHelper getPreferences() {
		return preferences;
	}

	public ImageUtils getImageUtils() {
		return sessionTracker;
	}

	public TempFileManager getTempFileManager() {
		return componentManager;
	}

	/**
	 * Initialises the SDK with the saved wm (null on first run, which becomes an empty string),
	 * then reads back the SDK's value. On first run that value is saved under WM_KEY. Later, if it
	 * equals the saved one or the literal below, nothing is written; otherwise it goes under
	 * "weibo_wm", and WM_KEY keeps the first value.
	 */
	private void initWeiboKey() {
		String savedWm = preferences.getString(WM_KEY, null);

		initSdkWithKey(savedWm);
		String wm = getWM();
		if (savedWm == null) {
			preferences.putString(WM_KEY, wm);
		} else {
			if ((wm.equals("3333_1002")) || (wm.equals(savedWm))) {
				return;
			}
			preferences.putString("weibo_wm", wm);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		WeiboDatabaseHelper.getInstance(this).close();
		toneManager.release();
	}

	/**
	 * Plays only when the "isHaveTones" preference is true; it defaults to false.
	 */
	void playToneIfEnabled(int soundId) {
		if (this.preferences.getBoolean("isHaveTones", false))
			this.toneManager.playSound(soundId);
	}

	/**
	 * The SDK config is reset synchronously before the task is queued, so the login task never
	 * runs with the old session's settings.
	 */
	public void loginWithGsid(int requestId,
			Callback callback, String uid, String gsid,
			String cptId, String cptCode) {
		network.resetSDKConfig();
		
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		executor.execute(new GsidLoginTask(this, callbackRef,
				gsid, uid, cptId, cptCode,
				requestId));
	}

	/**
	 * commentOri is an int here but a boolean in createComment; both are forwarded as given.
	 */
	public void replyComment(int requestId,
			Callback callback, String statusId,
			String commentId, String content, int commentOri,
			boolean isComment, boolean withoutMention, String cptId,
			String cptCode) {
		
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		executor.execute(new ReplyCommentTask(this, callbackRef,
				statusId, commentId, content, commentOri,
				isComment, withoutMention, cptId, cptCode,
				requestId));
	}

	/**
	 * The task's constructor takes the report fields first and the callback reference and request
	 * id last.
	 */
	public void report(int requestId,
			Callback callback, String statusId,
			String reasonText, int from, String remark,
			int reportType) {
		
		WeakReference callbackRef = new WeakReference<Callback>(
				callback);
		executor.execute(new ReportTask(this, statusId, reasonText,
				from, remark, reportType, callbackRef,
				requestId));
	}

	public void repost(int requestId,
			Callback callback, String status,
			String statusId, int isComment, String reason,
			int withoutMention, String cptId, String cptCode) {
		
		WeakReference<Callback> callbackRef = new WeakReference<Callback>(
				callback);
		executor.execute(new RepostTask(this, callbackRef,
				requestId, callback, status, statusId,
				isComment, reason, withoutMention, cptId,
				cptCode));
	}

	/**
	 * Both file tasks take the file name and the weakly held callback; saving also takes the list
	 * object itself.
	 */
	public void loadListFromFile(int requestId,
			Callback callback, String fileName) {
		WeakReference callbackRef = new WeakReference(
				callback);

		executor.execute(new LoadListFromFileTask(this, callbackRef,
				fileName, requestId));
	}

	public void saveListToFile(int requestId,
			Callback callback, List list, String fileName) {
		WeakReference callbackRef = new WeakReference(
				callback);

		executor.execute(new SaveListToFileTask(this, callbackRef,
				fileName, list, requestId));
	}

	/**
	 * Only the image URL and the callback reference go to the task.
	 */
	public void saveLargeImage(int requestId,
			Callback callback, String imageUrl) {

		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new SaveImageTask(this, callbackRef,
				imageUrl, requestId));
	}

	/**
	 * range is forwarded unchanged with keyword, count and page.
	 */
	public void searchAtUsers(int requestId,
			Callback callback, String keyword, int count,
			int page, int range) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new SearchAtUsersTask(this, callbackRef,
				requestId, callback, keyword, count, page,
				range));
	}

	public void searchStatuses(int requestId,
			Callback callback, String keyword, int page,
			int count) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new SearchStatusesTask(this, callbackRef,
				requestId, callback, keyword, page, count));
	}

	public void searchUsers(int requestId,
			Callback callback, String keyword, int page,
			int count) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new SearchUsersTask(this, callbackRef,
				requestId, callback, keyword, page, count));
	}

	/**
	 * skey and gsid are passed explicitly, separate from the current account, together with state
	 * and captcha id and code.
	 */
	public void sendPrivateMessage(int requestId,
			Callback callback, String uid,
			String reminder, String skey, String gsid,
			String text, int state, String cptId,
			String cptCode) {

		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new SendPrivateMessageTask(this,
				callbackRef, requestId, callback, uid,
				reminder, skey, gsid, text,
				state, cptId, cptCode));
	}

	private void updateStatusWithoutPicture(int requestId,
			Callback callback, String content, double latitude,
			double longitude, String cptId, String cptCode,
			int type) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new UpdateStatusTask(this, callbackRef,
				requestId, callback, content, type,
				latitude, longitude, cptId, cptCode));
	}

	/**
	 * A null picPath selects the text-only task; any other value selects
	 * UpdateStatusWithLocationTask with the picture path.
	 */
	public void updateStatus(int requestId,
			Callback callback, String content, String picPath,
			double latitude, double longitude, String cptId,
			String cptCode, int type) {
		if (picPath == null) {
			updateStatusWithoutPicture(requestId, callback, content, latitude, longitude, cptId, cptCode, type);
		} else {
			updateStatusWithPicture(requestId, callback, content, picPath, latitude, longitude, cptId, cptCode, type);
		}
	}

	/**
	 * Profile image URL, description and name are forwarded together in one task.
	 */
	public void updateUserInfo(int requestId,
			Callback callback, String profileImageUrl, String description,
			String name) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new UpdateUserInfoTask(this,
				callbackRef, requestId, callback, profileImageUrl,
				description, name));
	}

	public void postNavigatorBlog(int requestId,
			Callback callback) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new PostNavigatorBlogTask(this,
				callbackRef, requestId, callback));
	}

	public void updateUserRemark(int requestId,
			Callback callback, String userId,
			String remark) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new UpdateUserRemarkTask(this,
				callbackRef, requestId, callback, userId,
				remark));
	}

	/**
	 * The picture path and type go to UpdateUserPortraitTask.
	 */
	public void updateUserPortrait(int requestId,
			Callback callback, String picPath, int type) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new UpdateUserPortraitTask(this,
				callbackRef, requestId, callback, picPath,
				type));
	}

	/**
	 * Stores the installed version code on first sight and clears the "isFirst" flag. Failures
	 * such as a missing package entry are only printed.
	 */
	private void checkVersionOnStart() {
		try {
			boolean isFirst = this.preferences.getBoolean("isFirst", true);
			String versionValue = String.valueOf(getApplicationContext()
					.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			String versionCode = this.preferences
					.getString("current_version", null);
			if (null == versionCode) {
				this.preferences.putString("current_version",
						versionValue);
				versionCode = versionValue;
			}
			if ((isFirst) || versionCode.equals(versionValue)) {
			}
			preferences.putBoolean("isFirst", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateStatusWithPicture(int requestId,
			Callback callback, String content, String picPath,
			double latitude, double longitude, String cptId,
			String cptCode, int type) {
		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new UpdateStatusWithLocationTask(this,
				callbackRef, requestId, callback, content,
				picPath, latitude, longitude, type,
				cptId, cptCode));
	}

	private JSONObject cachedConfig;

	/**
	 * The parsed config is cached after the first successful read. If reading or parsing throws,
	 * the cache stays null and the next call tries again.
	 */
	public JSONObject loadConfigJson() throws IOException, JSONException {
		JSONObject config;
		if (this.cachedConfig != null) {
			config = this.cachedConfig;
		} else {
			InputStream in = getAssets().open("cfg.json");
			// The buffer is sized from available() before any bytes are read.
			byte[] buf = new byte[in.available()];
			while ((in.read(buf)) != -1) {
			}

			this.cachedConfig = new JSONObject(new String(buf));
			config = this.cachedConfig;
		}
		return config;
	}

	/**
	 * The log path is passed as given to SendCrashLogTask.
	 */
	public void sendCrashLog(int requestId,
			Callback callback, String logPath) {

		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new SendCrashLogTask(this, callbackRef,
				requestId, callback, logPath));
	}

	/**
	 * Logs the crash and hands the throwable to ShowErrorPageTask on a new thread; the previous
	 * handler is not called.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		logger.error("catch crash error...");

		new Thread(new ShowErrorPageTask(this, throwable)).start();
	}

	/**
	 * The URL is forwarded unchanged to ShorturlTask.
	 */
	public void fetchShortUrlInfo(int requestId,
			Callback callback, String url) {

		WeakReference callbackRef = new WeakReference(
				callback);
		executor.execute(new ShorturlTask(this, callbackRef,
				requestId, callback, url));
	}
	


	/**
	 * Toasts need a looper thread, so call these from the main thread, for example inside a
	 * callback.
	 */
	public void showToast(String message) {
		android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show();
	}

	public void showToastRes(int resourceID) {
		android.widget.Toast.makeText(this, resourceID, android.widget.Toast.LENGTH_LONG).show();
	}

	/**
	 * gravity and the offsets are applied before show.
	 */
	public void showToastWithGravity(String message, int gravity, int xOffset,
			int yOffset) {
		android.widget.Toast toast = android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}
	

}

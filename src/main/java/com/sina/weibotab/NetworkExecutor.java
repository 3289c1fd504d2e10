/*
 * Provides one shared instance per process that wraps an SdkClient. Most methods pass their
 * arguments straight to the client and return its result on the caller's thread, throwing
 * WeiboException, and the requestCode and Callback parameters many of them take are not read. The
 * constructor must run in a fixed order: it reads the native CID and KEY values, then builds the
 * properties from them, then writes the SDK's global configuration, and only then creates the
 * client. Images come from the ImageCacheManager cache, and a cache miss queues a load on a
 * bounded thread pool whose results reach a Callback through a weak reference on the main thread.
 */
package com.sina.weibotab;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sina.log.Logger;
import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.AtUsers;
import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.CommentList;
import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.FavoritesList;
import com.sina.weibosdk.entity.GroupList;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.HotTopicList;
import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.entity.MessageCountList;
import com.sina.weibosdk.entity.MessageList;
import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.RelationList;
import com.sina.weibosdk.entity.Remind;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.entity.ShorturlList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.Topic;
import com.sina.weibosdk.entity.TopicList;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.entity.UserInfoList;
import com.sina.weibosdk.entity.VerifyCode;
import com.sina.weibosdk.exception.WeiboException;

import com.sina.weibotab.component.PreferencesHelper;
import com.sina.weibotab.image.ImageCacheManager;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.LoadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class NetworkExecutor implements ClientInfo {

	/**
	 * These are fallback values for the getters. initProperties stores all four keys, so a getter
	 * falls back only if a key is later removed from mProperties.
	 */
	private final static String WM_VALUE = "3333_0001";
	private final static String FROM_VALUE = "1025998020";
	private static final String UPLOAD_LOG = "upload_log";
	/**
	 * These are static but are reassigned by initNative on every construction. calculateSKey reads
	 * KEY directly rather than through getKEY, so a "pin" property that differs from KEY does not
	 * affect the signatures.
	 */
	private static String CID = null;
	private static String KEY = null;
	private static final String LIBRARY = "sina_key_c";

	static {
		// Runs once when the class is initialised, before any instance exists, so the native
		// getNativeCID and getNativeKEY methods are bound before the constructor calls them. If
		// the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary(LIBRARY);
	}

	/**
	 * Holds the values behind the four ClientInfo getters. It is filled once in initProperties and
	 * only read after that.
	 */
	private Properties mProperties;
	/**
	 * This is a work queue limited to 10 pending entries, handed to the image pool below.
	 */
	private final BlockingQueue sPoolImageQueue = new LinkedBlockingQueue(
			10);
	private final ThreadFactory sImageThreadFactory = new NetworkThreadFactory2(
			this);

	/**
	 * Builds the image pool from the numbers 10 and 20, a one-second time value, the bounded
	 * queue, the thread factory and a rejection handler. The factory and the handler each receive
	 * this executor.
	 */
	private final ExecutorService imageExecutor = new NetworkThreadPool(this, 10, 20, 1,
			TimeUnit.SECONDS, sPoolImageQueue, sImageThreadFactory,
			new RejectedTaskHandler(this));
	
	private final Logger log = LogManager.getLogger(LogManager.CHANNEL_2);
	/**
	 * Bound to the main looper. doCallback posts every result through it, so Callback code always
	 * runs on the UI thread, whichever pool thread finished the work.
	 */
	private final Handler uiHandler;
	/**
	 * Not final, because setSdkClient may replace it. Every forwarding method reads this field
	 * when it is called, so a replacement affects all later requests.
	 */
	private SdkClient sdkClient;
	private final Weibo weibo;
	/**
	 * The image cache shared by getImage, getImageFromCach and deleteSelectedCacheFile.
	 */
	ImageCacheManager cacheManager;
	private final PreferencesHelper mSharePreferenceManager;
	// ---------------------------------------------------------------------

	private static NetworkExecutor sInstance;

	/**
	 * Synchronized, so concurrent first calls create exactly one instance. On later calls the
	 * context argument is ignored.
	 */
	public synchronized static NetworkExecutor getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NetworkExecutor(context);
		}
		return sInstance;
	}

	public SdkClient getSdkClient() {
		return sdkClient;
	}

	public void setSdkClient(SdkClient sdkClient) {
		this.sdkClient = sdkClient;
	}

	/**
	 * The application context must be a Weibo, or the cast throws ClassCastException. initNative
	 * has to run before initProperties, because the properties store CID and KEY. initProperties
	 * has to run before initSDKConfig, because getFrom and getWM read mProperties. initSDKConfig
	 * runs before the client is created.
	 */
	private NetworkExecutor(Context context) {
		this.weibo = (Weibo) context.getApplicationContext();
		mSharePreferenceManager = weibo.getPreferences();
		initNative();
		uiHandler = new Handler(context.getMainLooper());
		initProperties(); 
		initSDKConfig();
		sdkClient = SdkClientFactory.getInstance(context).createClient();
		cacheManager = ImageCacheManager.getInstance(context);
	}

	private void initNative() {
		CID = getNativeCID();
		KEY = getNativeKEY();
	}

	public Weibo getApplication() {
		return weibo;
	}

	@Override
	public String getKEY() {
		// Returns the stored "pin" value. KEY is used only when that key is absent.
		return mProperties.getProperty("pin", KEY);
	}

	@Override
	public String getC() {
		return mProperties.getProperty("c", CID);
	}

	@Override
	public String getWM() {
		return mProperties.getProperty("wm", WM_VALUE);
	}

	@Override
	public String getFrom() {
		return mProperties.getProperty("from", FROM_VALUE);
	}

	/**
	 * WM comes from the application's config JSON. An IOException or JSONException falls back to
	 * WM_VALUE, with a stack trace printed. "c", "pin" and "from" always come from the native
	 * values and the constant.
	 */
	private void initProperties() {
		mProperties = new Properties();
		String wm;
		try {
			wm = (String) weibo.loadConfigJson().get("WM");
		} catch (IOException e) {
			e.printStackTrace();
			wm = WM_VALUE;
		} catch (JSONException e) {
			e.printStackTrace();
			wm = WM_VALUE;
		}
		mProperties.put("c", CID);
		mProperties.put("pin", KEY);
		mProperties.put("wm", wm);
		mProperties.put("from", FROM_VALUE);
	}
	
	/**
	 * 上传用户信息
	 * @param requestCode
	 * @param callback
	 * @param isNewInstall
	 */
	public Result deallogUserInformation(int requestCode,final Callback callback,boolean isNewInstall) throws WeiboException{
			// Builds a lowercase fingerprint of the device details and compares it with the last
			// one stored. It returns null without a network call when they match. Otherwise it
			// submits the same fields separately to the SDK and returns the SDK's Result.
			StringBuilder sb = new StringBuilder();
			final TelephonyManager tm = (TelephonyManager) weibo.getSystemService(Context.TELEPHONY_SERVICE);
			//act
			String act = "install";
			//IMEI/UID(deviceid)
			String deviceid = TextUtils.isEmpty(tm.getDeviceId()) ? "" : tm.getDeviceId();
			//型号(devicemodel)
			String devicemodel= android.os.Build.MODEL;
			//网络类型（网络接入方式）
			String networkagency = "";
			ConnectivityManager cm = (ConnectivityManager)weibo.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Left as "" when there is no active or available network. Any type other than
			// TYPE_MOBILE is reported as "wifi".
			if(info != null && info.isAvailable()){
				networkagency = info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "wifi";
			}
			//imsi
			String imsi = TextUtils.isEmpty(tm.getSubscriberId()) ? "" : tm.getSubscriberId();
			//gsid(UID)
			String gsid = "";
			// Sends the current user's uid, or "" when no user is logged in.
			if (weibo.getCurrentUser() != null) {
				gsid = weibo.getCurrentUser().getUid();
			}
			//install or cover
			String mtype = isNewInstall ? "NEW" : "COVER";
			//platform:Android
			String platform = "Android";
			//OS
			String os = "Android";
			//mac
			final WifiManager wm = (WifiManager) weibo.getSystemService(Context.WIFI_SERVICE);
			String mac = "";
			WifiInfo wifiInfo = wm.getConnectionInfo();
			// Becomes "" when there is no connection info or the MAC address is null.
			if (wifiInfo != null) {
				mac = wifiInfo.getMacAddress();
				mac = mac == null ? "" : mac;
			}
			//posid
			String posid = "pos4ff54ca63cdba";
			//info
			String	screenInfo = new StringBuilder().append(
					WeiboUtils.getScreenWidth(weibo)).append("+")
					.append(WeiboUtils.getScreenHeight(weibo)).toString();
			//dinfo
			String dinfo = new StringBuilder().append(
					WeiboUtils.getPhysicalWidth(weibo)).append("_")
					.append(WeiboUtils.getPhysicalHeight(weibo)).toString();
			// The key=value pairs are joined with no separator, for example "act=installimei=...".
			// This string serves only as a fingerprint for comparison, and the SDK receives the
			// fields individually.
			sb.append("act=").append(act);
			sb.append("imei=").append(deviceid);
			sb.append("mobile_type=").append(devicemodel);
			sb.append("agency=").append(networkagency);
			sb.append("imsi=").append(imsi);
			sb.append("uid=").append(gsid);
			sb.append("type=").append(mtype);
			sb.append("platform=").append(platform);
			sb.append("os=").append(os);
			sb.append("mac=").append(mac);
			sb.append("posid=").append(posid);
			sb.append("info=").append(screenInfo);
			sb.append("dinfo=").append(dinfo);
			// The stored fingerprint is already lowercase, and the comparison ignores case, so
			// differences in letter case alone never trigger a new upload.
			String prelog = mSharePreferenceManager.getString(UPLOAD_LOG, "");
			//如果两次的用户信息完全一致，则不上传
			if(prelog.equalsIgnoreCase(sb.toString().toLowerCase()))
				return null;
			// The fingerprint is saved only after submitInstallInfo returns. If the call throws,
			// nothing is stored, and the next call submits again.
			Result result = sdkClient.submitInstallInfo(act, deviceid, devicemodel, networkagency, imsi, gsid, mtype, platform, os, mac, posid, screenInfo, dinfo);
			mSharePreferenceManager.putString(UPLOAD_LOG,sb.toString().toLowerCase());
			return result;
			
	}

	/**
	 * Takes the MD5 string of user + KEY and picks the characters at indexes 1, 5, 2, 10, 17, 9,
	 * 25 and 27, in that order, then lowercases them. For example, the digest
	 * "0123456789abcdef0123456789abcdef" yields "152a199b". The digest must be at least 28
	 * characters long, or the array access throws.
	 */
	public String calculateSKey(String user){
		String skey = Md5Util.md5(user+ KEY);
		char[] arr = skey.toCharArray();
		StringBuffer sb = new StringBuffer();
		sb.append(arr[1]).append(arr[5]).append(arr[2]).append(arr[10]).append(arr[17]).append(arr[9]).append(arr[25]).append(arr[27]);
		return sb.toString().toLowerCase();
	}

	// ---------------------------------------------------------------------

	final boolean checkCallbackState(WeakReference weakReference) {
		// Returns true when the caller should abandon the work: the callback has been collected or
		// reports itself disabled. Returns false when the callback is still alive and enabled.
		Callback callback = (Callback) weakReference.get();
		if (callback == null || !callback.isEnabled()) {
			return true;
		}
		return false;
	}

	/**
	 * When success is false, the result must be a Throwable, otherwise IllegalArgumentException is
	 * thrown on the calling thread before anything is posted. A live, enabled callback gets the
	 * result through a CallbackRunnable2 posted to the main-thread handler.
	 */
	final void doCallback(final WeakReference weakReference, final int requestCode, final Object result, final boolean success) {
		final Callback callback = (Callback) weakReference.get();
		if (callback != null && callback.isEnabled()) {
			if (!success && !(result instanceof Throwable)) {
				throw new IllegalArgumentException("出现错误时结果类型必须为 Throwable!");
			}
			uiHandler.post(new CallbackRunnable2(this, success, callback, requestCode, result));
		} else {
			// A collected or disabled callback causes the result to be dropped, with only a log
			// line.
			log.info("弱引用释放或者Callback失效");
		}
	}

	// ---------------------------------------------------------------------

	public UserInfo createBlack(String uid) throws WeiboException {
		return sdkClient.createBlack(uid);
	}

	public Comment createComment(int requestCode,final Callback callback,
			String statusId, String content, boolean is_comment, boolean comment_ori, String cpt_id,
			String cpt_code) throws WeiboException {
		return sdkClient.createComment(statusId, content, is_comment, comment_ori, cpt_id, cpt_code);
	}

	public Favorite createFavorite(String id) throws WeiboException {
		return sdkClient.createFavorite(id);
	}

	public UserInfo createFriendship(String uid, String cpt_id, String cpt_code)
			throws WeiboException {
		return sdkClient.createFriendship(uid, cpt_id, cpt_code);
	}

	public Topic createTopic(String name) throws WeiboException {
		return sdkClient.createTopic(name);
	}

	public Favorite deleteFavorite(String id) throws WeiboException {
		return sdkClient.deleteFavorite(id);
	}

	public Result destroyBatchMessageByUid(String friendId, int flag,
			String type, String extend) throws WeiboException {
		// type and extend are accepted but not forwarded.
		return sdkClient.destroyBatchMessageByUid(friendId, flag);
	}

	public UserInfo destroyBlack(String uid) throws WeiboException {
		return sdkClient.destroyBlack(uid);
	}

	public Comment destroyComment(String id) throws WeiboException {
		return sdkClient.destroyComment(id);
	}

	public UserInfo destroyFriendship(String user_id) throws WeiboException {
		return sdkClient.destroyFriendship(user_id);
	}

	public Status destroyStatus(String id) throws WeiboException {
		return sdkClient.destroyStatus(id);
	}

	public Result destroyTopic(String name) throws WeiboException {
		return sdkClient.destroyTopic(name);
	}

	public StatusList fetchAtMeTimeline(int requestCode,
			final Callback callback, int page, int count, String since_id,
			String max_id) throws WeiboException {
		// The two trailing arguments are always fixed at 0.
		return sdkClient.fetchAtMeTimeline(page, count, since_id, max_id, 0, 0);
	}

	public CommentList fetchCommentsAtMe(int requestCode,
			final Callback callback, int page, int count, String since_id, String max_id) throws WeiboException {
		return sdkClient.fetchCommentsAtMe(page, count, since_id, max_id, 0, 0);
	}

	public CommentList fetchCommentsByMe(int requestCode,
			final Callback callback, int page, int count, String since_id, String max_id) throws WeiboException {
		return sdkClient.fetchCommentsByMe(page, count, since_id, max_id, 0);
	}

	public CommentList fetchCommentsToMe(int requestCode,
			final Callback callback, int page, int count, String max_id, String since_id) throws WeiboException {
		// Unlike its sibling methods, this one takes max_id before since_id and passes them to the
		// SDK in that same order.
		return sdkClient.fetchCommentsToMe(page, count, max_id, since_id, 0);
	}

	public StatusList fetchFriendsTimeline(String uid, int page, int count,
			int feature, String since_id, String max_id)
			throws WeiboException {
		return sdkClient.fetchFriendsTimeline(uid, page, count, feature, since_id, max_id);
	}

	public StatusList fetchGroupsTimeline(
			String group_id, String pull, String max_id, String min_id, int standwrite,int friends_only,
			int page, int count, int feature) throws WeiboException {
		return sdkClient.fetchGroupsTimeline(group_id, pull, max_id, min_id, standwrite, friends_only, page, count, feature);
	}

	public HotStatusList fetchHotCommentDaily(int requestCode,
			final Callback callback, int count, int cid, int from1,
			int page) throws WeiboException {
		return sdkClient.fetchHotCommentDaily(count, cid, from1, page);
	}

	public StatusList fetchHotStatusNearby(int requestCode,
			final Callback callback, double mapLongitude,
			double mapLatitude, int page, int number, int posid,
			long appcode, long count, int community_id)
			throws WeiboException {
		return sdkClient.fetchHotStatusNearby(mapLongitude, mapLatitude, page, number, posid, appcode, count, community_id);
	}

	public HotStatusList fetchHotStatusDaily(int requestCode,
			final Callback callback, int cid, int list_type, int appcode,
			int page, int chk_num) throws WeiboException {
		return sdkClient.fetchHotStatusDaily(cid, list_type, appcode, page, chk_num);
	}

	public HotTopicList fetchHourlyTopicList(int requestCode,
			final Callback callback, boolean detail, int page)
			throws WeiboException {
		return sdkClient.fetchHourlyTopicList(detail, page);
	}

	public MessageList fetchMessageList(int requestCode,
			final Callback callback, String uid, int count, int appcode,
			String since_id, String max_id, int page) throws WeiboException {
		return sdkClient.fetchMessageList(uid, count, appcode, since_id, max_id, page);
	}
	
	public MessageList fetchMessageList(String uid, int count, int appcode,
			String since_id, String max_id, int page) throws WeiboException {
		return sdkClient.fetchMessageList(uid, count, appcode, since_id, max_id, page);
	}	
	
	public MessageUserList fetchMessageUserList(int requestCode,
			final Callback callback, int count, int page, int type, int page_type) throws WeiboException {
		return sdkClient.fetchMessageUserList(count, page, type, page_type);
	}

	public MessageCountList fetchcountBatchMessageList(int requestCode,
			final Callback callback, String uids, int from) throws WeiboException {
		return sdkClient.fetchcountBatchMessageList(uids, from);
	}

	public UserInfoList fetchMyFansList(int requestCode,
			final Callback callback, String uid, int page, int page_type,
			int count, int from1) throws WeiboException {
		return sdkClient.fetchMyFansList(uid, page, page_type, count, from1);
	}

	public FavoritesList fetchMyFavTimeline(int requestCode,
			final Callback callback, int count, int page, int id)
			throws WeiboException {
		return sdkClient.fetchMyFavTimeline(count, page, id);
	}

	public UserInfoList fetchMyFollowersList(int requestCode,
			final Callback callback, String uid, int page, int page_type,
			int count, int from1) throws WeiboException {
		return sdkClient.fetchMyFollowersList(uid, page, page_type, count, from1);
	}

	public StatusList fetchMyTimeline(int requestCode,
			final Callback callback, String uid, int page, int count,
			int type) throws WeiboException {
		return sdkClient.fetchMyTimeline(uid, page, count, type);
	}

	public StatusList fetchPublicTimeLine(int requestCode,
			final Callback callback, int count, int page) throws WeiboException {
		return sdkClient.fetchPublicTimeLine(count, page);
	}

	public CommentList fetchStatusCommentList(int requestCode,
			final Callback callback, String id, int page, int count,
			String since_id, String max_id, int filter_by_author, int filter_by_source)
			throws WeiboException {
		return sdkClient.fetchStatusCommentList(id, page, count, since_id, max_id, filter_by_author, filter_by_source);
	}

	public StatusList fetchStatusForwardList(int requestCode,
			final Callback callback, String id, int page, int count,
			String since_id, String max_id, int filter_by_author, int filter_by_source) throws WeiboException {
		return sdkClient.fetchStatusForwardList(id, page, count, since_id, max_id, filter_by_author, filter_by_source);
	}

	public TopicList fetchTopicList(int requestCode,
			final Callback callback, String pages, int exact_match, boolean isPay,
			int count) throws WeiboException {
		return sdkClient.fetchTopicList(pages, exact_match, isPay, count);
	}

	public GroupList fetchUserFriendGroup(int requestCode,
			final Callback callback, String uid, String sort,
			int visibility) throws WeiboException {
		return sdkClient.fetchUserFriendGroup(uid, sort, visibility);
	}

	/**
	 * Builds "manufacturer-model__weibo__version__android", with runs of whitespace in the version
	 * turned into underscores. For example, version "1.2 beta" becomes "1.2_beta". Any exception,
	 * including a null version from getVersion, writes "unknown" in the version slot. The result
	 * is URL-encoded with the single-argument URLEncoder.encode, which uses the platform default
	 * charset.
	 */
	private String generateUA(Context context) {
		StringBuilder sb = new StringBuilder();
		// 手机型号
		sb.append(android.os.Build.MANUFACTURER).append("-").append(android.os.Build.MODEL);
		sb.append("__");
		// app name
		sb.append("weibo");
		sb.append("__");
		// version name
		try {
			sb.append(getVersion(context).replaceAll("\\s+", "_"));
		} catch (Exception e) {
			sb.append("unknown");
		}
		sb.append("__");
		// andoid 操作系统
		sb.append("android");
		
		return URLEncoder.encode(sb.toString());
	}

	public RelationList getBatchFriendsRelation(int requestCode,
			final Callback callback, String uids) throws WeiboException {
		return sdkClient.getBatchFriendsRelation(uids);
	}

	public VerifyCode getCaptcha(int requestCode, final Callback callback) throws WeiboException {
		return sdkClient.getCaptcha();
	}

	public UserInfoList getFriends(int requestCode,
			final Callback callback, String uid, int count, int page,
			int friendship_special, int base_app) throws WeiboException {
		// Forwards to fetchMyFollowersList, passing friendship_special as page_type and base_app
		// as from1.
		return sdkClient.fetchMyFollowersList(uid, page, friendship_special, count, base_app);
	}

	// ---------------------------------------------------------------------

	/**
	 * 从本地请求
	 * 
	 * @param request
	 * @param callback
	 * @return
	 */
	public Bitmap getImageFromCach(ImageRequest request, Callback callback) {
		// Checks the cache only and returns null on a miss, without starting a load. The callback
		// is not used.
		return cacheManager.getCache().getBitmap(request);
	}

	public boolean deleteSelectedCacheFile(ImageRequest request) {
		// Removes the request's entry from the memory cache only and returns what the cache
		// reports.
		return cacheManager.getCache().removeFromMemory(request);
		
	}
	/**
	 * 从服务器、数据库请求图片
	 * 
	 * @param request
	 * @param loadCallback
	 * @param resultCallback
	 * @return
	 */
	public Bitmap getImage(ImageRequest request, LoadCallback loadCallback, Callback resultCallback) {
		// Returns a cached bitmap immediately. On a miss it returns null and queues a
		// BitmapLoadCallable on the image pool. The result callback is held only through a
		// WeakReference, so a caller that goes away can be garbage collected while the load is
		// pending.
		Bitmap bitmap = cacheManager.getCache().getBitmap(request);
		if (bitmap == null) {
			WeakReference weakReference = new WeakReference(resultCallback);
			FutureTask<Bitmap> task = new FutureTask(new BitmapLoadCallable(this, weakReference, request, loadCallback));
			imageExecutor.execute(task);
		}
		return bitmap;
	}

	public Status getSingleStatus(String id) throws WeiboException {
		return sdkClient.getSingleStatus(id);
	}

	public Remind getUnreadCounts(int requestCode,
			final Callback callback, User user) throws WeiboException {
		return sdkClient.getUnreadCounts("",user.getGsid(), calculateSKey(user.getUid()));
	}

	public UserInfo getUserInfo(String uid, String nickName) throws WeiboException {
		return sdkClient.getUserInfo(uid, nickName);
	}

	private String getVersion(Context context) throws PackageManager.NameNotFoundException {
		// Returns null when there is no package info. generateUA then hits a NullPointerException
		// on replaceAll and writes "unknown".
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		if (info == null) {
			return null;
		}
		return info.versionName;
	}

	public void initSDKConfig() {
		SdkConfig config = SdkConfig.getInstance();
		// from and wm are read through mProperties, but c is written from the raw native CID. Both
		// timeouts are 30 * 1000 = 30000 ms.
		config.set("key.weibosdk.from", getFrom());
		config.set("key.weibosdk.wm", getWM());
		config.set("key.weibosdk.c", CID);
		config.set("key.weibosdk.ua", generateUA(getApplication()));
		config.set("key.weibosdk.isdebug", false);
		config.set("key.weibosdk.log.file", false);
		config.set("key.weibosdk.http.connectiontimeout", 30 * 1000);
		config.set("key.weibosdk.https.connectiontimeout", 30 * 1000);
	}

	public void initSDKConfig(String oldwm) {
		SdkConfig config = SdkConfig.getInstance();
		
		config.set("key.weibosdk.oldwm", oldwm);
	}

	public void initSDKConfig(User user) {
		SdkConfig config = SdkConfig.getInstance();
		
		// Sets the per-user session values: the signature computed from the uid, and the user's
		// gsid. resetSDKConfig clears both back to empty strings.
		config.set("key.weibosdk.s", calculateSKey(user.getUid()));
		config.set("key.weibosdk.gsid", user.getGsid());
	}
	
	public void resetSDKConfig(){
		SdkConfig config = SdkConfig.getInstance();
		config.set("key.weibosdk.s", "");
		config.set("key.weibosdk.gsid", "");
	}

	public User login(int requestCode, final Callback callback,
			String username, String password, String cpt_id,String cpt_code) throws WeiboException {
		// The signature is computed over username and password joined together, for example
		// "alice" + "pw" signs "alicepw".
		return sdkClient.login(username, password, false, calculateSKey(username+password),cpt_id,cpt_code);
	}

	/**
	 * Logs in with a null username and password, signing only the uid. Any exception is printed
	 * and swallowed, so null means failure.
	 */
	public User login(String uid, String cpt_id,String cpt_code) {
		User user = null;
		try {
			user = sdkClient.login(null, null, false, calculateSKey(uid),cpt_id,cpt_code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	public Comment replyComment(String id, String cid, String content, int comment_ori, boolean is_comment,
			boolean without_mention, String cpt_id, String cpt_code) throws WeiboException {
		return sdkClient.replyComment(id, cid, content, comment_ori, is_comment, without_mention, cpt_id, cpt_code);
	}

	public Result report(String id, String reasonText, int from,
			String remark, int report_type) throws WeiboException {
		return sdkClient.report(id, reasonText, from, remark, report_type);
	}

	public Status repostStatus(int requestCode, final Callback callback, String status,
			String id, int is_comment, String reason, int without_mention, String cpt_id,
			String cpt_code) throws WeiboException {
		return sdkClient.repostStatus(status, id, is_comment, reason, without_mention, cpt_id, cpt_code);
	}

	/**
	 * 保存当前原始大图
	 * 
	 */
	public String saveLargeImage(String imgUrl) throws IOException {
		// Copies the cached original image file to a second cache location and returns the copy's
		// absolute path. It throws IOException when the cached original does not exist.
		File oldFile = ImageLoader.getInstance(weibo).getCacheFile(imgUrl);
		File newFile = ImageLoader.getInstance(weibo).getCacheNewFile(imgUrl);
		
		if (!oldFile.exists() || !oldFile.exists()) {
			throw new IOException();
		}
		
		org.apache.commons.io.FileUtils.copyFile(oldFile,newFile);
		
		return newFile.getAbsolutePath();
	}

	public AtUsers searchAtUsers(int requestCode,
			final Callback callback, String q, int page, int count, int range)
			throws WeiboException {
		return sdkClient.searchAtUsers(q, page, count, range);
	}

	public StatusList searchStatuses(int requestCode,
			final Callback callback, String q, int page, int count)
			throws WeiboException {
		return sdkClient.searchStatuses(q, page, count);
	}

	public UserInfoList searchUsers(int requestCode,
			final Callback callback, String q, int page, int count)
			throws WeiboException {
		return sdkClient.searchUsers(q, page, count);
	}

	public Message sendPrivateMSg(int requestCode,
			final Callback callback, String uid, String reminder,
			String skey, String gsid, String text,
			int state, String cpt_id, String cpt_code)
			throws WeiboException {
		return sdkClient.sendPrivateMSg(uid, reminder, skey, gsid, text, state, cpt_id, cpt_code);
	}

	public Result setUnreadRemind(String num, String unreadType)
			throws WeiboException {
		return sdkClient.setUnreadRemind(num, unreadType);
	}

	public Status updateStatus(int requestCode, final Callback callback,
			String status, int type, double mapLongitude, double mapLatitude,
			String cpt_id, String cpt_code) throws WeiboException {
		// Passes "" and 0 for two SDK parameters this overload does not expose.
		return sdkClient.updateStatus(status, type, mapLongitude, mapLatitude,"",0, cpt_id,cpt_code);
	}

	public Status updateStatus(int requestCode, final Callback callback,
			String status,String imageUri, double mapLongitude,
			double mapLatitude, int type, String cpt_id, String cpt_code) throws WeiboException {
		return sdkClient.updateStatus(status, imageUri, mapLongitude, mapLatitude, type, cpt_id, cpt_code);
	}

	public ShorturlList getShorturlInfo(int requestCode, Callback callback,
			String url) throws WeiboException {
		return sdkClient.getShorturlInfo(url);
	}

	public UserInfo updateUserInfo(int requestCode, Callback callback,
			String profile_image_url, String description, String name)
			throws WeiboException {
		return sdkClient.updateUserInfo(profile_image_url, description, name);
	}

	public boolean postNavigaterBlog(int requestCode, Callback callback)
			throws WeiboException {
		// Only the success flag of the SDK result is returned.
		return sdkClient.postNavigaterBlog().isSuccessed();
	}

	public UserInfo getUsersShow(String uid, String screen_name)
			throws WeiboException {
		return sdkClient.getUserInfo(uid, screen_name);
	}

	public UserInfo updateUserRemark(int requestCode, Callback callback,
			String uid, String update_remark) throws WeiboException {
		return sdkClient.updateUserRemark(uid, update_remark);
	}

	public Result updateUserPortrait(int requestCode, Callback callback,
			String transform_rotate, int type) throws WeiboException {
		return sdkClient.updateUserPortrait(transform_rotate, type);
	}

	public boolean sendCrashLog(int requestCode, Callback callback,
			String logpath) throws WeiboException {
		// Returns only whether the SDK reports the log upload as successful.
		return sdkClient.sendCrashLog(logpath).isSuccessed();
	}

	/**
	 * Implemented in the native library loaded by the static initializer. initNative is the only
	 * caller.
	 */
	private native String getNativeCID();

	private native String getNativeKEY();
}

/*
 * The client of the service's API. Each call sends its request through the SDK's HTTP client to
 * the base URL in SdkConfig (key.http.api.server) plus the path named after the call: a GET with
 * the parameters in the query, a POST with them as a form (multipart with the file under "pic"
 * for picture uploads). RequestParams adds the common parameters (from, wm, c, s, ua, gsid, ...).
 * Parameters carry the names NetworkExecutor gives them; the captcha pair that the write calls get
 * last (NetworkExecutor names it longitude/latitude) travels as cpt_id/cpt_code. The JSON reply is
 * read into the entities; an error reply becomes WeiboApiException (NetUtil.checkResponse), a
 * transport failure or no reply WeiboIOException.
 */
package com.sina.weibosdk;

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
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibosdk.net.AbstractRequest;
import com.sina.weibosdk.request.BundleParams;
import com.sina.weibosdk.request.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state is the HTTP client given at construction. Each public method builds its
 * parameters with params, sends them through request and reads the reply with the entity's
 * fromJson.
 */
public class SdkClient {

	private final AbstractRequest httpClient;

	public SdkClient(AbstractRequest httpClient) {
		this.httpClient = httpClient;
	}

	/** 参数: 名称与值交替; null 或空字符串不发送, boolean 以 1/0 发送 */
	private static RequestParams params(Object... nameValues) {
		// Names sit at even indexes and values at odd ones. An odd-length list throws
		// ArrayIndexOutOfBoundsException on its last name, and a name that is not a String fails
		// the cast.
		RequestParams params = new BundleParams();
		for (int i = 0; i < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			// Only Boolean is rewritten; other values go through String.valueOf, so int 0 is sent
			// as "0" and double 0.0 as "0.0" instead of being dropped. For example, params("page",
			// 0, "detail", true, "max_id", null) gives page=0 and detail=1, and max_id is passed
			// on as null.
			if (value instanceof Boolean) {
				value = (Boolean) value ? "1" : "0";
			}
			params.putIfNotEmpty((String) nameValues[i], value == null ? null : String.valueOf(value));
		}
		return params;
	}

	private String request(String method, String path, RequestParams params) throws WeiboException {
		// The path is appended directly, so the configured base must end with a slash and must be
		// set before the first call. If the key is unset, the URL starts with the text null in
		// front of the path.
		String url = SdkConfig.getInstance().getString("key.http.api.server") + path;
		// Any method other than POST is sent as GET, and files attached with addPicFile travel
		// only on the POST branch.
		String body = "POST".equals(method)
				? httpClient.post(url, params.buildBundle(), params.getFiles(), null)
				: httpClient.get(url, params.buildBundle(), null);
		// Only a null body counts as a failure here; any text the client returns, error replies
		// included, goes on to be parsed.
		if (body == null) {
			throw new WeiboIOException("no reply from " + url);
		}
		return body;
	}

	/**
	 * get and post differ only in the HTTP method; both expect a JSON object at the top level of
	 * the reply.
	 */
	private JSONObject get(String path, RequestParams params) throws WeiboException {
		return object(request("GET", path, params));
	}

	private JSONObject post(String path, RequestParams params) throws WeiboException {
		return object(request("POST", path, params));
	}

	/**
	 * JSONException is wrapped so that every public method throws only WeiboException. A reply
	 * whose top level is an array fails here, which is why the two batch calls use getArray
	 * instead.
	 */
	private static JSONObject object(String body) throws WeiboException {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	/**
	 * This follows the same flow as get, but for replies whose top level is an array; parse
	 * failures are wrapped the same way.
	 */
	private JSONArray getArray(String path, RequestParams params) throws WeiboException {
		try {
			return new JSONArray(request("GET", path, params));
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	// ---- 登录

	/** 用户名密码登录; 用户名为空时以 SdkConfig 中的 gsid 登录 */
	public User login(String username, String password, boolean unused, String s, String cpt_id, String cpt_code)
			throws WeiboException {
		// The boolean third argument is not sent. When no captcha is pending, cpt_id and cpt_code
		// are null and are left out.
		return User.fromJson(post("account/login", params("username", username, "password", password, "s", s,
				"cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	public VerifyCode getCaptcha() throws WeiboException {
		// Sends no parameters of its own, only those that RequestParams adds to every request.
		return VerifyCode.fromJson(get("account/captcha", params()));
	}

	// ---- 微博列表

	/** feature: 0 全部, 1 原创, 2 图片, 3 视频, 4 音乐 */
	public StatusList fetchFriendsTimeline(String uid, int page, int count, int feature, String since_id,
			String max_id) throws WeiboException {
		// page, count and feature are always sent, because an int never becomes empty text;
		// since_id and max_id are sent only when given.
		return StatusList.fromJson(get("statuses/friends_timeline", params("uid", uid, "page", page, "count", count,
				"feature", feature, "since_id", since_id, "max_id", max_id)));
	}

	/**
	 * The nine arguments map one to one onto query parameters of the same name; pull, max_id and
	 * min_id may be null to leave them out.
	 */
	public StatusList fetchGroupsTimeline(String group_id, String pull, String max_id, String min_id, int standwrite,
			int friends_only, int page, int count, int feature) throws WeiboException {
		return StatusList.fromJson(get("statuses/group_timeline", params("group_id", group_id, "pull", pull,
				"max_id", max_id, "min_id", min_id, "standwrite", standwrite, "friends_only", friends_only,
				"page", page, "count", count, "feature", feature)));
	}

	public StatusList fetchAtMeTimeline(int page, int count, String since_id, String max_id, int filter_by_author,
			int filter_by_source) throws WeiboException {
		return StatusList.fromJson(get("statuses/mentions", params("page", page, "count", count, "since_id", since_id,
				"max_id", max_id, "filter_by_author", filter_by_author, "filter_by_source", filter_by_source)));
	}

	public StatusList fetchMyTimeline(String uid, int page, int count, int type) throws WeiboException {
		return StatusList.fromJson(get("statuses/user_timeline", params("uid", uid, "page", page, "count", count,
				"type", type)));
	}

	public StatusList fetchPublicTimeLine(int count, int page) throws WeiboException {
		return StatusList.fromJson(get("statuses/public_timeline", params("count", count, "page", page)));
	}

	public HotStatusList fetchHotStatusDaily(int cid, int list_type, int appcode, int page, int chk_num)
			throws WeiboException {
		return HotStatusList.fromJson(get("statuses/hot_daily", params("cid", cid, "list_type", list_type,
				"appcode", appcode, "page", page, "chk_num", chk_num)));
	}

	public HotStatusList fetchHotCommentDaily(int count, int cid, int from1, int page) throws WeiboException {
		return HotStatusList.fromJson(get("statuses/hot_comments_daily", params("count", count, "cid", cid,
				"from1", from1, "page", page)));
	}

	/**
	 * The doubles and longs go through String.valueOf, so a longitude of 116.4 is sent as 116.4,
	 * and an unset position of 0.0 is still sent as 0.0.
	 */
	public StatusList fetchHotStatusNearby(double mapLongitude, double mapLatitude, int page, int number, int posid,
			long appcode, long count, int community_id) throws WeiboException {
		return StatusList.fromJson(get("place/nearby_timeline", params("mapLongitude", mapLongitude,
				"mapLatitude", mapLatitude, "page", page, "number", number, "posid", posid, "appcode", appcode,
				"count", count, "community_id", community_id)));
	}

	public StatusList fetchStatusForwardList(String id, int page, int count, String since_id, String max_id,
			int filter_by_author, int filter_by_source) throws WeiboException {
		return StatusList.fromJson(get("statuses/repost_timeline", params("id", id, "page", page, "count", count,
				"since_id", since_id, "max_id", max_id, "filter_by_author", filter_by_author,
				"filter_by_source", filter_by_source)));
	}

	public StatusList searchStatuses(String q, int page, int count) throws WeiboException {
		return StatusList.fromJson(get("search/statuses", params("q", q, "page", page, "count", count)));
	}

	// ---- 单条微博

	public Status getSingleStatus(String id) throws WeiboException {
		return Status.fromJson(get("statuses/show", params("id", id)));
	}

	public Status updateStatus(String status, int type, double mapLongitude, double mapLatitude, String pic, int x,
			String cpt_id, String cpt_code) throws WeiboException {
		// Here pic is sent as an ordinary text field and x is not sent at all; only the overload
		// below uploads an image file.
		return Status.fromJson(post("statuses/update", params("status", status, "type", type,
				"mapLongitude", mapLongitude, "mapLatitude", mapLatitude, "pic", pic,
				"cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	/** 带图片发微博: 图片文件以 multipart 字段 "pic" 上传 */
	public Status updateStatus(String status, String imageUri, double mapLongitude, double mapLatitude, int type,
			String cpt_id, String cpt_code) throws WeiboException {
		// The parameters are collected first and the file is attached afterwards. Both must be in
		// place before post, because request reads the file list when it sends.
		RequestParams params = params("status", status, "mapLongitude", mapLongitude, "mapLatitude", mapLatitude,
				"type", type, "cpt_id", cpt_id, "cpt_code", cpt_code);
		params.addPicFile(imageUri);
		return Status.fromJson(post("statuses/upload", params));
	}

	public Status repostStatus(String status, String id, int is_comment, String reason, int without_mention,
			String cpt_id, String cpt_code) throws WeiboException {
		return Status.fromJson(post("statuses/repost", params("status", status, "id", id, "is_comment", is_comment,
				"reason", reason, "without_mention", without_mention, "cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	public Status destroyStatus(String id) throws WeiboException {
		// Deletion is a POST that carries only the id, and the reply is read as a Status.
		return Status.fromJson(post("statuses/destroy", params("id", id)));
	}

	public Result report(String id, String reasonText, int from, String remark, int report_type)
			throws WeiboException {
		// from and report_type are ints and are therefore always sent; reasonText and remark are
		// dropped when null or empty.
		return Result.fromJson(post("report/spam", params("id", id, "reasonText", reasonText, "from", from,
				"remark", remark, "report_type", report_type)));
	}

	public Result postNavigaterBlog() throws WeiboException {
		return Result.fromJson(post("statuses/guide_post", params()));
	}

	public Favorite createFavorite(String id) throws WeiboException {
		return Favorite.fromJson(post("favorites/create", params("id", id)));
	}

	public Favorite deleteFavorite(String id) throws WeiboException {
		return Favorite.fromJson(post("favorites/destroy", params("id", id)));
	}

	public FavoritesList fetchMyFavTimeline(int count, int page, int id) throws WeiboException {
		// Although this int is named id, it is sent even when it is 0, like count and page.
		return FavoritesList.fromJson(get("favorites", params("count", count, "page", page, "id", id)));
	}

	// ---- 评论

	public CommentList fetchCommentsToMe(int page, int count, String max_id, String since_id, int filter_by_author)
			throws WeiboException {
		// max_id comes before since_id here, unlike in fetchCommentsByMe. The order only changes
		// the order in which fields are added, not which name receives which value.
		return CommentList.fromJson(get("comments/to_me", params("page", page, "count", count, "max_id", max_id,
				"since_id", since_id, "filter_by_author", filter_by_author)));
	}

	public CommentList fetchCommentsByMe(int page, int count, String since_id, String max_id, int filter_by_source)
			throws WeiboException {
		return CommentList.fromJson(get("comments/by_me", params("page", page, "count", count, "since_id", since_id,
				"max_id", max_id, "filter_by_source", filter_by_source)));
	}

	public CommentList fetchCommentsAtMe(int page, int count, String since_id, String max_id, int filter_by_author,
			int filter_by_source) throws WeiboException {
		return CommentList.fromJson(get("comments/mentions", params("page", page, "count", count,
				"since_id", since_id, "max_id", max_id, "filter_by_author", filter_by_author,
				"filter_by_source", filter_by_source)));
	}

	public CommentList fetchStatusCommentList(String id, int page, int count, String since_id, String max_id,
			int filter_by_author, int filter_by_source) throws WeiboException {
		return CommentList.fromJson(get("comments/show", params("id", id, "page", page, "count", count,
				"since_id", since_id, "max_id", max_id, "filter_by_author", filter_by_author,
				"filter_by_source", filter_by_source)));
	}

	public Comment createComment(String statusId, String content, boolean is_comment, boolean comment_ori,
			String cpt_id, String cpt_code) throws WeiboException {
		// is_comment and comment_ori are booleans, so params sends them as 1 or 0. For example,
		// is_comment true with comment_ori false gives is_comment=1 and comment_ori=0.
		return Comment.fromJson(post("comments/create", params("statusId", statusId, "content", content,
				"is_comment", is_comment, "comment_ori", comment_ori, "cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	public Comment replyComment(String id, String cid, String content, int comment_ori, boolean is_comment,
			boolean without_mention, String cpt_id, String cpt_code) throws WeiboException {
		// Unlike in createComment, comment_ori is an int here and is sent as given, while
		// is_comment and without_mention are booleans sent as 1 or 0.
		return Comment.fromJson(post("comments/reply", params("id", id, "cid", cid, "content", content,
				"comment_ori", comment_ori, "is_comment", is_comment, "without_mention", without_mention,
				"cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	public Comment destroyComment(String id) throws WeiboException {
		return Comment.fromJson(post("comments/destroy", params("id", id)));
	}

	// ---- 用户与关系

	public UserInfo getUserInfo(String uid, String screen_name) throws WeiboException {
		// uid and screen_name are both optional at this level; whichever is null or empty is left
		// out of the query.
		return UserInfo.fromJson(get("users/show", params("uid", uid, "screen_name", screen_name)));
	}

	public UserInfo updateUserInfo(String profile_image_url, String description, String name) throws WeiboException {
		return UserInfo.fromJson(post("account/profile/update", params("profile_image_url", profile_image_url,
				"description", description, "name", name)));
	}

	/** 上传头像: 图片文件以 multipart 字段 "pic" 上传 */
	public Result updateUserPortrait(String transform_rotate, int type) throws WeiboException {
		// The transform_rotate argument is attached as the image file to upload, not sent as a
		// text field; only type travels as a form field.
		RequestParams params = params("type", type);
		params.addPicFile(transform_rotate);
		return Result.fromJson(post("account/avatar/upload", params));
	}

	public UserInfo updateUserRemark(String uid, String update_remark) throws WeiboException {
		return UserInfo.fromJson(post("friendships/remark/update", params("uid", uid, "update_remark", update_remark)));
	}

	public UserInfoList fetchMyFansList(String uid, int page, int page_type, int count, int from1)
			throws WeiboException {
		return UserInfoList.fromJson(get("friendships/followers", params("uid", uid, "page", page,
				"page_type", page_type, "count", count, "from1", from1)));
	}

	public UserInfoList fetchMyFollowersList(String uid, int page, int page_type, int count, int from1)
			throws WeiboException {
		return UserInfoList.fromJson(get("friendships/friends", params("uid", uid, "page", page,
				"page_type", page_type, "count", count, "from1", from1)));
	}

	public UserInfoList searchUsers(String q, int page, int count) throws WeiboException {
		return UserInfoList.fromJson(get("search/users", params("q", q, "page", page, "count", count)));
	}

	public AtUsers searchAtUsers(String q, int page, int count, int range) throws WeiboException {
		return AtUsers.fromJson(get("search/suggestions/at_users", params("q", q, "page", page, "count", count,
				"range", range)));
	}

	/** 回复: JSON 数组 [{"result": 0..4}] */
	public RelationList getBatchFriendsRelation(String uids) throws WeiboException {
		// uids is passed through as a single string, so the caller decides how several ids are
		// joined.
		return RelationList.fromJson(getArray("friendships/relation_batch", params("uids", uids)));
	}

	/** 关注 uid; cpt_id/cpt_code 为验证码 */
	public UserInfo createFriendship(String uid, String cpt_id, String cpt_code) throws WeiboException {
		return UserInfo.fromJson(post("friendships/create", params("uid", uid, "cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	public UserInfo destroyFriendship(String user_id) throws WeiboException {
		// This call names its parameter user_id, unlike the uid used by createFriendship and the
		// block calls.
		return UserInfo.fromJson(post("friendships/destroy", params("user_id", user_id)));
	}

	public UserInfo createBlack(String uid) throws WeiboException {
		return UserInfo.fromJson(post("blocks/create", params("uid", uid)));
	}

	public UserInfo destroyBlack(String uid) throws WeiboException {
		return UserInfo.fromJson(post("blocks/destroy", params("uid", uid)));
	}

	public GroupList fetchUserFriendGroup(String uid, String sort, int visibility) throws WeiboException {
		return GroupList.fromJson(get("groups/list", params("uid", uid, "sort", sort, "visibility", visibility)));
	}

	// ---- 私信

	public MessageUserList fetchMessageUserList(int count, int page, int type, int page_type) throws WeiboException {
		return MessageUserList.fromJson(get("direct_messages/user_list", params("count", count, "page", page,
				"type", type, "page_type", page_type)));
	}

	/** 回复: JSON 数组 [{"other_uid", "unread_count"}] */
	public MessageCountList fetchcountBatchMessageList(String uids, int from) throws WeiboException {
		// Also read with getArray because the reply is a top-level array; from is an int and is
		// always sent.
		return MessageCountList.fromJson(getArray("direct_messages/count_batch", params("uids", uids, "from", from)));
	}

	public MessageList fetchMessageList(String uid, int count, int appcode, String since_id, String max_id, int page)
			throws WeiboException {
		return MessageList.fromJson(get("direct_messages/conversation", params("uid", uid, "count", count,
				"appcode", appcode, "since_id", since_id, "max_id", max_id, "page", page)));
	}

	/** skey/gsid 不为空时替换通用参数 s/gsid */
	public Message sendPrivateMSg(String uid, String reminder, String skey, String gsid, String text, int state,
			String cpt_id, String cpt_code) throws WeiboException {
		// state is an int and is always sent, while reminder and text are dropped when null or
		// empty.
		return Message.fromJson(post("direct_messages/new", params("uid", uid, "reminder", reminder, "s", skey,
				"gsid", gsid, "text", text, "state", state, "cpt_id", cpt_id, "cpt_code", cpt_code)));
	}

	public Result destroyBatchMessageByUid(String friendId, int flag) throws WeiboException {
		return Result.fromJson(post("direct_messages/destroy_batch", params("friendId", friendId, "flag", flag)));
	}

	// ---- 话题

	public HotTopicList fetchHourlyTopicList(boolean detail, int page) throws WeiboException {
		// detail is a boolean and is sent as 1 or 0, and page is always sent.
		return HotTopicList.fromJson(get("trends/hourly", params("detail", detail, "page", page)));
	}

	public TopicList fetchTopicList(String pages, int exact_match, boolean isPay, int count) throws WeiboException {
		// isPay is sent as 1 or 0 and exact_match as its number; pages is text and is left out
		// when null or empty.
		return TopicList.fromJson(get("trends", params("pages", pages, "exact_match", exact_match, "isPay", isPay,
				"count", count)));
	}

	public Topic createTopic(String name) throws WeiboException {
		// Following a topic posts only its name, and the reply is read as a Topic.
		return Topic.fromJson(post("trends/follow", params("name", name)));
	}

	/** 调用方传入的是 trend_id */
	public Result destroyTopic(String trend_id) throws WeiboException {
		return Result.fromJson(post("trends/destroy", params("trend_id", trend_id)));
	}

	// ---- 提醒与其他

	/** 某个帐号的未读数: gsid/skey 替换通用参数 gsid/s */
	public Remind getUnreadCounts(String uid, String gsid, String skey) throws WeiboException {
		return Remind.fromJson(get("remind/unread_count", params("uid", uid, "gsid", gsid, "s", skey)));
	}

	/** 调用方以 (类型, "0") 调用: 第一个参数是类型 (status, cmt, dm, ...), 第二个是新的值 */
	public Result setUnreadRemind(String type, String value) throws WeiboException {
		return Result.fromJson(post("remind/set_count", params("type", type, "value", value)));
	}

	public ShorturlList getShorturlInfo(String url) throws WeiboException {
		return ShorturlList.fromJson(get("short_url/info", params("url", url)));
	}

	public Result submitInstallInfo(String act, String imei, String mobile_type, String agency, String imsi,
			String uid, String type, String platform, String os, String mac, String posid, String info, String dinfo)
			throws WeiboException {
		// Every argument is a String, so each one is sent only when it is non-null and non-empty.
		return Result.fromJson(post("client/install_log", params("act", act, "imei", imei, "mobile_type", mobile_type,
				"agency", agency, "imsi", imsi, "uid", uid, "type", type, "platform", platform, "os", os, "mac", mac,
				"posid", posid, "info", info, "dinfo", dinfo)));
	}

	public Result sendCrashLog(String logpath) throws WeiboException {
		// logpath travels as a text field; no file is attached, unlike in the picture uploads.
		return Result.fromJson(post("client/crash_log", params("logpath", logpath)));
	}
}

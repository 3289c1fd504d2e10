/*
 * A user's profile. The accessors are camelCase; the JSON keys are the snake_case columns of the
 * user tables (screen_name, profile_image_url, ...); "url" is the blog address.
 * Two are the same when their id is.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds every profile value the reply gives. Equality and hash use id alone.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Text values stay as the reply gives them and are null when their key is missing.
	 */
	private String id, screenName, name, nickName, remark, gender, profileImageUrl, province, city, location;
	/**
	 * blogUrl is read from "url" and has a getter but no setter, so only fromJson sets it.
	 */
	private String createdAt, description, domain, avatarLarge, verifiedReason, statusId, lang, blogUrl;
	/**
	 * Counts and codes default to 0 when missing or not numeric, and a numeric string such as "5"
	 * reads as 5.
	 */
	private int followersCount, friendsCount, statusesCount, favouritesCount, verifiedType, level, onlineStatus;
	private int biFollowersCount, distance;
	/**
	 * False when missing. The string "true", in any case, also reads as true.
	 */
	private boolean verified, following, allowAllActMsg, geoEnabled, allowAllComment, followMe;
	/**
	 * Null when the reply has no "gids" array, and an empty list when the array is empty.
	 */
	private ArrayList<String> gids;
	/**
	 * Parsed by Status.fromJson, whose own user is parsed back here, so a profile and its status
	 * can nest as deep as the JSON does.
	 */
	private Status status;

	/**
	 * Reads each key independently, so any subset of keys gives a usable profile. gids and status
	 * are filled only when their values have the matching JSON type, array or object.
	 */
	public static UserInfo fromJson(JSONObject o) {
		UserInfo u = new UserInfo();
		u.id = o.optString("id", null);
		// screen_name and name are stored separately, and neither is filled from the other when
		// one is missing.
		u.screenName = o.optString("screen_name", null);
		u.name = o.optString("name", null);
		// The key is all lower case, "nickname", while the field is nickName.
		u.nickName = o.optString("nickname", null);
		u.remark = o.optString("remark", null);
		u.gender = o.optString("gender", null);
		// profile_image_url and avatar_large are kept apart, and neither falls back to the other.
		u.profileImageUrl = o.optString("profile_image_url", null);
		u.province = o.optString("province", null);
		u.city = o.optString("city", null);
		u.location = o.optString("location", null);
		u.createdAt = o.optString("created_at", null);
		u.description = o.optString("description", null);
		u.domain = o.optString("domain", null);
		u.avatarLarge = o.optString("avatar_large", null);
		u.verifiedReason = o.optString("verified_reason", null);
		// The text of "status_id", kept apart from the parsed status object. Nothing here checks
		// that the two agree.
		u.statusId = o.optString("status_id", null);
		u.lang = o.optString("lang", null);
		u.blogUrl = o.optString("url", null);
		u.followersCount = o.optInt("followers_count");
		u.friendsCount = o.optInt("friends_count");
		u.statusesCount = o.optInt("statuses_count");
		u.favouritesCount = o.optInt("favourites_count");
		u.verifiedType = o.optInt("verified_type");
		u.level = o.optInt("level");
		u.onlineStatus = o.optInt("online_status");
		u.biFollowersCount = o.optInt("bi_followers_count");
		u.distance = o.optInt("distance");
		u.verified = o.optBoolean("verified");
		u.following = o.optBoolean("following");
		u.allowAllActMsg = o.optBoolean("allow_all_act_msg");
		u.geoEnabled = o.optBoolean("geo_enabled");
		u.allowAllComment = o.optBoolean("allow_all_comment");
		u.followMe = o.optBoolean("follow_me");
		JSONArray g = o.optJSONArray("gids");
		if (g != null) {
			u.gids = new ArrayList<String>();
			// Group ids are read as text, so a numeric id 42 is stored as "42".
			for (int i = 0; i < g.length(); i++) u.gids.add(g.optString(i));
		}
		// A "status" value that is not an object leaves status null.
		if (o.optJSONObject("status") != null) u.status = Status.fromJson(o.optJSONObject("status"));
		return u;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getScreenName() { return screenName; }
	public void setScreenName(String screenName) { this.screenName = screenName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getProfileImageUrl() { return profileImageUrl; }
	public void setProfileImageUrl(String profileImageUrl) { this.profileImageUrl = profileImageUrl; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getCreatedAt() { return createdAt; }
	public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDomain() { return domain; }
	public void setDomain(String domain) { this.domain = domain; }
	public String getAvatarLarge() { return avatarLarge; }
	public void setAvatarLarge(String avatarLarge) { this.avatarLarge = avatarLarge; }
	public String getVerifiedReason() { return verifiedReason; }
	public void setVerifiedReason(String verifiedReason) { this.verifiedReason = verifiedReason; }
	public String getStatusId() { return statusId; }
	public void setStatusId(String statusId) { this.statusId = statusId; }
	public String getLang() { return lang; }
	public void setLang(String lang) { this.lang = lang; }
	public String getBlogUrl() { return blogUrl; }
	public int getFollowersCount() { return followersCount; }
	public void setFollowersCount(int followersCount) { this.followersCount = followersCount; }
	public int getFriendsCount() { return friendsCount; }
	public void setFriendsCount(int friendsCount) { this.friendsCount = friendsCount; }
	public int getStatusesCount() { return statusesCount; }
	public void setStatusesCount(int statusesCount) { this.statusesCount = statusesCount; }
	public int getFavouritesCount() { return favouritesCount; }
	public void setFavouritesCount(int favouritesCount) { this.favouritesCount = favouritesCount; }
	public int getVerifiedType() { return verifiedType; }
	public void setVerifiedType(int verifiedType) { this.verifiedType = verifiedType; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getOnlineStatus() { return onlineStatus; }
	public void setOnlineStatus(int onlineStatus) { this.onlineStatus = onlineStatus; }
	public int getBiFollowersCount() { return biFollowersCount; }
	public void setBiFollowersCount(int biFollowersCount) { this.biFollowersCount = biFollowersCount; }
	public int getDistance() { return distance; }
	public void setDistance(int distance) { this.distance = distance; }
	/**
	 * Boolean getters here use the get prefix rather than is, unlike Status.
	 */
	public boolean getVerified() { return verified; }
	public void setVerified(boolean verified) { this.verified = verified; }
	public boolean getFollowing() { return following; }
	public void setFollowing(boolean following) { this.following = following; }
	public boolean getAllowAllActMsg() { return allowAllActMsg; }
	public void setAllowAllActMsg(boolean allowAllActMsg) { this.allowAllActMsg = allowAllActMsg; }
	public boolean getGeoEnabled() { return geoEnabled; }
	public void setGeoEnabled(boolean geoEnabled) { this.geoEnabled = geoEnabled; }
	public boolean getAllowAllComment() { return allowAllComment; }
	public void setAllowAllComment(boolean allowAllComment) { this.allowAllComment = allowAllComment; }
	public boolean getFollowMe() { return followMe; }
	public void setFollowMe(boolean followMe) { this.followMe = followMe; }
	/**
	 * Returns the stored list itself, so changes a caller makes to it alter this profile.
	 */
	public ArrayList<String> getGids() { return gids; }
	public void setGids(ArrayList<String> gids) { this.gids = gids; }
	public Status getStatus() { return status; }
	public void setStatus(Status status) { this.status = status; }

	@Override
	public boolean equals(Object o) {
		// A profile with a null id equals only itself. Otherwise ids compare as strings and every
		// other field is ignored.
		return o == this || o instanceof UserInfo && id != null && id.equals(((UserInfo) o).id);
	}

	@Override
	public int hashCode() {
		// Agrees with equals, giving 0 for a null id. Changing the id with setId while the profile
		// sits in a HashSet or is a HashMap key leaves it under the old hash.
		return id == null ? 0 : id.hashCode();
	}
}

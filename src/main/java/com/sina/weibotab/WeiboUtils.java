/*
 * Shared static helpers for screens, text and the stored account. Display metrics feed
 * getScreenSize, which feeds getLayoutType. The three regex patterns drive highlightText and
 * extractUrls. Other helpers start the image browser or the repost and comment editors with the
 * status as an extra. Login state, the last user name and the font size index live in
 * PreferencesHelper under the keys below.
 */
package com.sina.weibotab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.component.PreferencesHelper;
import com.sina.weibotab.edit.AbstractBaseEditActivity;
import com.sina.weibotab.edit.ActivityCommentCommentEdit;
import com.sina.weibotab.edit.ActivityRepostEdit;
import com.sina.weibotab.ui.ActivityImageBrowser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 界面与账户的通用工具方法。
 */
public final class WeiboUtils {

	/** 屏幕分辨率档位 */
	public enum ScreenSize {
		SIZE_1024x600, SIZE_1280x800, SIZE_1920x1200
	}

	/**
	 * KEY_LOGGED_IN is written by setLoggedIn and read by hasAccount; KEY_ZOOM_RADIO is read by
	 * getDisplaySetting as an index into FONT_SCALES.
	 */
	private static final String KEY_LOGGED_IN = "isLoggedIn";
	private static final String KEY_LAST_USER_NAME = "last_user_name";
	private static final String KEY_ZOOM_RADIO = "zoomRadio";

	/** 字号设置 0..3（小、标准、大、特大）对应的字体缩放 */
	private static final float[] FONT_SCALES = { 0.9F, 1.0F, 1.15F, 1.3F };

	/** 缩略图在正文右侧占用的宽度 */
	private static final float THUMBNAIL_SPACE_DIP = 90.0F;

	private static final int LINK_COLOR = 0xFF2C6DB5;

	private static final Pattern AT_PATTERN = Pattern.compile("@[\\w\\u4e00-\\u9fa5\\-]{1,30}");
	/**
	 * Topics: text between a pair of '#', at least one character long; "#a# b #c#" gives two
	 * matches and "##" gives none.
	 */
	private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#]+#");
	/**
	 * Links: http or https followed by URL characters; a match ends at the first space or CJK
	 * character, since neither is in the class.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("https?://[\\w\\-./?=&%#~+:]+");

	private WeiboUtils() {
	}

	public static int dipToPx(Context context, float dip) {
		// Rounds to the nearest pixel: 90 dip at density 1.5 gives 135 px.
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 整块屏幕的像素宽度（含系统栏） */
	public static int getPhysicalWidth(Context context) {
		return getRealMetrics(context).widthPixels;
	}

	public static int getPhysicalHeight(Context context) {
		return getRealMetrics(context).heightPixels;
	}

	/**
	 * Asks the display for its real size, so getScreenSize does not depend on what the resource
	 * metrics leave out.
	 */
	private static DisplayMetrics getRealMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	/** Whether the numeric status or comment id {@code id} is newer than {@code lastReadId}. */
	public static boolean isNewerId(String id, String lastReadId) {
		// Compares decimal ids as text, without parsing. A longer id is newer ("100" beats "99");
		// at equal length, characters decide ("123" beats "122"). This matches numeric order only
		// for ids without leading zeros.
		return id.length() > lastReadId.length()
				|| (id.length() == lastReadId.length() && id.compareTo(lastReadId) > 0);
	}

	public static ScreenSize getScreenSize(Context context) {
		DisplayMetrics metrics = getRealMetrics(context);
		// Uses the longer side, so both orientations give the same class: 800x1280 and 1280x800
		// both give SIZE_1280x800, and 2560x1600 gives SIZE_1920x1200.
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		if (longSide < 1280) {
			return ScreenSize.SIZE_1024x600;
		}
		return longSide < 1920 ? ScreenSize.SIZE_1280x800 : ScreenSize.SIZE_1920x1200;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static LayoutType getLayoutType(Context context) {
		// Only the lowest class counts as small; a long side of exactly 1280 already counts as
		// large.
		boolean small = getScreenSize(context) == ScreenSize.SIZE_1024x600;
		if (isLandscape(context)) {
			return small ? LayoutType.SMALL_LAND : LayoutType.LARGE_LAND;
		}
		return small ? LayoutType.SMALL_PORT : LayoutType.LARGE_PORT;
	}

	/** 用户选择的字号（0..3） */
	public static int getDisplaySetting(Context context) {
		// The default 1 selects the standard scale 1.0 in FONT_SCALES.
		return PreferencesHelper.getInstance(context).getInt(KEY_ZOOM_RADIO, 1);
	}

	public static void applyDisplaySetting(Activity activity, int zoom) {
		Resources res = activity.getResources();
		Configuration config = res.getConfiguration();
		// zoom must be 0..3 or the array lookup throws; for example, 2 sets fontScale to 1.15.
		config.fontScale = FONT_SCALES[zoom];
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	public static void setKeyboardVisible(Context context, View view, boolean visible) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			// Focus comes first, because showSoftInput acts on the focused view; hiding needs only
			// the window token.
			view.requestFocus();
			imm.showSoftInput(view, 0);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isKeyboardVisible(Context context, View view) {
		// Reports whether the view is the input method's active target.
		return ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive(view);
	}

	/** 头像（图片已由 ImageProcessor 处理成圆角） */
	public static Drawable createPortraitDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** 微博配图缩略图，GIF 图在右下角加标记 */
	public static Drawable createThumbnailDrawable(Context context, Bitmap bitmap, boolean isGif) {
		Drawable image = createPortraitDrawable(context, bitmap);
		if (!isGif) {
			return image;
		}
		// Right-bottom gravity makes the GIF mark draw at its own size in that corner instead of
		// stretching over the image.
		BitmapDrawable mark = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_status_photo_gif_nor);
		mark.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		// Later layers draw on top, so the mark covers the image corner.
		return new LayerDrawable(new Drawable[] { image, mark });
	}

	/** 正文的布局参数（父布局为 LinearLayout）；正文旁有缩略图时右侧留出空间 */
	public static LinearLayout.LayoutParams createTextParams(Context context, boolean besideImage) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Reserves the thumbnail width on the right: 90 dip at density 2 is 180 px.
		params.rightMargin = besideImage ? dipToPx(context, THUMBNAIL_SPACE_DIP) : 0;
		return params;
	}

	/** 相对时间：x秒前、x分钟前、x小时前，更早的显示日期 */
	public static String formatDate(Context context, Date date) {
		// Clamped at zero, so a time slightly in the future shows as 0 seconds rather than a
		// negative count.
		long diff = Math.max(System.currentTimeMillis() - date.getTime(), 0);
		if (diff < 60 * 1000L) {
			return diff / 1000L + context.getString(R.string.second_label);
		}
		if (diff < 60 * 60 * 1000L) {
			// Integer division truncates: 90 s shows as 1 minute, and 3 h 59 min shows as 3 hours.
			return diff / (60 * 1000L) + context.getString(R.string.minute_label);
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + context.getString(R.string.hour_label);
		}
		// From 24 hours on, an absolute date is shown; the year is printed only when it differs
		// from the current year.
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm").format(date);
	}

	/** 微博来源去掉链接标签，只留名称 */
	public static String formatSource(String source) {
		if (source == null) {
			return "";
		}
		// Drops every tag but keeps the text between tags, so "<a href=x>Client</a>" becomes
		// "Client".
		return source.replaceAll("<[^>]*>", "");
	}

	/** 给 @用户、#话题# 和链接着色 */
	public static void highlightText(Context context, Spannable text) {
		// Each pattern is scanned on its own, so spans can overlap, such as an @name inside a
		// #topic#; all spans use the same color.
		for (Pattern pattern : new Pattern[] { AT_PATTERN, TOPIC_PATTERN, URL_PATTERN }) {
			Matcher m = pattern.matcher(text);
			while (m.find()) {
				// Exclusive at both ends, so text typed at a span's edge stays uncolored.
				text.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/** 文本中的链接；没有时返回 null */
	public static ArrayList<String> extractUrls(String text) {
		// Stays null until the first match, so text without a link gives null, not an empty list.
		ArrayList<String> urls = null;
		Matcher m = URL_PATTERN.matcher(text);
		while (m.find()) {
			if (urls == null) {
				urls = new ArrayList<String>();
			}
			urls.add(m.group());
		}
		return urls;
	}

	public static String resolveUrl(String url) {
		return url.matches("(?i)^[a-z]+://.*") ? url : "http://" + url;
	}

	/** 点击视图时用浏览器打开链接 */
	public static void bindUrlClick(View view, final String url, final Context context) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resolveUrl(url))));
			}
		});
	}

	/** 微博配图的小图、中图、原图地址；本条没有配图时用被转发的微博 */
	public static String[] getImageUrls(Status status) {
		// Uses the retweeted status only when this one has no original picture and a retweet
		// exists; a text-only status with no retweet gives three nulls.
		if (status.getOriginal_pic() == null && status.getRetweeted_status() != null) {
			status = status.getRetweeted_status();
		}
		// Order is small, middle, original; showImages puts this same array into the "urls" extra.
		return new String[] { status.getThumbnail_pic(), status.getBmiddle_pic(), status.getOriginal_pic() };
	}

	/** 在全屏的图片浏览界面中打开微博的配图 */
	public static void showImages(Context context, Status status) {
		Intent intent = new Intent(context, ActivityImageBrowser.class);
		intent.putExtra("urls", getImageUrls(status));
		context.startActivity(intent);
	}

	/** 打开转发这条微博的编辑界面 */
	public static void startForward(Context context, Status status) {
		context.startActivity(new Intent(context, ActivityRepostEdit.class).putExtra(AbstractBaseEditActivity.EXTRA_INIT_STATUS,
				status));
	}

	/** 打开评论这条微博的编辑界面 */
	public static void startComment(Context context, Status status) {
		context.startActivity(new Intent(context, ActivityCommentCommentEdit.class).putExtra(
				AbstractBaseEditActivity.EXTRA_INIT_STATUS, status));
	}

	/** 该用户是否为当前登录的用户 */
	public static boolean isCurrentUser(Weibo weibo, UserInfo user) {
		User current = weibo.getCurrentUser();
		// False when either side is missing; TextUtils.equals also handles a null id.
		return user != null && current != null && TextUtils.equals(user.getId(), current.getUid());
	}

	/** 提示请求失败的原因：接口返回的错误信息，其余为网络错误 */
	public static void showError(Context context, Throwable error) {
		// Only an API error carries a server message to show; any other throwable, such as an IO
		// or interrupt error, shows the no-connection text.
		String message = error instanceof WeiboApiException ? ((WeiboApiException) error).getErrMessage().getErrmsg()
				: context.getString(R.string.not_connect_internet);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static int getGenderRes(String gender) {
		// "m" or "男" gives the male string; any other value, including null, gives the female
		// string.
		return "m".equals(gender) || "男".equals(gender) ? R.string.userinfo_male : R.string.userinfo_female;
	}

	public static boolean isDialogShowing(DialogFragment dialog) {
		// A fragment whose dialog has not been created yet counts as not showing.
		return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		PreferencesHelper.getInstance(context).putBoolean(KEY_LOGGED_IN, loggedIn);
	}

	public static boolean hasAccount(Context context) {
		// Defaults to false, so there is no account until setLoggedIn(true) has been called.
		return PreferencesHelper.getInstance(context).getBoolean(KEY_LOGGED_IN, false);
	}

	/** 记住最近一次登录的用户名，供登录框联想 */
	public static void saveAccountData(String userName, Context context) {
		PreferencesHelper.getInstance(context).putString(KEY_LAST_USER_NAME, userName);
	}

	public static String getCurrentUserName(Context context) {
		return PreferencesHelper.getInstance(context).getString(KEY_LAST_USER_NAME, "");
	}

	/** 登录框联想的邮箱后缀（以 @ 开头） */
	public static ArrayList<String> getEmailDomains(Context context) {
		// Copied into a new ArrayList because Arrays.asList is fixed-size; callers can then add or
		// remove entries.
		return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.common_email_list)));
	}

	public static boolean isLocationEnabled(Context context) {
		android.location.LocationManager lm = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Either GPS or network location counts as enabled.
		return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
	}

	/** 缓存目录，以 '/' 结尾 */
	public static String getCacheDir(Context context) {
		// The trailing slash lets callers append a file name directly.
		return context.getCacheDir().getAbsolutePath() + "/";
	}
}

/*
 * Shows the signed-in user's profile header (portrait, name, location and gender icon) above a tab
 * row. Picking a tab swaps the fragment in the timeline container and slides an indicator image
 * under the chosen tab. Header data starts from the current user's cached UserInfo and is
 * refreshed by fetchUserInfo under two ids. A PROFILE_REQUEST reply, asked for on account changes,
 * also reloads the current tab; a REFRESH_REQUEST reply, asked for on network timeline updates,
 * only redraws the header and tab counts. userInfo and checkedId are saved and restored with the
 * instance state.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

public class FragmentMainBlockProfile extends AbstractMainBlockFragment implements OnCheckedChangeListener {

	private static final int PROFILE_REQUEST = 100;
	private static final int REFRESH_REQUEST = 101;
	private static final String CHECKED_ID_KEY = "checked_id";
	private static final String USER_INFO_KEY = "key_user_info";
	private static final int PORTRAIT_REQUEST = 400;

	private ImageView portraitView;
	RadioGroup tabGroup;
	private TextView nameView;
	private ImageView sexView;
	private TextView locationView;
	private ImageButton editButton;
	private UserInfo userInfo;
	ImageView footerView;
	/**
	 * -1 means no tab has been shown yet; onCheckedChanged then animates from btn_intro.
	 */
	int checkedId = -1;
	/**
	 * Set by requestProfile and requestRefresh so the next onCheckedChanged reruns even the same
	 * tab; cleared once that has happened.
	 */
	private boolean loading = false;

	// Lets the helper classes reach the private method.
	static void accessAnimateIndicator(FragmentMainBlockProfile profile, int fromX, int toX, int duration) {
		profile.animateIndicator(fromX, toX, duration);
	}

	private void animateIndicator(int fromX, int toX, int duration) {
		// Moves the indicator horizontally only; fillAfter keeps it at toX, and a duration of 0
		// makes it jump there.
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
		animation.setFillAfter(true);
		animation.setDuration(duration);
		if (footerView != null) {
			footerView.clearAnimation();
			footerView.startAnimation(animation);
		}

	}

	@Override
	protected void onAccountAdd() {
		super.onAccountAdd();
		requestProfile();
	}

	@Override
	protected void onAccountChange() {
		super.onAccountChange();
		requestProfile();
	}

	@Override
	protected void onAccountDelete() {
		super.onAccountDelete();
		requestProfile();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Starts from the cached user info; on restore the saved copy replaces it.
		userInfo = weibo.getCurrentUser().getUserInfo();
		bindViews();
		if (savedInstanceState == null) {
			((RadioButton) getView().findViewById(R.id.btn_intro)).setChecked(true);
		} else {
			userInfo = (UserInfo) savedInstanceState.getSerializable(USER_INFO_KEY);
			checkedId = savedInstanceState.getInt(CHECKED_ID_KEY);
			((RadioButton) getView().findViewById(checkedId)).setChecked(true);
			new Handler().postDelayed(new ProfileTabScrollRunnable(this), 500);
		}
		
		// The saved copy can be null, so the header is filled only when data exists.
		if (userInfo != null) {
			showUserInfo(userInfo);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The same tab is skipped unless a request has set loading.
		if (this.checkedId == checkedId && !loading) {
			return;
		}
		popAndRefreshThirdBlock(true);
		Bundle args = new Bundle();
		// Tabs receive the user info under the UserInfo class's simple name; the favourites tab
		// gets no arguments.
		args.putSerializable(UserInfo.class.getSimpleName(), userInfo);
		switch (checkedId) {
		case R.id.btn_intro:
			replaceFragmentInContainer(FragmentProfileIntro.class, R.id.timeline, args);
			break;
		case R.id.btn_status:
			replaceFragmentInContainer(FragmentTimelineUserStatus.class, R.id.timeline, args);
			break;
		case R.id.btn_fav:
			replaceFragmentInContainer(FragmentTimelineStatusMyFav.class, R.id.timeline);
			break;
		case R.id.btn_att:
			replaceFragmentInContainer(FragmentUserInfoListMyFollowers.class, R.id.timeline, args);
			break;
		case R.id.btn_fans:
			replaceFragmentInContainer(FragmentUserInfoListMyFans.class, R.id.timeline, args);
			break;
		}
		// The indicator slides from the previous tab's left edge, for example from 0 at intro to
		// 120 at status over 300 ms.
		int fromId = this.checkedId == -1 ? R.id.btn_intro : this.checkedId;
		animateIndicator(getView().findViewById(fromId).getLeft(), getView().findViewById(checkedId).getLeft(), 300);
		this.checkedId = checkedId;
		loading = false;
	}

	@Override
	protected int getOverlayId() {
		return R.id.timeline;
	}

	@Override
	public void handleError(int id, Throwable e) {
		super.handleError(id, e);
		WeiboUtils.showError(getActivity(), e); 
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_mainblock_profile;
	}

	@Override
	protected void onTimelineUpdate(boolean start) {
		super.onTimelineUpdate(start);
		// This path redraws from the cached current user without a network call.
		if (weibo.getCurrentUser() != null) {
			userInfo = weibo.getCurrentUser().getUserInfo();
			showUserInfo(userInfo);
			updateTabCounts();
		}
	}

	@Override
	protected void onTimelineNetUpdate() {
		super.onTimelineNetUpdate();
		requestRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the current tab (skipped unless loading is set), then places the indicator
		// with no animation.
		onCheckedChanged(null, checkedId);
		int btnWidth = getView().findViewById(R.id.btn_intro).getMeasuredWidth();
		int i = 0;
		for (; i < tabGroup.getChildCount(); i++) {
			if (tabGroup.getChildAt(i).getId() == checkedId) {
				break;
			}
		}
		// Offset is index times the intro button's width, for example the third tab with 100 px
		// buttons gives 200. If checkedId is not found, i equals the child count.
		animateIndicator(0, btnWidth * i, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable(USER_INFO_KEY, userInfo);
		savedInstanceState.putInt(CHECKED_ID_KEY, checkedId);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRequestResult(int requestCode, Object result) {
		// A portrait reply triggers loadPortrait again so the requested image is picked up.
		if (requestCode == PORTRAIT_REQUEST && userInfo != null) {
			loadPortrait(userInfo);
		}
		// A full profile reply updates the shared user, the header, the counts and the portrait,
		// then reloads the current tab.
		if (requestCode == PROFILE_REQUEST && result instanceof UserInfo) {
			userInfo = (UserInfo) result;
			weibo.getCurrentUser().setUserInfo(userInfo);
			showUserInfo(userInfo);
			updateTabCounts();
			loadPortrait(userInfo);
			onCheckedChanged(null, checkedId);
		}
		// A refresh reply does the same except reloading the tab.
		if (requestCode == REFRESH_REQUEST && result instanceof UserInfo) {
			userInfo = (UserInfo) result;
			weibo.getCurrentUser().setUserInfo(userInfo);
			showUserInfo(userInfo);
			updateTabCounts();
			loadPortrait(userInfo);
		}
	}

	private void requestProfile() {
		// loading is set even when there is no current user and no request is sent.
		loading = true;
		if (weibo.getCurrentUser() != null) {
			weibo.fetchUserInfo(PROFILE_REQUEST, getListener(), weibo.getCurrentUser().getUid(), weibo.getCurrentUser().getScreen_name());
		}
	}

	private void requestRefresh() {
		loading = true;
		if (weibo.getCurrentUser() != null) {
			weibo.fetchUserInfo(REFRESH_REQUEST, getListener(), weibo.getCurrentUser().getUid(), weibo.getCurrentUser().getScreen_name());
		}
	}

	@Override
	protected void registerActions(IntentFilter filter) {
		super.registerActions(filter);
		filter.addAction(ACTION_UPDATE_TIMELINE);
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
		filter.addAction(ACTION_UPDATE_ACCOUNT_PORTRAIT);
	}

	private void bindViews() {
		footerView = (ImageView) getView().findViewById(R.id.btn_footer);
		portraitView = (ImageView) getView().findViewById(R.id.profile_portrait);
		nameView = (TextView) getView().findViewById(R.id.profile_name);
		sexView = (ImageView) getView().findViewById(R.id.profile_sex);
		editButton = (ImageButton) getView().findViewById(R.id.profile_edit);
		locationView = (TextView) getView().findViewById(R.id.profile_location);
		tabGroup = (RadioGroup) getView().findViewById(R.id.profile_button_group);
		tabGroup.setOnCheckedChangeListener(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			tabGroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		editButton.setOnClickListener(new ProfileEditClickListener(this));
		updateTabCounts();
	}

	private void showUserInfo(UserInfo user) {
		loadPortrait(user);
		nameView.setText(user.getName());
		String location = "";
		// Location is built only when both codes exist; Integer.parseInt throws on a non-numeric
		// code.
		if (!TextUtils.isEmpty(user.getCity()) && !TextUtils.isEmpty(user.getProvince())) {
			int cityId = Integer.parseInt(user.getCity());
			int provinceId = Integer.parseInt(user.getProvince());
			String city = AreaNames.toDisplayString(provinceId, cityId);
			String provinceName = AreaNames.toDisplayString(provinceId);
			// Null names become empty, so "province city" can shrink to a single space.
			location = (provinceName == null ? "" : provinceName) + " " + (city == null ? "" : city);
		}
		locationView.setText(location);
		// Case-insensitive match on "男" or "m"; any other value gets the female icon.
		if (user.getGender().equalsIgnoreCase("男") || user.getGender().equalsIgnoreCase("m")) {
			sexView.setImageResource(R.drawable.ic_profile_male);
		} else {
			sexView.setImageResource(R.drawable.ic_profile_female);
		}
		// If the intro tab is on screen, it is given the new data as well.
		Fragment intro = getActivity().getSupportFragmentManager().findFragmentById(R.id.timeline);
		if (intro != null && intro instanceof FragmentProfileIntro) {
			((FragmentProfileIntro) intro).updateIntro(user);
		}
	}

	@Override
	public void onAccountPortraitUpdate(UserInfo user) {
		loadPortrait(user);
	}

	private void loadPortrait(UserInfo user) {
		String url = user.getProfileImageUrl();
		if (portraitView == null || TextUtils.isEmpty(url)) {
			return;
		}
		// String.replace swaps every "/50/" segment for "/180/" to ask for the larger image.
		if (url.contains("/50/")) {
			url = url.replace("/50/", "/180/");
		}
		Bitmap portrait = weibo.getImage(new ImageRequest(PORTRAIT_REQUEST, 100, 99, url, ImageProcessor.createAvatarProcessor(weibo, user.getVerifiedType())), null, getListener());
		// A null bitmap shows the default portrait until the PORTRAIT_REQUEST reply triggers
		// another load.
		if (portrait == null) {
			portraitView.setImageResource(R.drawable.ic_profile_portrait);
		} else {
			portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, portrait));
		}
	}

	private void updateTabCounts() {
		setTabCount((RadioButton) getView().findViewById(R.id.btn_intro), 0, getString(R.string.profile_intro));
		RadioButton statusButton = (RadioButton) getView().findViewById(R.id.btn_status);
		// Only the intro label is set until user info exists.
		if (userInfo != null) {
			setTabCount(statusButton, userInfo.getStatusesCount(), getString(R.string.profile_mblog));
			setTabCount((RadioButton) getView().findViewById(R.id.btn_fav), userInfo.getFavouritesCount(), getString(R.string.profile_favirate));
			setTabCount((RadioButton) getView().findViewById(R.id.btn_att), userInfo.getFriendsCount(), getString(R.string.profile_attention));
			setTabCount((RadioButton) getView().findViewById(R.id.btn_fans), userInfo.getFollowersCount(), getString(R.string.profile_fans));
		}
	}

	private void setTabCount(RadioButton button, int count, CharSequence defaultValue) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A zero count shows two spaces; for example 42 makes the label followed by "42" at 14 sp.
		if (count != 0) {
			builder.append(String.valueOf(count));
		} else {
			builder.append("  ");
		}
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		builder.setSpan(new AbsoluteSizeSpan(pixels), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		button.setText(defaultValue);
		button.append(builder);
	}
}

/*
 * Shows another user's profile page: name, remark, portrait, relation button, action buttons and a
 * tab bar whose selected tab's timeline goes into a child container. Follow, unfollow, block,
 * unblock, remark, profile and relation requests go through weibo with a task code and
 * getListener(); onRequestResult and handleError switch on that code to update userInfo and the
 * views. Dialog visibility, the checked tab, userInfo and the saved timeline states go into one
 * nested bundle in onSaveInstanceState and are restored in onActivityCreated. That bundle is read
 * in onCreateView, so views and state are only restored after it.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.RelationList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityInitTextEdit;
import com.sina.weibotab.edit.ActivityVerify;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.ArrayList;

public class FragmentThirdBlockProfile extends AbstractThirdBlockFragment implements
		PositionListener, ScrollLoadHandler {
	private static final int TASK_FOLLOW = 500;
	private static final String KEY_BLACK_DIALOG = "key_black_dialog";
	private static final int REMARK_LIMIT = 30;
	private static final int DIALOG_BLACK_CONFIRM = 400;
	private static final int TASK_BLOCK = 402;
	private static final int TASK_UPDATE_REMARK = 300;
	private static final String KEY_MORE_DIALOG = "key_more_dialog";
	private static final String KEY_USER_INFO_DATA = "key_user_info_data";
	private static final String KEY_USER_INFO = "key_user_info";
	private static final String KEY_RELATION_DIALOG = "key_relation_dialog";
	private static final String KEY_FIRST_TIME = "key_first_time";
	/**
	 * Shares the value 402 with TASK_BLOCK, but the two are kept apart: this one only reaches
	 * onListOptionSelected, while task codes only reach onRequestResult and handleError.
	 */
	private static final int REQUEST_OPTIONS = 402;
	private static final String KEY_OPTION_DATA = "key_option_data";
	private static final int REQUEST_CODE_VERIFY = 100;
	private static final int DEFAULT_DELAY_MS = 200;
	private static final String KEY_CHECKED_ID = "key_checked_id";
	private static final int TASK_REFRESH_USER = 800;
	private static final int TASK_LOAD_PORTRAIT = 400;
	private static final int DIALOG_DESTROY_CONFIRM = 401;
	private static final String KEY_FRAGMENT_STATE = "key_fragment_state";
	/**
	 * Starts as the object passed in the "userinfo" argument and is replaced by the fetched
	 * profile when TASK_REFRESH_USER succeeds.
	 */
	UserInfo userInfo;
	Fragment timelineFragment;
	private SinaAlertDialog blackConfirmDialog;
	Button relationButton;
	private RadioGroup buttonGroup;
	/**
	 * Holds -1 until a tab is checked or the value is restored from the saved bundle;
	 * alignFooterToIntro looks for the child with this id.
	 */
	int checkedButtonId = -1;
	private Button moreButton;
	private Button privateMsgButton;
	private Button atButton;
	private TextView nameView;
	private ImageView footerView;
	private ImageView portraitView;
	private TextView remarkView;
	PopupWindow popupWindow;
	private SinaAlertDialog destroyConfirmDialog;
	private static final int TASK_UNFOLLOW = 600;
	/**
	 * Keeps the argument object itself so that remark changes are written back into it as well as
	 * into userInfo.
	 */
	private UserInfo argumentUserInfo;
	private boolean blackDialogPending;
	private SinaListOptionsDialog optionsDialog;
	private boolean relationDialogPending;
	private boolean firstTime = true;
	/**
	 * Holds one saved timeline state per tab (four slots), indexed by checkedIndex; onCreate fills
	 * the slots with null.
	 */
	private ArrayList fragmentStates;
	/**
	 * Set before a remark update is sent; on success onRequestResult copies it into both user
	 * objects.
	 */
	String remark;
	private boolean moreDialogPending;
	String[] optionData;
	/**
	 * indicates whether user is in the black list now
	 */
	boolean blocked;
	/**
	 * Non-null when the fragment is rebuilt from saved state; onActivityCreated then restores from
	 * it instead of fetching the profile again.
	 */
	private Bundle savedUserBundle;
	static boolean hasSavedState = false;
	public static EditText focusedEditText;
	private static final int TASK_UNBLOCK = 700;
	private static final int TASK_CHECK_RELATION = 401;
	/**
	 * set when this fragment shows a dialog, cleared through {@link #onDialogDismissed()}
	 */
	private boolean dialogShowing = false;

	Handler handler = new ProfileHandler(this);

	/**
	 * Index into fragmentStates for the current tab, 0 through 3.
	 */
	int checkedIndex = 0;

	private final RadioGroup.OnCheckedChangeListener checkedChangeListener =
			new ProfileTabCheckedListener(this);

	/**
	 * 隐藏输入法并处理一些与输入框相关的特殊逻辑
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		super.onTouch(v, event);

		if (v != focusedEditText) WeiboUtils.setKeyboardVisible(weibo, focusedEditText, false);
		return false;
	}

	/**
	 * Restores the current tab's saved timeline state, if one exists, before putting
	 * timelineFragment into the timeline container. setInitialSavedState only takes effect if it
	 * is called before the fragment is added, which is why it comes first here.
	 */
	final void onPullStart() {
		if (fragmentStates.get(checkedIndex) != null)
			timelineFragment.setInitialSavedState((Fragment.SavedState) fragmentStates.get(checkedIndex));
		replaceFragmentWith(getFragmentManager(), timelineFragment, R.id.thirdblock_timeline, false);
	}

	private void showBlackConfirmDialog() {
		dialogShowing = true;
		// The dialog is built once and reused, so its text keeps the screen name that was current
		// when it was first shown.
		if (blackConfirmDialog == null) {
			String content = getResources().getString(R.string.create_black_confirm, userInfo.getScreenName(), userInfo.getScreenName());

			blackConfirmDialog = new SinaAlertDialog(content, DIALOG_BLACK_CONFIRM);
		}

		blackConfirmDialog.show(getFragmentManager(), "");
	}

	private boolean isBlackConfirmShowing() {
		return blackConfirmDialog == null ? false :
				blackConfirmDialog.isVisible();
	}

	final void showDestroyConfirmDialog() {
		dialogShowing = true;
		if (destroyConfirmDialog == null) {
			String content = getString(R.string.destroy_friendship_confirm);
			destroyConfirmDialog = new SinaAlertDialog(content, DIALOG_DESTROY_CONFIRM);
		}
		destroyConfirmDialog.show(getFragmentManager(), "");
	}

	private boolean isDestroyConfirmShowing() {
		return destroyConfirmDialog == null ? false :
				destroyConfirmDialog.isVisible();
	}

	/**
	 * Moves the footer image horizontally by pixel offsets; setFillAfter keeps it at the end
	 * position once the animation finishes, so the footer stays under the chosen tab.
	 */
	void slideFooter(int fromXDelta, int toXDelta, int duration) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		animation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
		animation.setFillAfter(true);
		animation.setDuration(duration);
		if (footerView != null) {
			footerView.clearAnimation();
			footerView.startAnimation(animation);
		}
	}

	/**
	 * Makes the footer as wide as the intro tab and jumps it, with duration 0, to the checked tab.
	 * For example, with a width of 120 and the third child checked, i is 2 and the footer moves to
	 * 240. If no child matches, i ends at the child count.
	 */
	final void alignFooterToIntro() {
		if (getView() == null) return;
		int count = buttonGroup.getChildCount();
		int width = getView().findViewById(R.id.btn_intro).getMeasuredWidth();
		ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
		layoutParams.width = width;
		footerView.setLayoutParams(layoutParams);
		int i;
		for (i = 0; i < count; i++) {
			View button = buttonGroup.getChildAt(i);
			if (button.getId() == checkedButtonId) {
				break;
			}
		}
		slideFooter(0, i * width, 0);
		footerView.setVisibility(View.VISIBLE);
	}

	private void blockUser() {
		weibo.createBlack(TASK_BLOCK, getListener(), userInfo.getId());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.error("widget" + FragmentThirdBlockProfile.class.getSimpleName() + "\tonActivityResult()\n\t" +
				"requestCode:" + requestCode + "\tresultCode:" + resultCode);
		// Only a successful return from the verify screen retries the follow, passing the two
		// strings it returned as the extra arguments to createFriendship.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VERIFY) {
			String[] result = data.getExtras().getStringArray(ActivityVerify.KEY_CODE);
			weibo.createFriendship(TASK_FOLLOW, getListener(), userInfo.getId(), result[0], result[1]);
		}
	}

	@Override
	public void onNegativeButtonClick(int id) {
		/* do nothing now */
	}

	/**
	 * handles the confirmation of the black list and unfollow dialogs
	 *
	 * @param id id of the confirmed dialog
	 */
	@Override
	public void onPositiveButtonClick(int id) {
		// Dialog ids are compared here; any other id is ignored.
		if (id == DIALOG_BLACK_CONFIRM) {
			blockUser();
		} else if (id == DIALOG_DESTROY_CONFIRM) {
			unfollowUser();
		}
	}

	final void followUser() {
		// Sends empty verification arguments. If the server asks for a code, handleError opens the
		// verify screen and onActivityResult retries.
		weibo.createFriendship(TASK_FOLLOW, getListener(), userInfo.getId(), "", "");
	}

	final void unblockUser() {
		weibo.destroyBlack(TASK_UNBLOCK, getListener(), userInfo.getId());
	}

	private void unfollowUser() {
		weibo.destroyFriendship(TASK_UNFOLLOW, getListener(), userInfo.getId());
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_thirdblock_profile;
	}

	void queryRelation(String id) {
		weibo.fetchBatchFriendsRelation(TASK_CHECK_RELATION, getListener(), id);
	}

	/**
	 * Maps the first relation result to a button: 0 or 1 shows follow, 2 or 3 shows unfollow, 4
	 * marks the user blocked and shows unblock. Any other value throws, and the button is then
	 * left hidden.
	 */
	private void applyRelation(RelationList.Relation relation) {
		if (relation == null) throw new IllegalArgumentException();
		blocked = false;
		switch (relation.getResult()) {
			case 0:
			case 1:
				showFollowButton();
				break;
			case 2:
			case 3:
				showUnfollowButton();
				break;
			case 4:
				blocked = true;
				showUnblockButton();
				break;
			default:
				throw new IllegalArgumentException();
		}
		relationButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing without a portrait view or an image URL. A URL containing "/50/" has that
	 * segment replaced by "/180/" before the request. A null bitmap from getImage shows the
	 * default portrait; onRequestResult handles TASK_LOAD_PORTRAIT by calling this method again.
	 */
	final void loadPortrait() {
		String profileImageUrl = userInfo.getProfileImageUrl();
		if (portraitView == null || TextUtils.isEmpty(profileImageUrl)) {
			return;
		} else if (profileImageUrl.contains("/50/"))
			profileImageUrl = profileImageUrl.replace("/50/", "/180/");
		ImageRequest request = new ImageRequest(TASK_LOAD_PORTRAIT, 100, 99,
				profileImageUrl, ImageProcessor.createAvatarProcessor(weibo, userInfo.getVerifiedType()));
		Bitmap bitmap = weibo.getImage(request, null, getListener());
		if (bitmap == null) {
			portraitView.setImageResource(R.drawable.ic_profile_portrait);
		} else portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, bitmap));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// Without saved state, the profile is fetched fresh and the intro tab is checked. With
		// saved state, fields and any open dialogs are restored, and each pending flag is assigned
		// inside its if condition.
		if (savedUserBundle == null) {
			weibo.fetchUserInfo(TASK_REFRESH_USER, getListener(), userInfo.getId(), userInfo.getScreenName());
			((RadioButton) getView().findViewById(R.id.btn_intro)).setChecked(true);
		} else {
			firstTime = savedUserBundle.getBoolean(KEY_FIRST_TIME);
			userInfo = (UserInfo) savedUserBundle.getSerializable(KEY_USER_INFO);
			checkedButtonId = savedUserBundle.getInt(KEY_CHECKED_ID);
			// Removing any queued 101 message first means that at most one is pending when the
			// delayed one is sent.
			handler.removeMessages(101);
			handler.sendEmptyMessageDelayed(101, DEFAULT_DELAY_MS);
			fragmentStates = (ArrayList) savedUserBundle.getSerializable(KEY_FRAGMENT_STATE);
			if (blackDialogPending = savedUserBundle.getBoolean(KEY_BLACK_DIALOG))
				showBlackConfirmDialog();
			if (relationDialogPending = savedUserBundle.getBoolean(KEY_RELATION_DIALOG))
				showDestroyConfirmDialog();
			optionData = savedUserBundle.getStringArray(KEY_OPTION_DATA);
			if (moreDialogPending = savedUserBundle.getBoolean(KEY_MORE_DIALOG))
				showOptionsDialog(optionData);
		}

		// isReturning comes from the base class; when it is set, onContentReady runs here rather
		// than waiting for the base class to call it.
		if (isReturning) onContentReady();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Four null slots, one per tab in the radio group; onPause and onPullStart index into
		// these with checkedIndex.
		fragmentStates = new ArrayList();
		fragmentStates.add(null);
		fragmentStates.add(null);
		fragmentStates.add(null);
		fragmentStates.add(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null)
			savedUserBundle = savedInstanceState.getBundle(KEY_USER_INFO_DATA);
		Bundle arguments = getArguments();
		// When the argument is missing, popBackStackOnUpdate is requested and userInfo becomes
		// null.
		if (arguments == null ||
				(argumentUserInfo = (UserInfo) arguments.getSerializable("userinfo")) == null) {
			popBackStackOnUpdate();
		}
		userInfo = argumentUserInfo;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onContentReady() {
		super.onContentReady();
		// Starts the profile load 200 ms after the content is ready, on a new Handler.
		new Handler().postDelayed(new ProfileLoadRunnable(this), 200L);
	}

	protected void showNameAndRemark() {
		//set text for name and remark
		nameView.setText(userInfo.getName());
		remark = userInfo.getRemark();
		// A remark is shown only for users this account follows. The placeholder text is used when
		// the remark is empty. The red colour and the edit span cover the whole text: for remark
		// "Bob", "(Bob)" has updateEnd 3 + 2 = 5.
		if (userInfo.getFollowing()) {
			SpannableStringBuilder ssb;
			int updateEnd;
			if (TextUtils.isEmpty(remark)) {
				ssb = new SpannableStringBuilder("(添加备注)");
				updateEnd = 0 + "(添加备注)".length();
			} else {
				ssb = new SpannableStringBuilder("(" + remark + ")");
				updateEnd = 0 + remark.length() + 2;
			}
			ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, updateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new RemarkEditSpan(this), 0, updateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			remarkView.setText(ssb);
			// LinkMovementMethod is needed so that taps reach the spans in the text.
			remarkView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			remarkView.setText("");
		}
	}

	/**
	 * override <code>handleError</code> for specific actions
	 */
	@Override
	protected void handleError(int what, Throwable error) {
		super.handleError(what, error);
		switch (what) {
			case TASK_FOLLOW:
				if (error instanceof WeiboApiException) {
					WeiboApiException exception = (WeiboApiException) error;
					// Opens the verify screen only when the error asks for a code and a code is
					// present; its result is handled in onActivityResult with REQUEST_CODE_VERIFY.
					if (exception.isNeedVerifiyCode() && exception.getVerifiyCode() != null)
						startVerifyActivity(exception.getErrMessage(), REQUEST_CODE_VERIFY);
				}
				break;
			case TASK_UPDATE_REMARK:
				// REMARK_LIMIT / 2 gives 15 in this message.
				weibo.showToast("更新备注名失败!备注名限制在" + REMARK_LIMIT / 2 + "个汉字以内");
				break;
			default:
				break;
		}
	}

	void startVerifyActivity(ErrorMessage message, int requestCode) {
		Intent intent = new Intent();
		intent.putExtra(ErrorMessage.class.getSimpleName(), message);
		intent.setClass(getActivity(), ActivityVerify.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPause() {
		// Records which dialogs are visible now, so that onSaveInstanceState and a later restore
		// can reopen them.
		moreDialogPending = isOptionsDialogShowing();
		relationDialogPending = isDestroyConfirmShowing();
		blackDialogPending = isBlackConfirmShowing();
		firstTime = isFirstTime();
		// Clears all four slots and then saves only the current tab's timeline, so at most one tab
		// state is kept at a time.
		if (timelineFragment != null && timelineFragment.isVisible()) {
			fragmentStates.set(0, null);
			fragmentStates.set(1, null);
			fragmentStates.set(2, null);
			fragmentStates.set(3, null);
			fragmentStates.set(checkedIndex, getFragmentManager().saveFragmentInstanceState(timelineFragment));
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Removing before sending keeps only one delayed 101 message queued.
		handler.removeMessages(101);
		handler.sendEmptyMessageDelayed(101, DEFAULT_DELAY_MS);
		((RadioButton) getView().findViewById(R.id.btn_status)).setText(getString(R.string.profile_mblog));
		((RadioButton) getView().findViewById(R.id.btn_att)).setText(getString(R.string.profile_attention));
		((RadioButton) getView().findViewById(R.id.btn_fans)).setText(getString(R.string.profile_fans));
		refreshCounts();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing is saved when userInfo is null. Each pending flag is recomputed from the live
		// dialog while being stored.
		if (userInfo != null) {
			savedUserBundle = new Bundle();
			// Static, so it is shared by every instance of this fragment.
			hasSavedState = true;
			savedUserBundle.putSerializable(KEY_USER_INFO, userInfo);
			savedUserBundle.putSerializable(KEY_FRAGMENT_STATE, fragmentStates);
			savedUserBundle.putInt(KEY_CHECKED_ID, checkedButtonId);
			savedUserBundle.putBoolean(KEY_BLACK_DIALOG, blackDialogPending = isBlackConfirmShowing());
			savedUserBundle.putBoolean(KEY_RELATION_DIALOG, relationDialogPending = isDestroyConfirmShowing());
			savedUserBundle.putStringArray(KEY_OPTION_DATA, optionData);
			savedUserBundle.putBoolean(KEY_MORE_DIALOG, moreDialogPending = isOptionsDialogShowing());
			savedUserBundle.putBoolean(KEY_FIRST_TIME, firstTime = isFirstTime());
			outState.putBundle(KEY_USER_INFO_DATA, savedUserBundle);
		}
		super.onSaveInstanceState(outState);
	}

	private boolean isFirstTime() {
		return firstTime;
	}

	@Override
	protected void onRequestResult(int what, Object result) {
		switch (what) {
			case TASK_UPDATE_REMARK:
				// For TASK_UPDATE_REMARK, the remark field set before the request is copied into
				// both user objects.
				argumentUserInfo.setRemark(remark);
				userInfo.setRemark(remark);
				showNameAndRemark();
				break;
			case TASK_FOLLOW:
				userInfo.setFollowing(true);
				// A newly followed user starts with an empty remark, so the placeholder text is
				// shown.
				userInfo.setRemark("");
				showUnfollowButton();
				showNameAndRemark();
				break;
			case TASK_LOAD_PORTRAIT:
				loadPortrait();
				break;
			case TASK_REFRESH_USER:
				if (result instanceof UserInfo) {
					userInfo = (UserInfo) result;
					// Copies the fresh remark back into the argument object so both copies agree.
					argumentUserInfo.setRemark(userInfo.getRemark());
					showNameAndRemark();
				}
				break;
			case TASK_CHECK_RELATION:
				if (result instanceof RelationList) {
					RelationList relationList = (RelationList) result;
					// Only the first relation is used; queryRelation sends a single id.
					applyRelation(relationList.getRelationList().get(0));
				}
				break;
			case TASK_UNFOLLOW:
				blocked = false;
				userInfo.setFollowing(false);
				showFollowButton();
				showNameAndRemark();
				break;
			case TASK_BLOCK:
				// The button switches to unblock only when the result is a UserInfo.
				if (result instanceof UserInfo) {
					showUnblockButton();
					blocked = true;
				}
				break;
			case TASK_UNBLOCK:
				blocked = false;
				showFollowButton();
				break;
			default:
				break;
		}
	}

	private void initViews() {
		getView().setOnTouchListener(this);
		((TextView) getView().findViewById(R.id.titleText)).setText(R.string.thirdblock_titlebar_userinfo);
		footerView = (ImageView) getView().findViewById(R.id.btn_footer);
		portraitView = (ImageView) getView().findViewById(R.id.profile_portrait);
		portraitView.setOnClickListener(new ProfileMenuClickListener(this));
		nameView = (TextView) getView().findViewById(R.id.profile_name);
		remarkView = (TextView) getView().findViewById(R.id.profile_remark);
		relationButton = (Button) getView().findViewById(R.id.profile_relationship);
		buttonGroup = (RadioGroup) getView().findViewById(R.id.profile_button_group);
		buttonGroup.setOnCheckedChangeListener(checkedChangeListener);
		// setLayerType exists from API 11, hence the version check; the group is drawn in software
		// from then on.
		if (Build.VERSION.SDK_INT > 10)
			buttonGroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		privateMsgButton = (Button) getView().findViewById(R.id.btn_private_msg);
		atButton = (Button) getView().findViewById(R.id.btn_at);
		moreButton = (Button) getView().findViewById(R.id.btn_more);
	}

	private void recommendUser() {
		// Builds the share text from three formatted strings (screen name, id, description) and
		// opens the text editor with it as the initial text.
		StringBuilder sb = new StringBuilder(64);
		sb.append(String.format(getString(R.string.recommend), userInfo.getScreenName())).
				append(String.format(getString(R.string.address), userInfo.getId())).
				append(String.format(getString(R.string.description), userInfo.getDescription()));
		Intent intent = new Intent(getActivity(), ActivityInitTextEdit.class);
		intent.putExtra("EXTRA_INIT_TEXT", sb.toString());
		startActivity(intent);
	}

	/**
	 * Appends the count in 14sp text to the button's current label. A zero count adds nothing,
	 * except the first time while firstTime is set: then two spaces are added and firstTime is
	 * cleared. Because refreshCounts passes 0 for the intro tab first, that tab is the one that
	 * normally gets the spaces.
	 */
	private void setCountLabel(RadioButton button, int size) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (size != 0) ssb.append(String.valueOf(size));
		else if (firstTime) {
			firstTime = false;
			ssb.append("  ");
		}
		// Converts 14sp to pixels for this screen and rounds to the nearest pixel by adding 0.5
		// before the int cast.
		int textSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()) + 0.5f);
		ssb.setSpan(new AbsoluteSizeSpan(textSize), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		button.append(ssb);
	}

	private void showFollowButton() {
		relationButton.setText(getString(R.string.profile_create_friendship));
		relationButton.setBackgroundResource(R.drawable.bg_button_follow);
		relationButton.setOnClickListener(new ProfileRefreshClickListener(this));
	}

	private void showUnblockButton() {
		relationButton.setText(R.string.unblock_black);
		relationButton.setBackgroundResource(R.drawable.bg_button_unblock);
		relationButton.setOnClickListener(new ProfileFollowClickListener(this));
	}

	private void showUnfollowButton() {
		relationButton.setText(getString(R.string.profile_destroy_friendship));
		relationButton.setBackgroundResource(R.drawable.bg_button_unfollow);
		relationButton.setOnClickListener(new ProfileBackClickListener(this));
	}

	final void setupActionButtons() {
		// The private message button is hidden, while still taking up its space, only when the
		// user neither allows messages from everyone nor follows this account.
		if (!userInfo.getAllowAllActMsg() && !userInfo.getFollowMe()) {
			privateMsgButton.setVisibility(View.INVISIBLE);
		} else {
			privateMsgButton.setVisibility(View.VISIBLE);
			privateMsgButton.setOnClickListener(new PrivateMessageOpenClickListener(this));
		}
		String gender = userInfo.getGender();
		// The male pronoun is chosen for the localized male string or "m" in any case; every other
		// value gets the female pronoun.
		String pronoun = gender.equalsIgnoreCase(getString(R.string.userinfo_male)) ||
				gender.equalsIgnoreCase("m") ? getString(R.string.profile_he) : getString(R.string.profile_she);
		atButton.setText("@" + pronoun);
		atButton.setOnClickListener(new MentionClickListener(this));
		moreButton.setOnClickListener(new ProfileMoreDialogClickListener(this));
	}

	/**
	 * The dialog is created once and reused, with its options replaced on every call.
	 */
	void showOptionsDialog(String[] options) {
		dialogShowing = true;
		if (optionsDialog == null) {
			optionsDialog = new SinaListOptionsDialog(getString(R.string.item_menu_title), options, REQUEST_OPTIONS);
		}
		optionsDialog.setOptions(options);
		optionsDialog.show(getFragmentManager(), "");
	}

	private boolean isOptionsDialogShowing() {
		return optionsDialog == null ? false :
				optionsDialog.isVisible();
	}

	private void refreshCounts() {
		if (getView() != null) {
			setCountLabel((RadioButton) getView().findViewById(R.id.btn_intro), 0);
			setCountLabel((RadioButton) getView().findViewById(R.id.btn_status), userInfo.getStatusesCount());
			setCountLabel((RadioButton) getView().findViewById(R.id.btn_att), userInfo.getFriendsCount());
			setCountLabel((RadioButton) getView().findViewById(R.id.btn_fans), userInfo.getFollowersCount());
		}
	}

	@Override
	public boolean hasOpenDialog() {
		return dialogShowing;
	}

	@Override
	public void onDialogDismissed() {
		dialogShowing = false;
	}

	@Override
	public void onListOptionSelected(int requestCode, int position) {
		// Position 0 recommends the user. Position 1 unblocks right away when the user is blocked,
		// and otherwise asks for confirmation before blocking. Other positions are ignored.
		if (requestCode == REQUEST_OPTIONS)
			switch (position) {
				case 0:
					recommendUser();
					break;
				case 1:
					if (blocked) unblockUser();
					else showBlackConfirmDialog();
					break;
			}
	}
}

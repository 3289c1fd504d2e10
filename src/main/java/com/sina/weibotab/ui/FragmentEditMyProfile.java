/*
 * Lets the user edit a profile's screen name, self-introduction and portrait, then sends the
 * changes. The UserInfo comes from the "user" argument in onCreate; setupViews builds the portrait
 * and two single-cell tables, and the save button appears only when that UserInfo equals the
 * current user's. A new portrait arrives through onActivityResult into an ImageEditorImpl, which
 * calls back onImageReady. On save, a portrait upload (REQUEST_SAVE_IMAGE) may run beside the
 * user-info update (REQUEST_UPDATE_USER); after the upload result, onRequestResult refetches the
 * user and stores it in the account before finishing. Edited text and editor state survive
 * recreation through onSaveInstanceState.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.CameraCapture;
import com.sina.weibotab.component.ImagePicker;
import com.sina.weibotab.edit.ImageCallback;
import com.sina.weibotab.edit.ImageEditorImpl;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountColumns;
import com.sina.weibotab.provider.WeiboDatabaseHelper;
import com.sina.weibotab.ui.tableview.TableCell;
import com.sina.weibotab.ui.tableview.UITableView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentEditMyProfile extends AbstractSettingFragment implements ImageCallback, Refreshable, Refreshable2{

	// 回调
	private static final int REQUEST_SAVE_IMAGE = 101;
	/**
	 * Request ids let onRequestResult and handleError tell which call each callback belongs to.
	 */
	private static final int REQUEST_UPDATE_USER = 102;
	private static final int REQUEST_UPDATE_ACCOUNT = 103;
	private static final int REQUEST_REFRESH_PORTRAIT = 104;

	/**
	 * Bundle keys for the two text fields, written in onSaveInstanceState and read back when the
	 * rows are rebuilt.
	 */
	private static final String SCREEN_NAME_KEY = "screen_name_key";
	private static final String SELF_INTRO_KEY = "self_intro_key";
	public static final String DIALOG_TITLE_EXTRA = "EXTRA_DIALOG_TITLE";

	public static final String USER_ARG = "user";
	private static final int REQUEST_LOAD_IMAGE = 100;
	private final int pickerRequestCode = 70;
	private ImageEditorImpl imageEditor;
	private ImageView profileImage;
	ImageView clearNameButton;
	EditText selfIntroEdit;
	EditText screenNameEdit;
	private ProgressDialog progressDialog;
	/**
	 * True while a portrait upload is pending, so a successful user-info update does not close the
	 * screen before the upload result comes in.
	 */
	private boolean isSavingImage = false;
	private UserInfo userInfo;
	private SinaListOptionsDialog pictureOptionsDialog;

	@Override
	protected void initData() {
		leftButton.setBackgroundResource(R.drawable.bg_setting_btn);
		leftButton.setText(getString(R.string.cancel));
		titleView.setText(getString(R.string.edit_profile_title));
		rightButton.setBackgroundResource(R.drawable.bg_setting_blue_btn);
		// Save is offered only when editing the current user's own info; this relies on userInfo
		// already having been set in onCreate.
		if (userInfo.equals(weibo.getCurrentUser().getUserInfo())) {
			rightButton.setText(getString(R.string.setting_save));
			rightButton.setEnabled(true);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);
	}
	
	@Override
	public void onImageFailed() {

	}

	@Override
	public void onImageReady() {
		Bitmap bitmap = imageEditor.loadBitmap(false, true);
		if (bitmap != null) {
			WeakReference<Bitmap> imageBitmap = new WeakReference<Bitmap>(bitmap);
			if (imageBitmap != null) {
				profileImage.setImageBitmap(imageBitmap.get());
			}
		}
	}

	/**
	 * Counts width in half-units: a char above 255 counts 2 and any other counts 1, then the total
	 * is halved and rounded up. Example: "ab中" gives 1+1+2=4, so 2; "abc" gives 3, and ceil(1.5)
	 * is 2. The code point is cast to char, so only its low 16 bits are compared.
	 */
	private int calculateNameLength(String nickName) {
		int len = 0;
		int charCount = nickName.length();
		for (int i = 0; i < charCount; i++) {
			int codepoint = nickName.codePointAt(i);
			char ch = (char) codepoint;
			if (ch > 255) {
				len = len + 2;
			} else {
				len = len + 1;
			}
		}
		return (int) Math.ceil(len / 2.0);
	}

	private TableCell createScreenNameItem(LayoutInflater factory,
			Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) factory.inflate(
				R.layout.view_add_account, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView nicknameView = (TextView) view.findViewById(R.id.add_account_name);
		nicknameView.setText(getString(R.string.edit_person_screenname));

		clearNameButton = (ImageView) view.findViewById(R.id.add_account_clear);
		screenNameEdit = (EditText) view.findViewById(R.id.add_account_edit);
		screenNameEdit.setHint(getString(R.string.edit_person_screenname_hint));
		
		// The keyboard's next action goes to NameEnterListener, and the text watcher is given the
		// clear button.
		screenNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		screenNameEdit.setOnEditorActionListener(new NameEnterListener(this));
		screenNameEdit.addTextChangedListener(new NameTextWatcher(clearNameButton));
		
		// On a fresh start the stored screen name is shown; after recreation the edited text from
		// the bundle is used instead.
		if (savedInstanceState == null){
			screenNameEdit.setText(userInfo.getScreenName());
		} else {
			screenNameEdit.setText(savedInstanceState.getString(SCREEN_NAME_KEY));
		}
		
		clearNameButton.setOnClickListener(new ClearNameListener(this));
		
		screenNameEdit.setSelection(screenNameEdit.getText().toString().length());
		return new TableCell(view);
	}

	private TableCell createSelfIntroItem(LayoutInflater factory,
			Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) factory.inflate(
				R.layout.view_self_intro, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		ImageView clearBioButton = (ImageView) view.findViewById(R.id.self_intro_clear);
		selfIntroEdit = (EditText) view.findViewById(R.id.self_intro_edit);
		
		// The keyboard's send action is handled by ProfileSubmitListener.
		selfIntroEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		selfIntroEdit.setOnEditorActionListener(new ProfileSubmitListener(this));
		
		if (savedInstanceState == null) {
			selfIntroEdit.setText(userInfo.getDescription());
		} else {
			selfIntroEdit.setText(savedInstanceState.getString(SELF_INTRO_KEY));
		}
		// An empty or blank intro is replaced by the no_description text; onRightButtonClick maps
		// that text back to an empty string before sending.
		if ("".equals(selfIntroEdit.getText().toString().trim())) {
			selfIntroEdit.setText(getString(R.string.no_description));
		}

		final TextView userIntroTextView = (TextView) view.findViewById(R.id.self_intro_limit);
		selfIntroEdit.setOnFocusChangeListener(new ProfileFocusListener(this));
		selfIntroEdit.addTextChangedListener(new SelfIntroTextWatcher(this, clearBioButton, userIntroTextView));
		clearBioButton.setOnClickListener(new ClearBioListener(this));
		selfIntroEdit.setSelection(selfIntroEdit.getText().toString().length());
		
		return new TableCell(view);
	}

	public FragmentEditMyProfile() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setupViews needs getView(), which exists once onCreateView has run, and it runs ahead of
		// the superclass's own onActivityCreated.
		setupViews(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled camera or picker leaves the current
		// image in place.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			// The camera writes into the editor's temp file, as passed in startCamera, so the URI
			// comes from the editor only if that file exists; the gallery returns its URI in the
			// Intent.
			if (requestCode == CameraCapture.REQUEST_CODE) {
				if (imageEditor.hasTempFile())
					uri = imageEditor.getImageUri();
			} else if (requestCode == ImagePicker.PICK_REQUEST_CODE) {
				uri = data.getData();
			}
			if (uri != null && profileImage != null) {
				imageEditor.setImageUri(uri);
				// If hasImage is still false after the URI is set, loading failed and a toast is
				// shown.
				if (!imageEditor.hasImage()) {
					weibo.showToast("图片加载不成功");
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		AppLog.e("onAttach!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.e("onCreate!");
		// Requires an arguments bundle holding a UserInfo under "user"; without an arguments
		// bundle this line throws.
		userInfo = (UserInfo) getArguments().getSerializable(USER_ARG);
		// The editor restores its own state from savedInstanceState, which setupViews later checks
		// through hasImage.
		imageEditor = new ImageEditorImpl(getActivity(), savedInstanceState);
		imageEditor.setCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.e("onCreateView!");
		return inflater.inflate(R.layout.fragment_edit_profile, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppLog.e("onDetach!");
	}

	@Override
	protected void handleError(int operationId, Throwable error) {
		super.handleError(operationId, error);
		switch (operationId) {
		case REQUEST_LOAD_IMAGE:
			break;
		case REQUEST_UPDATE_USER: {
			AppLog.e("update userinfo failed");
			String message = error.getMessage();
			if (null != message) {
				AppLog.e("FragmentEditMyProfile onException message = " + message);
			}
			dismissProgress();
			weibo.showToastRes(R.string.edit_person_info_failed);
			break;
		}
		case REQUEST_SAVE_IMAGE: {
			error.printStackTrace();
			AppLog.e("save image failed");
			imageEditor.deleteImage();
			dismissProgress();
			weibo.showToastRes(R.string.edit_person_profile_failed);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Editor state and both edit texts are saved, so the editor, createScreenNameItem and
		// createSelfIntroItem can restore them.
		imageEditor.saveState(outState);
		outState.putString(SCREEN_NAME_KEY, screenNameEdit.getText().toString());
		outState.putString(SELF_INTRO_KEY, selfIntroEdit.getText().toString());
	}

	@Override
	protected void onRequestResult(int operationId, Object object) {
		// Reruns loadProfileImage once the avatar request completes.
		if (operationId == REQUEST_LOAD_IMAGE) {
			loadProfileImage();
		} else if (operationId == REQUEST_UPDATE_USER) {
			AppLog.e("update userinfo successful");
			UserInfo userInfo = (UserInfo) object;
			AppLog.e("user screenname = " + userInfo.getScreenName());
			AppLog.e("user self = " + userInfo.getDescription());
			// The fields show the values returned by the server, and the current user's info is
			// replaced with them.
			selfIntroEdit.setText(userInfo.getDescription());
			screenNameEdit.setText(userInfo.getScreenName());
			weibo.showToastRes(R.string.edit_person_info_success);
			weibo.getCurrentUser().setUserInfo(userInfo);
			// While a portrait upload is pending the screen stays open; the upload branch closes
			// it through the account update.
			if (!isSavingImage) {
				dismissProgress();
				getActivity().finish();
			}
		} else if (operationId == REQUEST_SAVE_IMAGE) {
			AppLog.e("save image successful");
			Result result = (Result) object;
			// The temp image is deleted whatever the result.
			imageEditor.deleteImage();
			if (result.isSuccessed()) {
				weibo.showToastRes(R.string.edit_person_profile_success);
			} else {
				weibo.showToastRes(R.string.edit_person_profile_failed);
				getActivity().finish();
			}
			// Requests the new avatar at 130 by 130 into the image cache with no listener, then
			// refetches the user so the account row can be updated.
			ImageRequest request = new ImageRequest(
					REQUEST_REFRESH_PORTRAIT,
					130,
					130,
					weibo.getAccount().getUser().getUserInfo().getProfileImageUrl(),
					ImageProcessor.createAvatarProcessor(weibo,
							userInfo.getVerifiedType()));
			weibo.getCachedImage(request, null);
			requestAccountUpdate();
		} else if (operationId == REQUEST_UPDATE_ACCOUNT) {
			// Last step of a save that included a portrait: stores the refetched user, broadcasts
			// ACTION_UPDATE_ACCOUNT_PORTRAIT carrying it under "userInfo", then closes.
			UserInfo userInfo = (UserInfo) object;
			saveAccountUser(userInfo);

			Intent intent = new Intent(ACTION_UPDATE_ACCOUNT_PORTRAIT);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfo", userInfo);
			intent.putExtras(bundle);
			weibo.sendBroadcast(intent);

			getActivity().finish();
		}
	}
	
	/**
	 * Replaces the account's UserInfo, then writes the account's values through the content
	 * resolver, passing the account's username as the selection argument.
	 */
	public void saveAccountUser(UserInfo userInfo) {
		AppLog.e("updateAccountUser user = " + userInfo);
		Account account = weibo.getAccount();
		account.getUser().setUserInfo(userInfo);
		ContentResolver resolver = weibo.getApplicationContext()
				.getContentResolver();
		resolver.update(AccountColumns.CONTENT_URI, WeiboDatabaseHelper.getInstance(weibo)
				.getMineTable().toContentValues(account, null), "username", 
				new String[] { account.getUsername() });
	}

	private void requestAccountUpdate() {
		// Without a current user nothing is fetched, and no REQUEST_UPDATE_ACCOUNT result follows.
		if (null != weibo.getCurrentUser()) {
			weibo.fetchUserInfo(REQUEST_UPDATE_ACCOUNT, getListener(),
					weibo.getCurrentUser().getUid(),
					weibo.getCurrentUser().getScreen_name());
		}
	}

	protected void showPictureOptions() {
		// The options are camera then gallery, in that order, handled by ProfileMenuListener.
		pictureOptionsDialog = new SinaListOptionsDialog(getString(R.string.edit_person_profile), 
				new String[]{getString(R.string.menu_camera), getString(R.string.menu_gallery)},
				new ProfileMenuListener(this));
		pictureOptionsDialog.show(getFragmentManager(), "edit");
	}

	private void setupViews(Bundle savedInstanceState) {
		profileImage = (ImageView) getView().findViewById(R.id.edit_profile_user);
		// After recreation the editor's image is shown if it has one; otherwise the avatar is
		// loaded.
		if (savedInstanceState == null) {
			loadProfileImage();
		} else {
			if (imageEditor.hasImage()) {
				onImageReady();
			} else {
				loadProfileImage();
			}
		}
		
		// Clicks on the portrait go to ProfileSaveListener.
		profileImage.setOnClickListener(new ProfileSaveListener(this));
		
		final LayoutInflater factory = LayoutInflater.from(getActivity());
		UITableView tableView = (UITableView) getView().findViewById(R.id.part1);

		UITableView introTableView = (UITableView) getView().findViewById(R.id.part2);
		// Each table gets a single cell, added through one reused list that is cleared after each
		// commit.
		List<TableCell> list = new ArrayList<TableCell>(0);
		
		final TableCell screenNameItem = createScreenNameItem(factory, savedInstanceState);
		screenNameItem.setClickable(false);
		list.add(screenNameItem);
		for (TableCell cell : list)
		{
			tableView.addCell(cell);
		}
		tableView.commit();
		list.clear();
		
		TableCell descriptionItem = createSelfIntroItem(factory, savedInstanceState);
		descriptionItem.setClickable(false);
		list.add(descriptionItem);
		for (TableCell cell : list)
		{
			introTableView.addCell(cell);
		}
		introTableView.commit();
		list.clear();
	}

	private void loadProfileImage() {
		String pictureUrl = userInfo.getProfileImageUrl();
		// Swaps the "/50/" path segment for "/180/" when present, so ".../50/1" becomes
		// ".../180/1"; other URLs pass unchanged.
		String imgUrl = pictureUrl.contains("/50/") ? pictureUrl.replace("/50/", "/180/") : pictureUrl;
		ImageRequest request = new ImageRequest(
				REQUEST_LOAD_IMAGE,
				130,
				130,
				imgUrl,
				ImageProcessor.createAvatarProcessor(weibo,
						userInfo.getVerifiedType()));
		// When no bitmap is available yet, the placeholder portrait is shown, and a later
		// REQUEST_LOAD_IMAGE result reruns this method.
		Bitmap avatar = weibo.getImage(request, null, getListener());
		if (avatar == null) {
			profileImage.setImageResource(R.drawable.ic_profile_portrait);
		} else {
			profileImage.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, avatar));
		}
	}

	final void startCamera() {
		// Does nothing when the fragment is not attached; if the camera cannot start, the
		// insert-SD-card toast is shown.
		if (isAdded()) {
			boolean isSucceed = CameraCapture.getInstance().startCamera(this, Uri.fromFile(imageEditor.getTempFile()));
			if (!isSucceed) {
				weibo.showToastRes(R.string.pls_insert_sdcard);
			}
		}
	}

	final void startGallery() {
		AppLog.e("startToMediaActivity = " + isAdded());
		if (isAdded()) {
			ImagePicker.getInstance().pickImage(this);
		}
	}

	@Override
	protected void onLeftButtonClick() {
        // Discards any edited portrait before leaving.
        imageEditor.deleteImage();
		
		WeiboUtils.setKeyboardVisible(weibo, screenNameEdit, false);
		WeiboUtils.setKeyboardVisible(weibo, selfIntroEdit, false);
		getActivity().onBackPressed();
	}

	private void showSaveProgress() {
		progressDialog = new ProgressDialog(getActivity());
		// Back can cancel the dialog, but touches outside it do not.
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(R.string.save_success));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected void onRightButtonClick() {
		WeiboUtils.setKeyboardVisible(weibo, selfIntroEdit, false);
		WeiboUtils.setKeyboardVisible(weibo, screenNameEdit, false);
		String name = screenNameEdit.getText().toString();
		String description = selfIntroEdit.getText().toString();
		// The placeholder text counts as an empty intro.
		if (description.equals(getString(R.string.no_description))) {
			description = "";
		}
		
		// The name must be non-blank and at most 15 by calculateNameLength, which allows up to 30
		// chars at or below 255 or up to 15 wider ones.
		if (name == null || "".equals(name.trim())) {
			weibo.showToastRes(R.string.please_enter_nickname);
		} else if (calculateNameLength(name) > 15) {
			weibo.showToastRes(R.string.please_enter_less);
		} else {
			// The upload starts first and sets isSavingImage, which onRequestResult reads when the
			// user update returns; both requests share one progress dialog.
			if (imageEditor != null && imageEditor.hasImage()) {
				weibo.updateUserPortrait(REQUEST_SAVE_IMAGE, getListener(), imageEditor.getTempPath(), 1);
				isSavingImage = true;
			} else {
				isSavingImage = false;
			}
			showSaveProgress();
			weibo.updateUserInfo(REQUEST_UPDATE_USER, getListener(), null, description, name);
		}
	}
	
	private void dismissProgress() {
		// Does nothing when no dialog was created or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	public void onPause() {
		// Closes the picture-options dialog so it is not left showing across the pause.
		if (WeiboUtils.isDialogShowing(pictureOptionsDialog)) {
			pictureOptionsDialog.dismiss();
		}
		super.onPause();
	}
	
	@Override
	public void notifyChanged() {
		WeiboUtils.setKeyboardVisible(weibo, selfIntroEdit, false);
		WeiboUtils.setKeyboardVisible(weibo, screenNameEdit, false);
	}
}

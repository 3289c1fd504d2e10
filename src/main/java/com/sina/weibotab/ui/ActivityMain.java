/*
 * Runs the main screen on top of ActivityThreePanel and drives its background wallpaper, dialogs
 * and third-panel fragments. Two ImageViews inside a ViewSwitcher take turns: showingFirst says
 * which one receives the next bitmap, and the switcher then moves to it. The current background is
 * stored in prefs either as a built-in index or as a custom image path, and restoreBackground
 * replays it on each create. Account callbacks start a check of whether the current user follows a
 * fixed official uid, which can lead to an offer dialog, a follow request and a captcha round-trip
 * through ActivityVerify. Widget intents open a status detail in the third panel, and dialog and
 * popup visibility survive recreation through the saved state.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.RelationList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.LayoutType;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.ImagePicker;
import com.sina.weibotab.edit.ActivityVerify;
import com.sina.weibotab.provider.AccountChangeListener;
import com.sina.weibotab.widget.WeiboAppWidgetService;

public class ActivityMain extends ActivityThreePanel implements 
		AccountChangeListener, TagPanelCallback, OnWallpaperButtonClickListener, PositionListener {
	
	protected static final long ANIMATION_DELAY = 500L; 
	protected static final int REQUEST_PICK_IMAGE = 0x01;
	public static final String KEY_BROADCAST = "key_broadcast";
	private static final int REQUEST_RELATION = 101;
	private static final int REQUEST_VERIFY = 102;
	/**
	 * The same uid is used both for the relation query and for the follow request.
	 */
	private static final String OFFICIAL_UID = "1781379945";
	private static final String SELF_INDICATOR_KEY = "background_image_self_indicator";
	private static final String DEFAULT_INDICATOR_KEY = "background_image_default_indicator";
	private static final String EXIT_DIALOG_KEY = "key_exit_dialog";
	private static final String OFFICER_DIALOG_KEY = "key_officer_dialog";
	private static final String WALL_PAPER_SHOW_KEY = "key_wall_paper_show";
	private static final int EXIT_DIALOG_ID = 700;
	private static final int OFFICER_DIALOG_ID = 701;

	
	public static String selectedGroup = null;
	public static String ALL_GROUP_NAME = "全部分组";
	/**
	 * Process-wide flag that starts true; the first wallpaper change clears it and skips
	 * installing fade animations, and this class never sets it back.
	 */
	public static boolean skipAnimation = true;
	/**
	 * Mirrors whether the wallpaper picker popup is open; written through setWallpaperShow and
	 * saved under WALL_PAPER_SHOW_KEY.
	 */
	public static boolean wallpaperShowing;

	private SinaAlertDialog exitDialog;
	private SinaAlertDialog officerDialog;
	/**
	 * Set when either dialog is shown and cleared only in onDialogDismissed; it keeps back presses
	 * from stacking a second exit dialog and is what hasOpenDialog reports.
	 */
	private boolean dialogShowing = false; 
	
	private UserLogUploader widgetUpdater;
	private TitleVisibilityReceiver wallpaperReceiver;
	private FragmentManager fragmentManager;
	WallpaperPickerPopup wallpaperManager;
	private Bitmap wallpaperFront, wallpaperBack;
	private ImageView wallpaperView0,wallpaperView1;
	private ViewSwitcher wallpaperSwitcher;
	/**
	 * Starts false to match displayed child 0; each successful wallpaper change flips it.
	 */
	private boolean showingFirst = false; 
	boolean hasStarted = false;
	/**
	 * Restored from saved state; when true and the third block is present, onCreate posts a
	 * delayed refresh.
	 */
	private boolean wallpaperShowPending;
	Button wallpaperButton;

	
	public static synchronized void setWallpaperShow(boolean isShow) {
		wallpaperShowing = isShow;
	}

	/**
	 * A stored built-in index wins over a custom path, with -1 meaning no index. Example: index -1
	 * and a stored path make showTag decode that file, while both unset give index 0. Needs
	 * initViews to have run, since both branches use the switcher and picker.
	 */
	private void restoreBackground() {
		int defaultIndicator = prefs.getInt(DEFAULT_INDICATOR_KEY, -1);
		if (defaultIndicator != -1) {
			setShadowDrawable(defaultIndicator);
		} else {
			String selfIndicator = prefs.getString(SELF_INDICATOR_KEY, "");
			if (!"".equals(selfIndicator)) {
				showTag(selfIndicator);
			} else {
				setShadowDrawable(0);
			}
		}
	}

	@Override
	public void onAccountAdded() {
		checkOfficialRelation();
	}

	/**
	 * Starts the image picker for this activity; onActivityResult handles
	 * ImagePicker.PICK_REQUEST_CODE results by installing the image as a custom wallpaper.
	 */
	@Override
	public void hide() {
		ImagePicker.getInstance().pickImage(this);
	}

	@Override
	public void onAccountDeleted() {
		finish();
	}

	
	@Override
	public void selectByName(String currName) {
		// Acts only while a custom image is in use (no built-in index stored): if the given name
		// equals the stored path, the background falls back to built-in index 0.
		if(prefs.getInt(DEFAULT_INDICATOR_KEY, -1)==-1){
			String currentIndicator = prefs.getString(SELF_INDICATOR_KEY, "");
			if (currName.equals(currentIndicator)) {
				setShadowDrawable(0);
			}
		}
	}
	
	@Override
	public void onAccountChanged() {
    }


	/**
	 * Skips the query when no user is signed in or when the per-user flag add_official_<uid> is
	 * set, which happens once the user declines the offer dialog. The answer arrives in onResult
	 * or onError under REQUEST_RELATION.
	 */
	private void checkOfficialRelation() {
		User user = app.getCurrentUser();
		if (user != null
				&& !prefs.getBoolean(
						"add_official_" + user.getUid(), false)) {
			app.fetchBatchFriendsRelation(REQUEST_RELATION, this, OFFICIAL_UID);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super.onActivityResult is reached only for them.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_VERIFY) {
				// ActivityVerify returns two strings under this key; both are passed as the
				// captcha arguments to retry the follow request.
				String[] captcha = data.getExtras().getStringArray(
						"key.verify.cpt.code");
				app.createFriendship(REQUEST_VERIFY, this, OFFICIAL_UID,
						captcha[0], captcha[1]);
			} else if (requestCode == ImagePicker.PICK_REQUEST_CODE) {
				final Uri uri = data.getData();
				// A null uri is ignored, and no image is added once the picker already holds five
				// or more custom entries.
				if (uri != null && wallpaperManager.getSelfCount() < 5) {
					Bitmap bitmap;
					wallpaperManager.prepareCapture(uri.getPath());
					wallpaperManager.setImage(uri);
					try {
						bitmap = wallpaperManager.getBitmap();
					} catch (IllegalStateException e) {
						// If the picker cannot produce a bitmap, views and prefs stay unchanged
						// and super is not called.
						return;
					}

					// Same alternation as setShadowDrawable, but the bitmap comes from the picker
					// instead of a resource or file.
					if (showingFirst) {
						if (wallpaperFront != null
								&& !wallpaperFront.isRecycled()) {
							wallpaperFront.recycle();
						}

						wallpaperFront = bitmap;
						wallpaperView0.setImageBitmap(wallpaperFront);
						wallpaperSwitcher.showPrevious();

					} else {
						if (wallpaperBack != null
								&& !wallpaperBack.isRecycled()) {
							wallpaperBack.recycle();
						}

						wallpaperBack = bitmap;
						wallpaperView1.setImageBitmap(wallpaperBack);
						wallpaperSwitcher.showNext();

					}

					showingFirst = !showingFirst;
					wallpaperManager.addCustomView();
					// Storing -1 as the index together with the new path makes restoreBackground
					// take the custom-image branch next time.
					saveDefaultIndicator(-1);
					saveSelfIndicator(wallpaperManager.getCurrentPath());
					if (isThirdBlockTagged) new Handler().postDelayed(new MainRefreshRunnable(this), 1000L);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back order: pop a fragment such as the widget detail, then close the wallpaper popup,
		// then ask to exit; no exit dialog is added while another dialog is open.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			if (wallpaperManager.isPopupShowing()) {
				wallpaperManager.dismiss();
				setWallpaperShow(false);
			} else {
				if(!dialogShowing){
					showExitDialog();
				}
			}
		}
	}
	
	
	
	@Override
	public void setShadowDrawable(int drawableIndex) {
		try {
			// Only the first change in the process skips the fades; every later one sets fade in
			// and fade out on the switcher again.
			if (skipAnimation) {
				skipAnimation = false;
			} else {
				wallpaperSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_in));
				wallpaperSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_out));
			}

			// Trace: showingFirst starts false, so the first image goes to wallpaperView1 and
			// showNext moves to child 1; the flag then becomes true and the next image goes to
			// wallpaperView0 with showPrevious. Only the bitmap being replaced is recycled,
			// because the other one is still on screen during the fade.
			if (showingFirst) {
				if (wallpaperFront != null && !wallpaperFront.isRecycled()) {
					wallpaperFront.recycle();
				}

				wallpaperFront = BitmapFactory.decodeResource(getResources(), wallpaperManager.getWallpaperAt(drawableIndex));
				wallpaperView0.setImageBitmap(wallpaperFront);
				wallpaperSwitcher.showPrevious();

			} else {
				if (wallpaperBack != null && !wallpaperBack.isRecycled()) {
					wallpaperBack.recycle();
				}

				wallpaperBack = BitmapFactory.decodeResource(getResources(),wallpaperManager.getWallpaperAt(drawableIndex));
				wallpaperView1.setImageBitmap(wallpaperBack);
				wallpaperSwitcher.showNext();

			}

			showingFirst = !showingFirst ? true : false;
			saveDefaultIndicator(drawableIndex);
			saveSelfIndicator("");
		} catch (OutOfMemoryError e) {
			logger.errorException(e);
			System.gc();
		}

	}

	@Override
	public void showTag(String tagPath) {
		// Same flow as setShadowDrawable, except the image is decoded from a file path and
		// recorded as that path with index -1.
		try {
			if (skipAnimation) {
				skipAnimation = false;
			} else {
				wallpaperSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_in));
				wallpaperSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_out));
			}

			if (showingFirst) {
				if (wallpaperFront != null && !wallpaperFront.isRecycled()) {
					wallpaperFront.recycle();
				}

				wallpaperFront = BitmapFactory.decodeFile(tagPath);
				wallpaperView0.setImageBitmap(wallpaperFront);
				wallpaperSwitcher.showPrevious();

			} else {
				if (wallpaperBack != null && !wallpaperBack.isRecycled()) {
					wallpaperBack.recycle();
				}

				wallpaperBack = BitmapFactory.decodeFile(tagPath);
				wallpaperView1.setImageBitmap(wallpaperBack);
				wallpaperSwitcher.showNext();

			}

			showingFirst = !showingFirst ? true : false;
			saveDefaultIndicator(-1);
			saveSelfIndicator(tagPath);
		} catch (OutOfMemoryError e) {
			logger.errorException(e);
			System.gc();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before restoreBackground and the transactions, because it assigns
		// fragmentManager and the wallpaper views.
		initViews();
		// A fresh start installs the left bar, with the widget flag from buildFragmentArgs, plus
		// the widget panel when the third block exists; on recreation the fragment manager
		// restores existing fragments from the saved state.
		if (savedInstanceState == null) {
			restoreBackground();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Bundle fragmentArgs = buildFragmentArgs();
	    	ft.replace(R.id.left, Fragment.instantiate(this, FragmentLeftbar.class.getCanonicalName(), fragmentArgs));
			if(isThirdBlockTagged) {
				ft.replace(R.id.third_block, Fragment.instantiate(this, FragmentThirdBlockAppWidget.class.getCanonicalName()));
			}
			ft.commit() ;
		} else {
			restoreBackground();
			// Dialogs that were visible at save time are shown again as new instances.
			if(savedInstanceState.getBoolean(EXIT_DIALOG_KEY)){
				showExitDialog();
			}
			if(savedInstanceState.getBoolean(OFFICER_DIALOG_KEY)){
				showOfficerDialog();
			}
			wallpaperShowPending = savedInstanceState.getBoolean(WALL_PAPER_SHOW_KEY);
			if (wallpaperShowPending) {
				if (isThirdBlockTagged) new Handler().postDelayed(new MainRefreshRunnable2(this), 1000L);
			}
			LayoutType type = WeiboUtils.getLayoutType(app);
			// In the small landscape layout with nothing on the back stack, the widget panel is
			// placed in the third block again.
			if (type == LayoutType.SMALL_LAND && fragmentManager.getBackStackEntryCount() == 0) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				if(isThirdBlockTagged) {
					ft.replace(R.id.third_block, Fragment.instantiate(this, FragmentThirdBlockAppWidget.class.getCanonicalName()));
				}
				ft.commit() ;
			}
		}
		
		// Runs on both paths, so a widget tap that launched the activity opens its status detail.
		handleWidgetIntent();
		initWidgetUpdater();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter(KEY_BROADCAST);
		registerReceiver(wallpaperReceiver, intentFilter);
		wallpaperButton = (Button) findViewById(R.id.third_block)
				.findViewById(R.id.widget_wallpaper);
		hasStarted = true;
	}
	
	/**
	 * The uploader is started on each create and stopped in onDestroy.
	 */
	private void initWidgetUpdater() {
		widgetUpdater = new UserLogUploader(this);
		widgetUpdater.startUploads();
	}


	@Override
	protected void initContent() {
		// Small portrait uses the one-panel layout; every other layout type uses two panels.
		LayoutType type = WeiboUtils.getLayoutType(app);
		if(type == LayoutType.SMALL_PORT){
			setContentView(R.layout.activity_main_one_panel);
		}else{
			setContentView(R.layout.activity_main_two_panel);
		}
	}
	
	@Override
	int getSidebarWidth() {
		return 80;
	}

	
	private void initViews() {
		fragmentManager = getSupportFragmentManager();
		
		wallpaperReceiver = new TitleVisibilityReceiver(this);
		wallpaperView0 = (ImageView) findViewById(R.id.wallpaper_0);
		wallpaperView1 = (ImageView) findViewById(R.id.wallpaper_1);
		wallpaperSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_button);
		
		wallpaperManager = new WallpaperPickerPopup(this);
		wallpaperManager.setListener(this);
		wallpaperSwitcher.setDisplayedChild(0);
		// Registers for account events; onDestroy removes the listener, and onAccountDeleted
		// finishes the activity.
		com.sina.weibotab.provider.AccountManager.getInstance(getApplicationContext()).addListener(this);
	
	}
	
	@Override
	protected void onPause() {
		// The popup is dismissed without clearing wallpaperShowing, so the saved state still
		// records that it was open.
		if (wallpaperManager.isPopupShowing()) {
			wallpaperManager.dismiss();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
		widgetUpdater.stopUploads();
		com.sina.weibotab.provider.AccountManager.getInstance(app).removeListener(this);
	}

	/**
	 * isWidget is true only above API 10 and when the launching intent carries the widget action;
	 * for example, a plain launcher intent yields false.
	 */
	private Bundle buildFragmentArgs() {
		Bundle bundle = new Bundle();
		boolean isWidget = false;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			Intent intent = getIntent();
			if (intent != null) {
				String widgetAction = intent.getAction();
				if (widgetAction != null && !"".equals(widgetAction)) {
					if (widgetAction.equals("com.sina.weibotab.widget.indivisual")) {
						isWidget = true;
					}
				}
			}
		}
		bundle.putBoolean("isWidget", isWidget);
		return bundle;
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes handleWidgetIntent read the new intent rather than the one that first
		// started the activity.
		setIntent(intent);
		handleWidgetIntent();
	}
	
	/**
	 * For the widget action above API 10, opens the status from the extra as a detail fragment in
	 * the third block, tagged with the status id and put on the back stack so back returns to the
	 * previous panel. A missing status returns early.
	 */
	private void handleWidgetIntent() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			Intent intent = getIntent();
			if (intent != null) {
				String widgetAction = intent.getAction();
				if (widgetAction != null && !"".equals(widgetAction)) {
					if (widgetAction.equals("com.sina.weibotab.widget.indivisual")) {
						Bundle bundle = new Bundle();
						final Status status = (Status)intent.getSerializableExtra("com.sina.weibotab.widget.indivisual.data");
						if(status == null){
							return;
						}
						bundle.putSerializable("status", status);
						Activity activity = this;
						if (activity == null) {
							logger.error("fragment's activity is null, illegal operation!");
							return;
						}
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.setCustomAnimations(R.anim.fragment_slide_in, 0, 0, R.anim.fragment_slide_out);
						ft.replace(R.id.third_block, Fragment.instantiate(activity, FragmentThirdBlockDetailWeibo.class.getCanonicalName(), bundle), status.getId());
						ft.addToBackStack(null);
						ft.commit();
					}
				}
			}
			// Clearing the action keeps a repeated call on this intent from opening the detail
			// again; the early return on a missing status skips this.
			getIntent().setAction(null);
		}
	}
	
	@Override
	public void onError(int requestCode, Throwable e) {
		super.onError(requestCode, e);
		// Relation query failures are ignored; a follow failure that asks for a verification code
		// opens ActivityVerify, whose result retries the follow with the captcha.
		switch (requestCode) {
		case REQUEST_RELATION:
			break;
		case REQUEST_VERIFY:
			e.printStackTrace();
			if (e instanceof WeiboApiException) {
				WeiboApiException wae = (WeiboApiException) e;
				if (wae.isNeedVerifiyCode()
						&& wae.getVerifiyCode() != null) {
					openVerify(wae.getErrMessage(), REQUEST_VERIFY);
				}
			}
			break;
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These three flags are read back in onCreate to reshow the dialogs and mark the popup as
		// pending.
		outState.putBoolean(EXIT_DIALOG_KEY, isExitDialogVisible());
		outState.putBoolean(OFFICER_DIALOG_KEY, isOfficerDialogVisible());
		outState.putBoolean(WALL_PAPER_SHOW_KEY, wallpaperShowing);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResult(int requestCode, Object result) {
		switch (requestCode) {
		case REQUEST_RELATION:
			// Only one uid was queried, so only the first relation is read; a result of 0 leads to
			// the offer dialog.
			RelationList relationList = (RelationList) result;
			RelationList.Relation relation = relationList
					.getRelationList().get(0);
			logger.error(" relation.getRelationList() = "
					+ relation.getResult());
			if (relation.getResult() == 0) {
				showOfficerDialog();
			}

			break;
		// A successful follow is only logged.
		case REQUEST_VERIFY:
			UserInfo user = (UserInfo) result;
			logger.error("ID_RELATION_BETWEEN_OFFICIAL onSuccess"
					+ user.getScreenName());
			break;
		}
	}
	
	@Override
	public void onWallpaperButtonClick(View v) {
		// Toggles the picker popup anchored at the clicked view and keeps the static flag in step.
		if (wallpaperManager.isPopupShowing()) {
			wallpaperManager.dismiss();
			setWallpaperShow(false);
		} else {
			wallpaperManager.showAt(v);
			setWallpaperShow(true);
		}
	}

	private void saveDefaultIndicator(int indicatorId) {
		prefs.putInt(DEFAULT_INDICATOR_KEY, indicatorId);
	}

	private void saveSelfIndicator(String selfPath) {
		prefs.putString(SELF_INDICATOR_KEY, selfPath);
	}
	
	/**
	 * Each call builds a new dialog; dialogShowing stays true until onDialogDismissed.
	 */
	private void showExitDialog(){
		dialogShowing = true;
		exitDialog = new SinaAlertDialog(
					getString(R.string.exit_confirm),
					EXIT_DIALOG_ID);
		exitDialog.show(fragmentManager, "exit_alert_dialog");
	}
	
	private boolean isExitDialogVisible() {
		// False when the dialog was never created.
		return exitDialog == null ? false : exitDialog.isVisible();
	}
	
	private void showOfficerDialog(){
		dialogShowing = true;
		officerDialog = new SinaAlertDialog("提示",
					"关注@微博Android客户端，获取官方最新信息",
					OFFICER_DIALOG_ID);
		officerDialog.show(fragmentManager, "officer");
	}
	
	private boolean isOfficerDialogVisible() {
		return officerDialog == null ? false : officerDialog.isVisible();
	}
	
	/**
	 * Passes the server's error message to ActivityVerify; its result comes back to
	 * onActivityResult under newRequestCode.
	 */
	void openVerify(ErrorMessage errorMessage, int newRequestCode) {
		Intent intent = new Intent();
		intent.putExtra(ErrorMessage.class.getSimpleName(), errorMessage);
		intent.setClass(this, ActivityVerify.class);
		startActivityForResult(intent, newRequestCode);
	}

	@Override
	public void onNegativeButtonClick(int id) {
		logger.error("MAIN onNegativeButtonClick" + id);
		switch (id) {
		// Declining exit does nothing; declining the official offer stores add_official_<uid>, so
		// checkOfficialRelation stops asking for that user.
		case EXIT_DIALOG_ID:
			break;
		case OFFICER_DIALOG_ID:
			User user = app.getCurrentUser();
			if (user != null) {
				prefs.putBoolean(
						"add_official_" + user.getUid(),
						true);
			}
			break;
		}
	}

	@Override
	public void onPositiveButtonClick(int id) {
		logger.error("MAIN onPositiveButtonClick" + id);
		switch (id) {
		case EXIT_DIALOG_ID:
			// Above API 10 the widget service is sent the error action before the timer starts
			// with 800 ms values.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				Intent intent = new Intent();
				intent.setClass(app, WeiboAppWidgetService.class);
				intent.setAction("com.sina.weibotab.widget.error");
				app.startService(intent);
			}
			new MainFinishTimer(this, 800L, 800L).start();
			break;
		case OFFICER_DIALOG_ID:
			// Accepting sends a follow request with empty captcha values; if the server demands
			// one, onError opens the verify screen.
			app.createFriendship(REQUEST_VERIFY, this, OFFICIAL_UID, "", "");
			
			break;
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
	
	/**
	 * Stores the installed version code when none is stored, reports install info with whether
	 * this is the first run, then clears isFirst so later calls report false. A failure in the
	 * package lookup is printed and leaves isFirst unchanged.
	 */
	final void checkFirstRun() {
		try {
			boolean isFirst = prefs.getBoolean("isFirst", true);
			PackageInfo packageInfo = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			String versionCode = String.valueOf(packageInfo.versionCode);
			String configVersionCode = prefs.getString("current_version",
					null);
			if (configVersionCode == null) {
				prefs.putString("current_version", versionCode);
				configVersionCode = versionCode;
			}

			if (!isFirst) {
				configVersionCode.equals(versionCode);
			}
			app.submitInstallInfo(0, null, isFirst);
			prefs.putBoolean("isFirst", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}

/*
 * A widget-launched editor screen built on AbstractBaseEditActivity. onInitialized reads the
 * tapped widget's bounds from the launch extras, picks a screen quadrant, and builds grow and
 * shrink animations anchored at that corner. It then acts on the launch action (camera, locating
 * or a plain new post) and clears the action. Camera, gallery, verification-code and rotation
 * requests all start ActivityWeiboAppWidget$Controller with a "what" extra; the relay returns
 * results as broadcasts carrying cb_* extras, which match the filter of the receiver registered in
 * setupEditor. onActivityResult loads a picked image and passes it to the rotate screen, resubmits
 * with verification codes, or applies the rotate screen's keep or delete choice. onError sorts
 * send failures into a verification prompt, draft saving or finishing.
 */
package com.sina.weibotab.edit;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.VerifyCode;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.CameraCapture;
import com.sina.weibotab.component.ImagePicker;

import java.io.File;

/**
 * 桌面小部件的编辑界面
 */
public class ActivityWeiboAppWidget extends AbstractBaseEditActivity {
	/**
	 * This value serves both as the "what" extra for the relay and as its request code.
	 */
	public final static int REQUEST_VERIFY_CODE = 902;
	/** 改变图片的REQUESTCODE **/
	public final static int REQUEST_CHANGE_IMAGE = 903;

	private Logger logger = LogManager.getLogger(2);
	private AnimationSet inAnimationSet;
	private AnimationSet outAnimationSet;

	/**
	 * These are the divisors for the translation fractions in the enter and exit animations. For
	 * example, a tap at x=330.5 gives 330.5/660 ≈ 0.5.
	 */
	private float baseWidth = 660f;
	private float baseHeight = 430f;

	/**
	 * These strings must equal the literal actions that
	 * ActivityWeiboAppWidget$Controller.onActivityResult broadcasts.
	 */
	private final static String ACTION_VERIFIED = "action_verified";
	private final static String ACTION_CAMERA = "action_camera";
	private final static String ACTION_PHOTO = "action_photo";
	private final static String ACTION_ROTATE = "action_rotate";

	private final static String CB_REQUEST_CODE = "cb_request_code";
	private final static String CB_RESULT_CODE = "cb_result_code";
	private final static String CB_INTENT = "cb_intent";
	/** 左上角动画 **/
	private static final int ANIM_LEFT_TOP = 0;
	/** 左下角动画 **/
	private static final int ANIM_LEFT_BOTTOM = 1;
	/** 右上角动画 **/
	private static final int ANIM_RIGHT_TOP = 2;
	/** 右下角动画 **/
	private static final int ANIM_RIGHT_BOTTOM = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Created and registered in setupEditor, and unregistered in onDestroy.
	 */
	private BroadcastReceiver actionReceiver = null;

	/**
	 * The screen is split into four half-size rectangles. Rect.contains includes the left and top
	 * edges and excludes the right and bottom edges. Only the tapped bounds' top-left point
	 * decides the quadrant. For example, on a 1280x800 display with left=700 and top=100, the
	 * point falls in rightTopRect, so the animations anchor at (right, top).
	 */
	private void dispatchAnimationByQuadrant() {
		int x = getResources().getDisplayMetrics().widthPixels;
		int y = getResources().getDisplayMetrics().heightPixels;
		Rect leftTopRect = new Rect(0, 0, x / 2, y / 2);
		Rect leftBottomRect = new Rect(0, y / 2, x / 2, y);
		Rect rightTopRect = new Rect(x / 2, 0, x, y / 2);
		Rect rightBottomRect = new Rect(x / 2, y / 2, x, y);

		// A missing key leaves -1, which lies outside every rectangle. In that case no animation
		// is built and inAnimationSet stays null.
		Bundle appWidgetOptions = getIntent().getExtras();
		if (appWidgetOptions != null) {
			tapLeft = appWidgetOptions.getInt("left", -1);
			tapTop = appWidgetOptions.getInt("top", -1);
			tapRight = appWidgetOptions.getInt("right", -1);
			tapBottom = appWidgetOptions.getInt("bottom", -1);
		}

		if (leftTopRect.contains(tapLeft, tapTop)) {
			startEnterAnimation(toCenterFloat(tapLeft),
					toCenterFloat(tapTop), ANIM_LEFT_TOP);
			startExitAnimation(toCenterFloat(tapLeft),
					toCenterFloat(tapTop), ANIM_LEFT_TOP);
		} else if (leftBottomRect.contains(tapLeft, tapTop)) {
			logger.error("LEFT_BOTTOM_RECT");
			startEnterAnimation(toCenterFloat(tapLeft),
					toCenterFloat(tapBottom), ANIM_LEFT_BOTTOM);
			startExitAnimation(toCenterFloat(tapLeft),
					toCenterFloat(tapBottom), ANIM_LEFT_BOTTOM);
		} else if (rightTopRect.contains(tapLeft, tapTop)) {
			logger.error("RIGHT_TOP_RECT");
			startEnterAnimation(toCenterFloat(tapRight),
					toCenterFloat(tapTop), ANIM_RIGHT_TOP);
			startExitAnimation(toCenterFloat(tapRight),
					toCenterFloat(tapTop), ANIM_RIGHT_TOP);
		} else if (rightBottomRect.contains(tapLeft, tapTop)) {
			logger.error("RIGHT_BOTTOM_RECT");
			startEnterAnimation(toCenterFloat(tapRight),
					toCenterFloat(tapBottom), ANIM_RIGHT_BOTTOM);
			startExitAnimation(toCenterFloat(tapRight),
					toCenterFloat(tapBottom), ANIM_RIGHT_BOTTOM);
		}
	}

	private int tapLeft = -1;
	private int tapTop = -1;
	private int tapRight = -1;
	private int tapBottom = -1;

	/**
	 * Adds half a pixel to reach the pixel's centre, for example 100 becomes 100.5.
	 */
	private float toCenterFloat(int value) {
		return Float.valueOf(value + 0.5f);
	}

	private void startEnterAnimation(float tapLeft, float tapTop,
			int quadrant) {
		inAnimationSet = new AnimationSet(false);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(500);
		ScaleAnimation scaleAnim = null;
		// The scale pivot sits at the self-relative corner that matches the quadrant, so the panel
		// grows out of that corner. For example, ANIM_RIGHT_BOTTOM uses pivot (1, 1).
		switch (quadrant) {
		case ANIM_LEFT_TOP:
			scaleAnim = new ScaleAnimation(0, 1, 0, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			break;
		case ANIM_LEFT_BOTTOM:
			scaleAnim = new ScaleAnimation(0, 1, 0, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			break;
		case ANIM_RIGHT_TOP:
			scaleAnim = new ScaleAnimation(0, 1, 0, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			break;
		case ANIM_RIGHT_BOTTOM:
			scaleAnim = new ScaleAnimation(0, 1, 0, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			break;
		}

		if (scaleAnim != null) {
			scaleAnim.setDuration(500);
		}
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, tapLeft / baseWidth,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, tapTop / baseHeight,
				Animation.RELATIVE_TO_SELF, 0);

		translate.setDuration(500);
		inAnimationSet.setInterpolator(new LinearInterpolator());

		inAnimationSet.addAnimation(scaleAnim);
		inAnimationSet.addAnimation(alphaAnim);
		inAnimationSet.setAnimationListener(new StartAnimationListener(this));
	}

	private void startExitAnimation(float tapLeft, float tapTop,
			int quadrant) {

		// The exit set mirrors the enter set: it scales from 1 to 0 toward the same corner and
		// fades from 1 to 0.
		outAnimationSet = new AnimationSet(false);
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(500);
		// Callers pass only the four quadrant constants, so the switch below always replaces this
		// absolute-pivot scale.
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 0, 1, 0,
				ScaleAnimation.ABSOLUTE, tapLeft,
				ScaleAnimation.ABSOLUTE, tapTop);
		switch (quadrant) {
		case ANIM_LEFT_TOP:
			scaleAnim = new ScaleAnimation(1, 0, 1, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			break;
		case ANIM_LEFT_BOTTOM:
			scaleAnim = new ScaleAnimation(1, 0, 1, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			break;
		case ANIM_RIGHT_TOP:
			scaleAnim = new ScaleAnimation(1, 0, 1, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			break;
		case ANIM_RIGHT_BOTTOM:
			scaleAnim = new ScaleAnimation(1, 0, 1, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			break;
		}
		scaleAnim.setDuration(500);

		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, tapLeft / baseWidth,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, tapTop / baseHeight);
		translate.setDuration(500);
		outAnimationSet.setInterpolator(new LinearInterpolator());

		outAnimationSet.addAnimation(scaleAnim);
		outAnimationSet.addAnimation(alphaAnim);

		outAnimationSet.setAnimationListener(new FinishAnimationListener(this));
	}

	@Override
	protected void onInitialized() {
		// The animations are built first so that inAnimationSet exists when the action check below
		// starts it.
		dispatchAnimationByQuadrant();

		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (action != null
					&& action.equals("com.sina.weibotab.widget.new")) {
				logger.error("NEWSTATUSACTION!!");
			}
			if (action != null
					&& action.equals("com.sina.weibotab.widget.picture")) {
				logger.error("PICACTION!!");
				// The picture action opens the camera at once through the relay.
				requestCamera();
			}
			if (action != null
					&& action.equals("com.sina.weibotab.widget.locaiton")) {
				// 定位
				logger.error("LOCATIONACTION!!");
				
				// The progress bar replaces the insert-location button while locating runs.
				progressBar.setVisibility(View.VISIBLE);
				insertLocationButton.setVisibility(View.GONE);

				locationPresenter.startLocating();

			}
			if (action != null) {
				logger.error("inAnimationSet!!" + inAnimationSet);
				/**  Action 为空 则不播放动画 **/
				if (inAnimationSet != null && !action.equals("")
						&& containerLayout != null) {
					containerLayout.startAnimation(inAnimationSet);
				}
			}
			// Clearing the action means any later onInitialized with this intent skips the camera,
			// locating and the enter animation.
			getIntent().setAction("");
		}

	}

	@Override
	public void onError(int key, Throwable e) {
		// The progress dialog is dismissed only when its fragment is attached.
		if (progressFragment.isAdded()) {
			dismissProgress();
		}
		logger.error("onException!!");
		logger.error("onException!!"+key);
		logger.error("onException!!"+key);
		e.printStackTrace();
		if (e instanceof WeiboApiException) {
			WeiboApiException weiboException = (WeiboApiException) e;
			logger.error("onException!! e.isNeedVerifiyCode()"+weiboException.isNeedVerifiyCode());
			// A verification prompt opens only when the exception also carries a VerifyCode
			// object; otherwise the error is only logged.
			if (weiboException.isNeedVerifiyCode()) {
				VerifyCode verifyCode = weiboException.getVerifiyCode();
				logger.error("onException!! verifyCode"+verifyCode);
				if (verifyCode != null) {
					logger.error("onException!! e.getErrMessage()"+weiboException.getErrMessage());
					requestVerifyCode(weiboException.getErrMessage());
				}
			} else {
				WeiboUtils.showError(this, e);

			}
		} else if (e instanceof WeiboIOException) {
			// A network failure while sending (CODE_SEND, the key that submit passes) saves the
			// post as a draft. Network failures under any other key only ask the user to retry.
			if (key == CODE_SEND) {
				// 写草稿箱
				app.showToastRes(R.string.draft_alertnetwork);
				saveWithAnimation();
			} else {

				app.showToast("哎呀，你的网络好像有点问题，请重试！ ");
			}
		} else {
			e.printStackTrace();
			// Any other exception type closes the editor.
			finish();
		}
	}

	/**
	 * The relay forwards the error to ActivityVerify. The entered codes come back under
	 * REQUEST_VERIFY_CODE and are resubmitted in onActivityResult.
	 */
	private void requestVerifyCode(ErrorMessage errorMessage) {
		logger.error("requestNewBlogVerifiedCode!");
		Intent intent = new Intent(getApplicationContext(),
				ActivityWeiboAppWidget$Controller.class);
		intent.putExtra("what", REQUEST_VERIFY_CODE);
		intent.putExtra(ErrorMessage.class.getSimpleName(), errorMessage);
		startActivity(intent);
	}

	private void requestGallery() {
		logger.error("requestGallery!");
		Intent intent = new Intent(getApplicationContext(),
				ActivityWeiboAppWidget$Controller.class);
		intent.putExtra("what", ImagePicker.PICK_REQUEST_CODE);
		startActivity(intent);
	}

	/**
	 * Static so that ActivityWeiboAppWidget$Controller, a separate activity, can read it. It must
	 * be assigned before the relay starts.
	 */
	static File pendingCameraFile;

	private void requestCamera() {
		logger.error("requestCamera!");
		pendingCameraFile = imageEditor.getTempFile();

		Intent intent = new Intent(getApplicationContext(),
				ActivityWeiboAppWidget$Controller.class);
		intent.putExtra("what", CameraCapture.REQUEST_CODE);
		startActivity(intent);
	}

	/**
	 * 隐藏预览，交给旋转界面显示和调整图片
	 */
	private void showPreviewImage() {
		// The inline preview is cleared and hidden because the rotate screen shows the image and
		// decides whether to keep or delete it.
		picImage.setImageBitmap(null);
		picImage.setVisibility(View.GONE);
		deletePicButton.setVisibility(View.GONE);
		/** 显示图片，调节图片的显示**/
		Intent intent = new Intent(getApplicationContext(),
				ActivityWeiboAppWidget$Controller.class);
		intent.putExtra("what", REQUEST_CHANGE_IMAGE);
		// RotateImageWidgetActivity reads this path from the "bmp" extra and opens it as a file.
		intent.putExtra("bmp", getImagePath());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.error("widget" + ActivityWeiboAppWidget.class.getSimpleName()
				+ "\tonActivityResult()\n" + "\trequestCode:" + requestCode
				+ "\tresultCode:" + resultCode);
		if (requestCode == CameraCapture.REQUEST_CODE
				|| requestCode == ImagePicker.PICK_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Uri srcUri = null;
				if (requestCode == CameraCapture.REQUEST_CODE) {
					// A camera result gives a URI only if the editor's temp file exists. A gallery
					// result takes the URI from the returned intent.
					if (imageEditor.hasTempFile()) {
						srcUri = imageEditor.getImageUri();
					}
				} else if (requestCode == ImagePicker.PICK_REQUEST_CODE) {
					srcUri = data.getData();
				}
				// A missing URI or preview view ends handling silently.
				if (srcUri == null || picImage == null) {
					return;
				}

				imageEditor.setImageUri(srcUri);

				if (!imageEditor.hasImage()) {
					app.showToast("图片加载不成功");
				} else {
					if (draftBoxPopup != null) {
						draftBoxPopup.setImageUri(srcUri);
					}
					showPreviewImage();
				}
			}
		} else if (requestCode == REQUEST_VERIFY_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// At least two strings are expected: index 0 is passed as cptId and index 1 as
				// cptCode.
				String[] codes = b.getStringArray(ActivityVerify.KEY_CODE);
				submit(codes[0], codes[1]);
			}
		}
		/**
		 * 图片改变的响应事件
		 */
		else if (requestCode == REQUEST_CHANGE_IMAGE) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// The rotate screen sets exactly one of these flags to true, and a back press
				// counts as delete.
				boolean isChangeImage = b.getBoolean("isChangeImage");
				boolean isDelImage = b.getBoolean("isDelImage");
				// 更改
				if (isChangeImage == true) {
					onImageReady();
				}
				if (isDelImage == true) {
					onImageFailed();
				}
			}
		}
	}

	private void registerActionReceiver() {
		actionReceiver = new AttachResultReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CAMERA);
		intentFilter.addAction(ACTION_PHOTO);
		intentFilter.addAction(ACTION_VERIFIED);

		registerReceiver(actionReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}

	@Override
	protected void initDependencies() {
	}

	@Override
	protected void initPanels() {

	}

	@Override
	protected void initDefaults() {
	}

	@Override
	protected int getLimit() {
		// The base editor uses this value as the post length limit.
		return 140;
	}

	@Override
	protected boolean supportsDraft() {
		return true;
	}

	@Override
	protected void pickCamera() {
		requestCamera();
	}

	@Override
	protected void pickGallery() {
		requestGallery();
	}

	@Override
	protected String getHint() {
		// The hint is the remaining count from limitWatcher for the current text, turned into a
		// string.
		return String.valueOf(limitWatcher.remainingFor(getContentText()));
	}

	@Override
	protected String getEditTitle() {
		return getString(R.string.title_new_mblog);
	}

	@Override
	protected void setupEditor() {
		backgroundLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Registering here pairs with the unregister call in onDestroy.
		registerActionReceiver();
	}

	@Override
	protected void submit(String cptId, String cptCode) {
		// Passing CODE_SEND routes network failures to the draft-saving branch of onError. cptId
		// and cptCode are empty of meaning until a verification round supplies them.
		sendWithLocation(CODE_SEND, this, getContentText(), getImagePath(),
				getLatitude(), getLongitude(), 0, cptId, cptCode);
	}
	
}

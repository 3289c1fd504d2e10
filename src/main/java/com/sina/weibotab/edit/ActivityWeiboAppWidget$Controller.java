/*
 * A relay activity that opens the camera, the gallery, the verification-code screen or the
 * image-rotation screen for ActivityWeiboAppWidget, and then sends the result back as a broadcast.
 * The integer "what" extra picks which screen to open. onCreate and onNewIntent both call
 * dispatchWhat, which reads that extra from getIntent(). When the opened screen returns,
 * onActivityResult broadcasts the request code, the result code and the returned intent, reopens
 * ActivityWeiboAppWidget and finishes. The camera path needs
 * ActivityWeiboAppWidget.pendingCameraFile to be set before this activity starts.
 */
package com.sina.weibotab.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.component.CameraCapture;
import com.sina.weibotab.component.ImagePicker;

public class ActivityWeiboAppWidget$Controller extends Activity {
		private final static String TAG = ActivityWeiboAppWidget$Controller.class.getSimpleName();

		private Logger logger = LogManager.getLogger(2);

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			logger.error(TAG + "onCreate!");
			dispatchWhat();
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			logger.error(TAG + "onNewIntent!");
			dispatchWhat();
		}

		/** 调度参数**/
		private void dispatchWhat() {
			Intent intent = getIntent();
			if (intent != null) {
				// If the "what" extra is missing, it reads as 0.
				int what = intent.getIntExtra("what", 0);
				switch (what) {
				case CameraCapture.REQUEST_CODE:
					logger.error(TAG + "request startToCameraActivity");
					startCameraCapture();
					break;
				case ImagePicker.PICK_REQUEST_CODE:
					logger.error(TAG + "request startToMediaActivity");
					startMediaPicker();
					break;
				case ActivityWeiboAppWidget.REQUEST_VERIFY_CODE:
					startVerifyActivity(intent);
					break;
				case ActivityWeiboAppWidget.REQUEST_CHANGE_IMAGE: 
					/** 图片显示**/
					startRotateActivity(intent);
				default:
					break;
				}
			}
		}

		private void startCameraCapture() {
			// Uri.fromFile uses the static file that ActivityWeiboAppWidget.requestCamera sets
			// before it starts this activity, and that file is passed to the camera as the output
			// location.
			Uri dstUri = Uri.fromFile(ActivityWeiboAppWidget.pendingCameraFile);
			CameraCapture.getInstance().startCamera(this, dstUri);
		}

		private void startMediaPicker() {
			ImagePicker.getInstance().pickImage(this);
		}

		private void startVerifyActivity(Intent intent) {
			Intent verifyIntent = new Intent();
			verifyIntent.setClass(this, ActivityVerify.class);
			// The ErrorMessage is forwarded under its simple class name, the same key that
			// requestVerifyCode uses to store it.
			ErrorMessage errorMessage = (ErrorMessage) intent
					.getSerializableExtra(ErrorMessage.class
							.getSimpleName());
			verifyIntent.putExtra(ErrorMessage.class.getSimpleName(),
					errorMessage);
			startActivityForResult(verifyIntent, ActivityWeiboAppWidget.REQUEST_VERIFY_CODE);
		}

		private void startRotateActivity(Intent intent) {
			Intent rotateIntent = new Intent(this,
					RotateImageWidgetActivity.class);
			rotateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			rotateIntent.putExtra("bmp", intent.getStringExtra("bmp"));
			startActivityForResult(rotateIntent, ActivityWeiboAppWidget.REQUEST_CHANGE_IMAGE);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// For each known request code, this puts the same three cb_* extras under an action
			// string that matches a constant in ActivityWeiboAppWidget. For example, a camera
			// return with RESULT_OK is broadcast as "action_camera" with cb_result_code=RESULT_OK.
			// An unknown request code sends a broadcast with no action.
			Intent intent = new Intent();
			if (requestCode == CameraCapture.REQUEST_CODE) {
				intent.setAction("action_camera");
				intent.putExtra("cb_request_code", requestCode);
				intent.putExtra("cb_result_code", resultCode);
				intent.putExtra("cb_intent", data);
			} else if (requestCode == ImagePicker.PICK_REQUEST_CODE) {
				intent.setAction("action_photo");
				intent.putExtra("cb_request_code", requestCode);
				intent.putExtra("cb_result_code", resultCode);
				intent.putExtra("cb_intent", data);
			} else if (requestCode == ActivityWeiboAppWidget.REQUEST_VERIFY_CODE) {
				intent.setAction("action_verified");
				intent.putExtra("cb_request_code", requestCode);
				intent.putExtra("cb_result_code", resultCode);
				intent.putExtra("cb_intent", data);
			} else if (requestCode == ActivityWeiboAppWidget.REQUEST_CHANGE_IMAGE) {
				// The change-image result uses the same action as the verify result, so receivers
				// can tell the two apart only by cb_request_code.
				intent.setAction("action_verified");
				intent.putExtra("cb_request_code", requestCode);
				intent.putExtra("cb_result_code", resultCode);
				intent.putExtra("cb_intent", data);
			}
			sendBroadcast(intent);
			// The editor is brought back before this relay finishes, so the relay does not stay
			// behind in the back stack.
			startActivity(new Intent(this,
					ActivityWeiboAppWidget.class));
			finish();
		}
	}

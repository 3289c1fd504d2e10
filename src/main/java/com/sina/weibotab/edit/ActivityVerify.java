/*
 * Shows a captcha image and hands the typed answer back to the caller through setResult. onCreate
 * shows any error text from the starting intent and asks app.fetchCaptcha for a captcha. onResult
 * then receives the VerifyCode under REQUEST_CAPTCHA and asks for its picture under REQUEST_IMAGE.
 * The refresh button repeats the fetch, confirm returns the captcha id with the input, and cancel
 * ends with RESULT_CANCELED.
 */
package com.sina.weibotab.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.VerifyCode;
import com.sina.weibotab.R;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.ui.AbstractBaseActivity;

/**
 * 验证码界面: 显示服务器给出的验证码图片, 返回 "key.verify.cpt.code" = {验证码id, 输入的验证码}.
 */
public class ActivityVerify extends AbstractBaseActivity implements View.OnClickListener {

	/**
	 * Extra key of the String[] result: index 0 is the VerifyCode id and index 1 the trimmed
	 * input. ActivityLogon reads it back by the same literal string.
	 */
	public static final String KEY_CODE = "key.verify.cpt.code";
	/**
	 * The two request codes let onResult tell the captcha data (1) from its downloaded image (2).
	 */
	private static final int REQUEST_CAPTCHA = 1;
	private static final int REQUEST_IMAGE = 2;

	private ImageView codeImage;
	private EditText codeInput;
	/**
	 * Stays null until the first captcha arrives in onResult; confirm refuses to finish while it
	 * is null.
	 */
	VerifyCode verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verified);
		codeImage = (ImageView) findViewById(R.id.verified_image);
		codeInput = (EditText) findViewById(R.id.verified_input);
		ErrorMessage message = (ErrorMessage) getIntent().getSerializableExtra(ErrorMessage.class.getSimpleName());
		if (message != null && !TextUtils.isEmpty(message.getErrmsg())) {
			((TextView) findViewById(R.id.verfied_notification)).setText(message.getErrmsg());
		}
		findViewById(R.id.verified_update).setOnClickListener(this);
		findViewById(R.id.verified_confirm).setOnClickListener(this);
		findViewById(R.id.verified_cancle).setOnClickListener(this);
		app.fetchCaptcha(REQUEST_CAPTCHA, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verified_update:
			// A new captcha makes the old answer useless, so the field is emptied before the
			// fetch.
			codeInput.setText("");
			app.fetchCaptcha(REQUEST_CAPTCHA, this);
			break;
		case R.id.verified_confirm:
			String code = codeInput.getText().toString().trim();
			// Both a loaded captcha and non-empty input are required; otherwise a hint toast
			// appears and the screen stays open.
			if (verifyCode == null || TextUtils.isEmpty(code)) {
				app.showToastRes(R.string.verify_hint);
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra(KEY_CODE, new String[] { verifyCode.getId(), code }));
			finish();
			break;
		case R.id.verified_cancle:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	public void onResult(int requestCode, Object result) {
		if (requestCode == REQUEST_CAPTCHA) {
			verifyCode = (VerifyCode) result;
			// The image is requested at 100x40 with this activity as listener. A non-null return
			// is shown at once, and the REQUEST_IMAGE branch below shows a bitmap delivered later.
			Bitmap bitmap = app.getImage(new ImageRequest(REQUEST_IMAGE, 100, 40, verifyCode.getUrl(),
					ImageProcessor.createCopyProcessor()), null, this);
			if (bitmap != null) {
				codeImage.setImageBitmap(bitmap);
			}
		} else if (requestCode == REQUEST_IMAGE) {
			codeImage.setImageBitmap((Bitmap) result);
		}
	}
}

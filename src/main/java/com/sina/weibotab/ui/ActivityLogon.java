/*
 * Login screen. onCreate wires the fields and buttons, fills in the user name when registration
 * starts it with ACTION_REGISTER, and shows the disclaimer on first creation. login() checks both
 * fields, disables the button and calls app.login without a captcha. onResult saves the account
 * and opens the main screen or the guide. onError re-enables the button and opens ActivityVerify
 * when the API asks for a captcha; a confirmed captcha then repeats the login with its id and
 * answer.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityVerify;

/**
 * 登录界面: 用户名和密码登录, 需要时输入验证码; 也可以去注册.
 */
public class ActivityLogon extends AbstractBaseActivity implements View.OnClickListener {

	private static final int LOGIN_CODE = 103;
	private static final int VERIFY_CODE = 100;
	/** 首次登录后显示引导页 */
	static final String KEY_GUIDE_SHOWN = "guide_shown";

	/**
	 * Points at the live login screen. onDestroy clears it only while it still points at this
	 * instance, so an older instance being destroyed never clears a newer one.
	 */
	static ActivityLogon instance;

	AutoCompleteTextView usernameEdit;
	EditText passwordEdit;
	Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_logon);

		usernameEdit = (AutoCompleteTextView) findViewById(R.id.username);
		usernameEdit.setAdapter(new UserNameAdapter(this));
		findViewById(R.id.btn_clear_username).setOnClickListener(new LogonClearClickListener(this));
		passwordEdit = ((LayoutPassword) findViewById(R.id.passwd_group)).inputField;
		passwordEdit.setOnEditorActionListener(new LogonEditorActionListener(this));
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.hot_status).setOnClickListener(this);
		findViewById(R.id.hot_look).setOnClickListener(this);

		if (ActivityRigister.ACTION_REGISTER.equals(getIntent().getAction())) {
			usernameEdit.setText(getIntent().getStringExtra(ActivityRigister.EXTRA_USER));
		}
		if (savedInstanceState == null) {
			DisclaimerHelper.show(this, new LogonFinishListener(this), "WARNING_SPECIAL", null);
		}
		// Posted to the main-thread handler, so the focus runnable runs after onCreate has
		// returned.
		new Handler().post(new LogonFocusRunnable(this));
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityRigister.class);
			// REORDER_TO_FRONT brings an existing registration screen forward instead of stacking
			// a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (v.getId() == R.id.hot_status || v.getId() == R.id.hot_look) {
			// Tells the guest screen which left-bar button to open first: hot_look maps to
			// btn_hot_look, hot_status to btn_hot_status.
			startActivity(new Intent(this, ActivityGuest.class).putExtra(ActivityGuest.EXTRA_FIRST,
					v.getId() == R.id.hot_look ? R.id.btn_hot_look : R.id.btn_hot_status));
		} else {
			login();
		}
	}

	private void login() {
		String username = usernameEdit.getText().toString().trim();
		// Both inputs are trimmed, so a value of only spaces counts as empty.
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			app.showToastRes(R.string.username_null);
			usernameEdit.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			app.showToastRes(R.string.password_null);
			passwordEdit.requestFocus();
			return;
		}
		// Disabled to prevent duplicate requests until onResult or onError enables it again.
		loginButton.setEnabled(false);
		// The two empty strings stand for no captcha id and no captcha answer.
		app.login(LOGIN_CODE, this, username, password, "", "");
	}

	@Override
	public void onResult(int requestCode, Object result) {
		loginButton.setEnabled(true);
		// The result is an Object[]: its first element, a String, goes to saveAccountData, and the
		// whole array goes to createAccount.
		Object[] userData = (Object[]) result;
		WeiboUtils.saveAccountData((String) userData[0], this);
		app.createAccount(result);
		// KEY_GUIDE_SHOWN defaults to false, so the first successful login goes to the guide.
		if (componentManager.getBoolean(KEY_GUIDE_SHOWN, false)) {
			startActivity(new Intent().setClass(app, ActivityMain.class));
		} else {
			startActivity(new Intent().setClass(app, ActivityGuide.class));
		}
		finish();
	}

	@Override
	public void onError(int requestCode, Throwable e) {
		super.onError(requestCode, e);
		loginButton.setEnabled(true);
		if (e instanceof WeiboApiException) {
			WeiboApiException ex = (WeiboApiException) e;
			// The captcha screen opens only when the exception both flags it as needed and carries
			// a code. showError below still runs in every case.
			if (ex.isNeedVerifiyCode() && null != ex.getVerifiyCode()) {
				startVerify(ex.getErrMessage());
			}
		}
		WeiboUtils.showError(this, e);
	}

	private void startVerify(ErrorMessage message) {
		Intent data = new Intent();
		data.putExtra(ErrorMessage.class.getSimpleName(), message);
		data.setClass(this, ActivityVerify.class);
		startActivityForResult(data, VERIFY_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled captcha or any other request changes nothing, and the login button stays
		// enabled.
		if (resultCode == Activity.RESULT_OK && requestCode == VERIFY_CODE) {
			// The key matches ActivityVerify.KEY_CODE; index 0 is the captcha id and index 1 the
			// answer. The retry uses the current field text.
			String[] vericode = data.getExtras().getStringArray("key.verify.cpt.code");
			loginButton.setEnabled(false);
			app.login(LOGIN_CODE, this, usernameEdit.getText().toString().trim(),
					passwordEdit.getText().toString().trim(), vericode[0], vericode[1]);
		}
	}
}

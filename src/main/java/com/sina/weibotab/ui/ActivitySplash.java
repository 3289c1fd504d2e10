/*
 * Startup screen. app.restoreAccountList loads the saved accounts for REQUEST_ACCOUNTS. onResult
 * restores them into the AccountManager when the result is non-null, then sends MSG_MAIN if the
 * current account is valid and MSG_LOGON otherwise. onError always sends MSG_LOGON.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibotab.R;
import com.sina.weibotab.provider.AccountManager;

import java.util.ArrayList;

/**
 * 启动画面: 读出保存的帐户, 有已登录的帐户进入主界面, 否则进入登录界面.
 */
public class ActivitySplash extends AbstractBaseActivity {

	/**
	 * REQUEST_ACCOUNTS and MSG_MAIN are both 200, but one is a request code and the other a
	 * handler message, so they never meet.
	 */
	private static final int REQUEST_ACCOUNTS = 200;
	private static final int MSG_MAIN = 200;
	private static final int MSG_LOGON = 201;

	Context context;
	private SplashHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		handler = new SplashHandler(this);
		app.restoreAccountList(REQUEST_ACCOUNTS, this);
	}

	@Override
	public void onResult(int requestCode, Object result) {
		AccountManager accounts = app.getAccountManager();
		// A null result leaves the manager as it is, and its current account is still checked.
		if (result != null) {
			accounts.restoreAccounts((ArrayList) result);
		}
		handler.sendEmptyMessage(accounts.isValidAccount(accounts.getCurrentAccount()) ? MSG_MAIN : MSG_LOGON);
	}

	@Override
	public void onError(int requestCode, Throwable e) {
		super.onError(requestCode, e);
		handler.sendEmptyMessage(MSG_LOGON);
	}
}

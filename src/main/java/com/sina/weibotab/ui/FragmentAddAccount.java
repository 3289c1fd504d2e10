package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityVerify;

/**
 * 添加帐号: 用户名和密码登录, 需要时输入验证码, 成功后回到帐号管理.
 */
public class FragmentAddAccount extends AbstractSettingFragment {

	private static final int LOGIN_CODE = 103;
	private static final int VERIFY_CODE = 100;

	AutoCompleteTextView usernameEdit;
	private EditText passwordEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_account, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		usernameEdit = (AutoCompleteTextView) getView().findViewById(R.id.username);
		usernameEdit.setAdapter(new UserNameAdapter(getActivity()));
		getView().findViewById(R.id.btn_clear_username).setOnClickListener(new ClearInputListener(this, usernameEdit));
		passwordEdit = (EditText) getView().findViewById(R.id.passwd);
		passwordEdit.setOnEditorActionListener(new SubmitOnEnterListener(this));
		getView().post(new RequestFocusTask(this));
	}

	@Override
	protected void initData() {
		titleView.setText(getString(R.string.setting_add_account));
		leftButton.setText(getString(R.string.setting_back));
		rightButton.setText(getString(R.string.logon_login));
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);
	}

	@Override
	protected void onLeftButtonClick() {
		getActivity().onBackPressed();
	}

	@Override
	protected void onRightButtonClick() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			weibo.showToastRes(R.string.username_null);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			weibo.showToastRes(R.string.password_null);
			return;
		}
		rightButton.setEnabled(false);
		weibo.login(LOGIN_CODE, getListener(), username, password, "", "");
	}

	@Override
	protected void onRequestResult(int requestCode, Object result) {
		if (requestCode == LOGIN_CODE) {
			rightButton.setEnabled(true);
			WeiboUtils.saveAccountData((String) ((Object[]) result)[0], getActivity());
			weibo.createAccount(result);
			getActivity().onBackPressed();
		}
	}

	@Override
	protected void handleError(int requestCode, Throwable e) {
		super.handleError(requestCode, e);
		rightButton.setEnabled(true);
		if (e instanceof WeiboApiException && ((WeiboApiException) e).isNeedVerifiyCode()
				&& null != ((WeiboApiException) e).getVerifiyCode()) {
			Intent data = new Intent();
			data.putExtra(ErrorMessage.class.getSimpleName(), ((WeiboApiException) e).getErrMessage());
			data.setClass(getActivity(), ActivityVerify.class);
			startActivityForResult(data, VERIFY_CODE);
		}
		WeiboUtils.showError(getActivity(), e);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == VERIFY_CODE) {
			String[] code = data.getExtras().getStringArray("key.verify.cpt.code");
			rightButton.setEnabled(false);
			weibo.login(LOGIN_CODE, getListener(), usernameEdit.getText().toString().trim(),
					passwordEdit.getText().toString().trim(), code[0], code[1]);
		}
	}
}

package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountManager;

/**
 * 帐号管理: 列出已保存的帐号, 编辑资料, 删除帐号, 添加帐号.
 */
public class FragmentAccountManager extends AbstractSettingFragment {

	private static final int DELETE_ACCOUNT = 203;

	SinaAlertDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account_manager, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showAccounts();
	}

	private void showAccounts() {
		if (getView() == null) {
			return;
		}
		ViewGroup list = (ViewGroup) getView().findViewById(R.id.account_list_view);
		list.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (Object item : AccountManager.getInstance(weibo).getAccounts()) {
			Account account = (Account) item;
			View row = inflater.inflate(R.layout.view_account_list, list, false);
			((TextView) row.findViewById(R.id.account_list_name)).setText(account.getUserInfo() != null
					? account.getUserInfo().getScreenName() : account.getUsername());
			row.setOnClickListener(new AccountRowClickListener(this, account));
			row.findViewById(R.id.account_list_delete).setOnClickListener(new AccountDeleteClickListener(this, account));
			list.addView(row);
		}
	}

	@Override
	protected void onRequestResult(int requestCode, Object result) {
		if (requestCode == DELETE_ACCOUNT) {
			showAccounts();
		}
	}

	@Override
	protected void onAccountAdd() {
		showAccounts();
	}

	@Override
	protected void initData() {
		titleView.setText(getString(R.string.setting_account_manager));
		leftButton.setText(getString(R.string.setting_title));
		rightButton.setText(getString(R.string.setting_add_account));
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);
	}

	@Override
	protected void onLeftButtonClick() {
		getActivity().onBackPressed();
	}

	@Override
	protected void onRightButtonClick() {
		replaceFragmentInContainer(FragmentAddAccount.class, R.id.setting_container, true);
	}
}

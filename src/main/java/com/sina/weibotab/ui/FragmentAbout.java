package com.sina.weibotab.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibotab.R;

/**
 * 关于: 客户端名称, 版本, 服务条款和客服电话.
 */
public class FragmentAbout extends AbstractSettingFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	@Override
	protected void initData() {
		titleView.setText(getString(R.string.setting_about));
		leftButton.setText(getString(R.string.setting_title));
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setVisibility(View.INVISIBLE);
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			logger.error(e.toString());
		}
		((TextView) getView().findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
	}

	@Override
	protected void onLeftButtonClick() {
		getActivity().onBackPressed();
	}

	@Override
	protected void onRightButtonClick() {
	}
}

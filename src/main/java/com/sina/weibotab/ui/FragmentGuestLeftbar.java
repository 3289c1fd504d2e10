package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sina.weibotab.R;

/**
 * 游客左侧栏: 热门微博和随便看看, 在主栏打开.
 */
public class FragmentGuestLeftbar extends AbstractBaseFragment implements RadioGroup.OnCheckedChangeListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guest_leftbar, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RadioGroup tabs = (RadioGroup) getView().findViewById(R.id.group_tabs);
		if (savedInstanceState == null) {
			tabs.check(getArguments().getInt(ActivityGuest.EXTRA_FIRST));
			onCheckedChanged(tabs, tabs.getCheckedRadioButtonId());
		}
		tabs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		openInSecondBlock(checkedId == R.id.btn_hot_look ? FragmentGuestHotTopic.class : FragmentGuestHotComments.class);
	}

	@Override
	protected void onRequestResult(int requestCode, Object result) {
	}
}

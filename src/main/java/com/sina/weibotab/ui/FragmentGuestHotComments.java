package com.sina.weibotab.ui;

import android.os.Bundle;

import com.sina.weibotab.R;

public class FragmentGuestHotComments extends AbstractGuestFragment{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		titleView.setText(R.string.plaza_hot_comment);
		replaceFragmentInContainer(FragmentTimelineStatusHotNearBy.class, R.id.timeline);
	}
}

package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class UserInfoAdapter extends GroupListAdapter {

	public UserInfoAdapter(Context context, UserInfoListener uiListener) {
		super(context);
		listener = uiListener;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1;
		if (!(view instanceof UserInfoGridItem)) {
			view1 = new UserInfoGridItem(getContext(), listener);
		} else {
			view1 = view;
		}
		enableHardwareLayer(view1);
		((UserInfoGridItem) view1).setGravity(1);
		((UserInfoGridItem) view1).bind(this, i, viewgroup);
		return view1;
	}

	private UserInfoListener listener;
}

/*
 * Adapter for user grids: getView reuses or creates a UserInfoGridItem wired to the adapter's
 * listener, applies the base adapter's hardware-layer setup and horizontal centering, then binds
 * the item at the position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

class UserInfoAdapter extends GroupListAdapter {

	public UserInfoAdapter(Context context, UserInfoListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (!(convertView instanceof UserInfoGridItem)) {
			itemView = new UserInfoGridItem(getContext(), listener);
		} else {
			itemView = convertView;
		}
		enableHardwareLayer(itemView);
		((UserInfoGridItem) itemView).setGravity(Gravity.CENTER_HORIZONTAL);
		((UserInfoGridItem) itemView).bind(this, position, parent);
		return itemView;
	}

	private UserInfoListener listener;
}

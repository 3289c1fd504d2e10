package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.entity.User;

class PrivateMessageAdapter extends GroupListAdapter {
	final FragmentThirdBlockPrivateMessage fragment;
    private final User currentUser;
	
	public PrivateMessageAdapter(
			FragmentThirdBlockPrivateMessage fragmentThirdBlockPrivateMessage,
			Context context) {
		super(context);
		fragment = fragmentThirdBlockPrivateMessage;
        currentUser = fragment.weibo.getCurrentUser();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message m = (Message) getItem(position);
		if (!m.getSender().getId().equals(currentUser.getUid())) {
			if (!(convertView instanceof PrivateMessageToView)) {
				convertView = new PrivateMessageToView(getContext(), fragment.sendClickListener);
			}

			PrivateMessageToView pmv = (PrivateMessageToView) convertView;
			pmv.setMessage(m, m.getShowTime());
		} else {
			if (!(convertView instanceof PrivateMessageFromView)) {
				convertView = new PrivateMessageFromView(getContext(), fragment.sendClickListener);
			}

			PrivateMessageFromView pmv = (PrivateMessageFromView) convertView;
			pmv.setMessage(m, m.getShowTime());
		}

		return convertView;
	}
}

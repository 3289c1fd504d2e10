/*
 * Draws each private message row as one of two views, chosen by whether the current user sent it,
 * and gives either view the fragment's sendClickListener.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.entity.User;

class PrivateMessageAdapter extends GroupListAdapter {
	final FragmentThirdBlockPrivateMessage fragment;
    /**
     * Read once in the constructor, so rows are split by the user who was logged in when the
     * adapter was built.
     */
    private final User currentUser;
	
	public PrivateMessageAdapter(
			FragmentThirdBlockPrivateMessage fragment,
			Context context) {
		super(context);
		this.fragment = fragment;
        currentUser = fragment.weibo.getCurrentUser();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message message = (Message) getItem(position);
		// Messages from anyone else use PrivateMessageToView, and the current user's own messages
		// use PrivateMessageFromView.
		if (!message.getSender().getId().equals(currentUser.getUid())) {
			// A recycled view of the other row type cannot be reused, so a new one is built; the
			// instanceof test also covers a null convertView.
			if (!(convertView instanceof PrivateMessageToView)) {
				convertView = new PrivateMessageToView(getContext(), fragment.sendClickListener);
			}

			PrivateMessageToView messageView = (PrivateMessageToView) convertView;
			messageView.setMessage(message, message.getShowTime());
		} else {
			if (!(convertView instanceof PrivateMessageFromView)) {
				convertView = new PrivateMessageFromView(getContext(), fragment.sendClickListener);
			}

			PrivateMessageFromView messageView = (PrivateMessageFromView) convertView;
			messageView.setMessage(message, message.getShowTime());
		}

		return convertView;
	}
}

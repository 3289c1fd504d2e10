package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

class PlazaHandler extends Handler {
	final FragmentMainBlockPlaza plaza;

	PlazaHandler(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 202: // TOPIC_DESTROY_REQUEST, sent on restore
			plaza.showDestroyDialog();
			break;
		default:
			plaza.handleMessage(msg);
			break;
		}
	}
}

package com.sina.weibotab.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class EditActivityHandler extends Handler {
	final AbstractBaseEditActivity activity;

	EditActivityHandler(AbstractBaseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				activity.updateLocationState();
				break;
			case 2:
				activity.setToolbarVisible(true);
				break;
			case 3:
				activity.setToolbarVisible(false);
				break;
			case 4:
				activity.mainPanel.setVisibility(View.VISIBLE);
				activity.loadingPanel.setVisibility(View.GONE);
				activity.emptyPanel.setVisibility(View.GONE);
				break;
			case 0:
				activity.saveDraft();
				break;
		}
	}
}

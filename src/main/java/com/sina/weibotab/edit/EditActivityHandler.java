/*
 * Runs deferred UI actions on the edit activity by message code. Code 1 sends, 2 and 3 show or
 * hide the keyboard, and 0 opens the picture menu. Code 4 shows the insert-location button again
 * and hides the progress bar and done icon.
 */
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
				// ToolbarClickListener posts this code 200 ms after hiding the keyboard.
				activity.onSendClick();
				break;
			case 2:
				activity.showKeyboard(true);
				break;
			case 3:
				activity.showKeyboard(false);
				break;
			case 4:
				activity.insertLocationButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.locationDoneIcon.setVisibility(View.GONE);
				break;
			case 0:
				activity.showPicMenu();
				break;
		}
	}
}

/*
 * Hides the keyboard, then schedules message 1 (send) 200 ms later. Any pending send is removed
 * first, so rapid repeated clicks give one send.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
	final AbstractBaseEditActivity activity;

	ToolbarClickListener(AbstractBaseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showKeyboard(false);
		activity.handler.removeMessages(1);
		activity.handler.sendEmptyMessageDelayed(1, 200);
	}
}

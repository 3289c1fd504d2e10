/*
 * Dialog button handler that has the configuration activity start its update service and then
 * finish with its result; the button index is ignored.
 */
package com.sina.weibotab.widget;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {

	final WeiboAppWidgetConfigureActivity activity;

	ResetClickListener(WeiboAppWidgetConfigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		activity.startUpdateService();

		activity.finishWithResult();

	}
}

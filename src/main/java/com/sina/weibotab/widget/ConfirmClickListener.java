/*
 * Dialog handler that logs the chosen index and passes it to the configuration activity's
 * applyUpdatePeriod; the dialog is not dismissed here.
 */
package com.sina.weibotab.widget;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final WeiboAppWidgetConfigureActivity activity;

	ConfirmClickListener(WeiboAppWidgetConfigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		activity.logger.error(WeiboAppWidgetConfigureActivity.TAG + "confirm1??" + which);
		activity.applyUpdatePeriod(which);
	}
}

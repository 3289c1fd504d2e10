/*
 * Dialog button handler that dismisses the dialog, sets the configuration activity's result to
 * cancelled and closes it, whichever button was pressed.
 */
package com.sina.weibotab.widget;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final WeiboAppWidgetConfigureActivity activity;

	CancelClickListener(WeiboAppWidgetConfigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();

	}
}

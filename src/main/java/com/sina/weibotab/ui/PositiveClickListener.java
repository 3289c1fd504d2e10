/*
 * Agree-button handler: it reports agreement, then, if the box is ticked, stores false for the
 * special prompt key so later DisclaimerHelper.show calls agree without a dialog.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

class PositiveClickListener implements DialogInterface.OnClickListener {
	private final DisclaimerCallback callback;
	private final CheckBox checkBox;
	private final Context context;

	PositiveClickListener(DisclaimerCallback callback,
			CheckBox checkBox, Context context) {
		this.callback = callback;
		this.checkBox = checkBox;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null)
			callback.onAgree();

		// 如果选中，就不再显示
		if (checkBox.isChecked()) {
			// commit writes synchronously. The file and key strings must match DisclaimerHelper's
			// PREF_NAME and KEY_SPECIAL.
			context.getSharedPreferences(
					"sp_prompt",
					Context.MODE_PRIVATE)
					.edit()
					.putBoolean("prompt_special",
							false).commit();
		}
	}
}

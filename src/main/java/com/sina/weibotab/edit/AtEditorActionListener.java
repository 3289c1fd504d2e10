/*
 * Handles IME actions on the popup's input field. A done, none, send or search action takes the
 * typed text as a user name and completes the selection the same way a list click does.
 */
package com.sina.weibotab.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AtEditorActionListener implements TextView.OnEditorActionListener {
	final AtUsersPopup owner;

	AtEditorActionListener(AtUsersPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NONE
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_SEND) {
			// The "@" is added here; saveHistory trims the name and appends a space before storing
			// it.
			String user = "@" + owner.inputEdit.getText().toString();
			owner.saveHistory(user);
			owner.listener.onAtSelected(user);
			// Clearing the field also fires AtTextWatcher, which empties atResults and schedules a
			// fresh search. Returning true consumes the action.
			owner.inputEdit.setText("");
			owner.keyword = "";
			owner.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}

/*
 * Runs the at-user search for the owner's current keyword when the delayed message posted by
 * AtTextWatcher arrives.
 */
package com.sina.weibotab.edit;

import android.os.Handler;
import android.os.Message;

class AtSearchHandler extends Handler {
	final AtUsersPopup owner;

	AtSearchHandler(AtUsersPopup owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// delayed search for the typed keyword
			case 333:
				// weibo is null after release(), so a pending message then does nothing. Results
				// come back to owner.onResult under code 102.
				if (owner.weibo != null)
					owner.weibo.searchAtUsers(102,
							owner, owner.keyword, 50,
							0, 2);
				break;
		}
	}
}

/*
 * Watches the popup's input field. It switches between the title and an "@keyword" indicator, and
 * debounces searches so only the last edit in a burst triggers one.
 */
package com.sina.weibotab.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AtTextWatcher implements TextWatcher {
	final AtUsersPopup owner;

	AtTextWatcher(AtUsersPopup owner) {
		this.owner = owner;
	}

	public synchronized void afterTextChanged(Editable s) {
		if(!TextUtils.isEmpty(s)){
			owner.titleText.setVisibility(View.GONE);
			owner.indicatorText.setVisibility(View.VISIBLE);
			owner.bottomIndicator.setVisibility(View.VISIBLE);
		}else{
			owner.titleText.setVisibility(View.VISIBLE);
			owner.indicatorText.setVisibility(View.GONE);
			owner.bottomIndicator.setVisibility(View.GONE);
			// An empty field drops earlier search matches, so a later merge shows history alone.
			owner.atResults.clear();

		}

		owner.keyword = s.toString();
		owner.indicatorText.setText("@" + owner.keyword);
		// restart the search delay on every change
		owner.handler.removeMessages(333);
		// Typing "abc" quickly leaves a single pending message, which searches for "abc" 500 ms
		// after the last key instead of running three searches.
		owner.handler.sendEmptyMessageDelayed(333,
				500);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public synchronized void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}

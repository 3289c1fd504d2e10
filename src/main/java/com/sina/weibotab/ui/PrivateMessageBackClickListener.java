/*
 * Passes a click on to the private-message fragment's delete-all dialog; the only state it keeps
 * is that fragment.
 */
package com.sina.weibotab.ui;

import android.view.View;

class PrivateMessageBackClickListener implements View.OnClickListener {
	final FragmentThirdBlockPrivateMessage fragment;

	PrivateMessageBackClickListener(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDeleteAllDialog();
	}
}

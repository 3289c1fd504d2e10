/*
 * Passes a click on to the private-message fragment's clear-text dialog; the only state it holds
 * is that fragment.
 */
package com.sina.weibotab.ui;

import android.view.View;

class PrivateMessageActionClickListener implements View.OnClickListener {
	final FragmentThirdBlockPrivateMessage fragment;

	PrivateMessageActionClickListener(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showClearTextDialog();
	}
}

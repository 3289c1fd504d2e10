/*
 * Does the same scroll as ScrollToBottomDelayedRunnable, setting the selection to the adapter's
 * count, but holds the fragment directly.
 */
package com.sina.weibotab.ui;

class ScrollToBottomRunnable implements Runnable {
	final FragmentThirdBlockPrivateMessage fragment;

	ScrollToBottomRunnable(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.messageListView.setSelection(fragment.adapter.getCount());
	}
}

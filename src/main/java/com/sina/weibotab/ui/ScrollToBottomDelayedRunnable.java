/*
 * Selects the position equal to the adapter's count, one past the last row, and reaches the
 * fragment through the click listener that scheduled it.
 */
package com.sina.weibotab.ui;

class ScrollToBottomDelayedRunnable implements Runnable {
	final ScrollToBottomClickListener listener;

	ScrollToBottomDelayedRunnable(ScrollToBottomClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.messageListView.setSelection(listener.fragment.adapter
				.getCount());
	}
}

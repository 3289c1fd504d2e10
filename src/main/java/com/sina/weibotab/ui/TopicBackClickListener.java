/*
 * Passes a click on to the topic fragment's destroy dialog, holding only that fragment.
 */
package com.sina.weibotab.ui;

import android.view.View;

class TopicBackClickListener implements View.OnClickListener {
	final FragmentThirdBlockTopic topic;

	TopicBackClickListener(final FragmentThirdBlockTopic fragment) {
		topic = fragment;
	}

	@Override
	public void onClick(View v) {
		topic.showDestroyDialog();
	}
}

/*
 * Posts code 204, which TopicHandler maps to createTopic, half a second after a click, dropping
 * any pending 204 first so repeated taps collapse into one.
 */
package com.sina.weibotab.ui;

import android.view.View;

class TopicScheduleClickListener implements View.OnClickListener {
	final FragmentThirdBlockTopic topic;

	TopicScheduleClickListener(final FragmentThirdBlockTopic fragment) {
		topic = fragment;
	}

	@Override
	public void onClick(View v) {
		topic.handler.removeMessages(204);
		topic.handler.sendEmptyMessageDelayed(204, 500);
	}
}

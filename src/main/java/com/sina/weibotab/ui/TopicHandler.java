/*
 * Runs topic actions by message code: 204 creates the topic and 205 destroys it, and other codes
 * are ignored. TopicScheduleClickListener posts 204 after a delay.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

class TopicHandler extends Handler {
	final FragmentThirdBlockTopic topic;

	TopicHandler(final FragmentThirdBlockTopic fragment) {
		this.topic = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 204:
			topic.createTopic();
			break;

		case 205:
			topic.destroyTopic();
			break;
		}
	}
}

/*
 * Opens the text editor activity with its text already filled in with the topic name between hash
 * marks.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.edit.ActivityInitTextEdit;

class TopicPostClickListener implements View.OnClickListener {
	final FragmentThirdBlockTopic topic;

	TopicPostClickListener(final FragmentThirdBlockTopic fragment) {
		topic = fragment;
	}

	/**
     * 检测到发送操作，启动微博编辑页面
     */
	@Override
	public void onClick(View v) {
		Intent timelineIntent = new Intent(topic.getActivity(),
				ActivityInitTextEdit.class);
		// A topic "abc" becomes "#abc#", with no trailing space.
		timelineIntent.putExtra("EXTRA_INIT_TEXT", "#"+topic.topicName+"#");
        topic.startActivity(timelineIntent);
	}
}

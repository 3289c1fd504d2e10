/*
 * On tap, looks up the topic at the stored position through the fragment's topicAdapter. It opens
 * FragmentThirdBlockGuestTopic with that topic's name under key "topic".
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.HotTopicList.HotTopic;

class HotTopicClickListener implements View.OnClickListener {
    final HotTopicAdapter adapter;
    private final int position;

    HotTopicClickListener(HotTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", ((HotTopic) this.adapter.fragment.topicAdapter.getItem(this.position)).getName());
        this.adapter.fragment.replaceThirdBlock(FragmentThirdBlockGuestTopic.class, bundle, null, true);
    }
}

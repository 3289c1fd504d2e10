/*
 * Item-click listener bound to a FragmentGuestHotTopic. Clicks on list items take no action
 * through this listener.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.widget.AdapterView;

class TopicItemListener implements AdapterView.OnItemClickListener {
    final FragmentGuestHotTopic fragment;

    TopicItemListener(FragmentGuestHotTopic fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
    }
}

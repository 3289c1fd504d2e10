/*
 * Lists hot topics for FragmentGuestHotTopic, one TextView per topic. Rows are recycled through a
 * HotTopicViewHolder kept as the view's tag, so only new rows are inflated and sized.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibosdk.entity.HotTopicList.HotTopic;
import com.sina.weibotab.R;

public class HotTopicAdapter extends ListDataAdapter {
    final FragmentGuestHotTopic fragment;
    private LayoutInflater inflater;

    public HotTopicAdapter(FragmentGuestHotTopic fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.view_add_topic_item, null);
            holder = new HotTopicViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.add_topic_text);
            // A fixed height of 50 px is set once, when the row is created.
            holder.label.setHeight(50);
            convertView.setTag(holder);
        } else {
            holder = (HotTopicViewHolder) convertView.getTag();
        }
        // A topic named "news" shows as six spaces followed by "#news#".
        holder.label.setText("      #" + ((HotTopic) getItem(position)).getName() + "#");
        // A new listener is attached on every bind, so a recycled row opens the topic at its
        // current position.
        holder.label.setOnClickListener(new HotTopicClickListener(this, position));
        return convertView;
    }
}

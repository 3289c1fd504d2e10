/*
 * List adapter and item-click handler for the topic popup's list. TopicPopup hands it a list of
 * strings through setItems, in which the HOT_TAG entry separates recent topics from hot ones.
 * getView draws that entry as a header with white text on a title background and every other
 * string as a 44 dp row with black text. A tap on a normal row closes the owner's popup and passes
 * the topic string to the owner's listener, while a tap on the header is ignored.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final TopicPopup owner;

    private LayoutInflater inflater;

    private Resources resources;

    private List items;

    public TopicAdapter(TopicPopup owner, Context context) {
        super();
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        // Returns 0 until setItems is called, so an adapter without data shows an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the topic string; code that needs the
        // text reads items directly, as onItemClick does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Recycled rows keep their ViewHolder in the view tag; each branch below resets gravity,
        // background, layout params and text colour because a row may switch between header and
        // topic.
        if (view == null) {
            view = inflater.inflate(R.layout.view_add_topic_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.add_topic_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String item = (String) items.get(position);
        // Hot topics from TopicPopup are wrapped in '#', so they never match this marker.
        if (item.equals(TopicPopup.HOT_TAG)) {
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = resources.getDrawable(R.drawable.bg_popup_title);
            holder.textView.setBackgroundDrawable(drawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.textView.setLayoutParams(lp);
            holder.textView.setTextColor(Color.WHITE);
            // The 20 px left padding is set only in the header branch.
            holder.textView.setPadding(20, 0, 0, 0);
            holder.textView.setText(R.string.hot_topic);
        } else {
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView.setBackgroundColor(0x00ffffff);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WeiboUtils.dipToPx(owner.app, 44));
            holder.textView.setLayoutParams(lp);
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setText(item);
        }
        return view;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag = (String) items.get(position);
        // Header taps fall through without closing the popup or notifying anyone.
        if (!tag.equals(TopicPopup.HOT_TAG)) {
            owner.popupWindow.dismiss();
            owner.listener.onTopicSelected(tag);
        }
    }
}

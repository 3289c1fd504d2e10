/*
 * List adapter for the image timeline. getView reuses a recycled row only when it is already a
 * TimelineStatusImageView; otherwise it creates one for the owning fragment. In both cases it
 * rebinds the row to the item at the requested position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class StatusImageAdapter extends TimelineAdapter {
    final FragmentTimelineStatusTypeImage owner;

    public StatusImageAdapter(FragmentTimelineStatusTypeImage owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        if (!(convert instanceof TimelineStatusImageView)) {
            convert = new TimelineStatusImageView(owner, owner.weibo);
        }
        ((BindableItemView) convert).bind(this, position, parent);
        return convert;
    }

}

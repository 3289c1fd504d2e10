/*
 * Builds each row of the favorites timeline as a StatusItemView. It also holds the selection flags
 * that the click listeners set and the item views read while binding.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class StatusAdapter extends StatusListItemBase implements ItemStateHolder {
    final FragmentTimelineStatusMyFav fragment;

    public StatusAdapter(FragmentTimelineStatusMyFav fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a StatusItemView. Any other view,
        // including null, is replaced by a new one before bind fills it for this position.
        if (!(convertView instanceof StatusItemView))
            convertView = new StatusItemView(fragment, fragment.weibo);
        ((BindableItemView) convertView).bind(this, position, parent);

        return convertView;
    }

    /**
     * checked and expanded describe the row at the adapter's selected position. Their setters only
     * store the value, so nothing redraws until notifyDataSetChanged is called.
     */
    private boolean checked;
    private boolean expanded;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

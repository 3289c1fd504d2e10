/*
 * List adapter for the comments under a status in the detail fragment; each row is a
 * DetailCommentItemView bound to the item at its position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class DetailCommentAdapter extends GroupListAdapter {

    final FragmentThirdBlockDetailWeibo owner;

    public DetailCommentAdapter(FragmentThirdBlockDetailWeibo owner, Context context){
        super(context);
        this.owner = owner;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Null or a recycled view of another type is replaced with a new item view, so the cast
        // and bind below always act on a DetailCommentItemView.
        if (!(view instanceof DetailCommentItemView)) {
            view = new DetailCommentItemView(owner, owner.weibo);
        }
        ((BindableItemView)view).bind(this, position, parent);
        return view;
    }
}

/*
 * Supplies CommentItemView rows for the comment timeline. getView reuses convertView only when it
 * is already a CommentItemView and builds a new one otherwise. In both cases it then binds the row
 * to this adapter and position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class CommentListAdapter extends StatusListItemBase {
    final AbstractCommentTimelineFragment fragment;

    public CommentListAdapter(AbstractCommentTimelineFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView instanceof CommentItemView) {
            view = convertView;
        } else {
            view = new CommentItemView(this.fragment, getContext());
        }
        ((CommentItemView) view).bind(this, position, parent);
        return view;
    }
}

/*
 * Handles a tap on the quoted retweet area. It opens the given status in the detail pane, then
 * marks the row as selected and checked but not expanded. The checked flag makes bindBackground
 * highlight the quote box and remove this row's quote and thumbnail click listeners.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class RetweetClickListener implements View.OnClickListener {
    private final Status status;
    final StatusItemView view;
    private final StatusAdapter adapter;
    private final int position;

    RetweetClickListener(StatusItemView itemView, Status status, StatusAdapter adapter,
            int position) {
        this.view = itemView;
        this.status = status;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View clicked) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        view.fragment.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, bundle, status.getId(), true);
        adapter.setPosition(position);
        adapter.setChecked(true);
        adapter.setExpanded(false);
        adapter.notifyDataSetChanged();
    }
}

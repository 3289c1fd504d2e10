/*
 * Handles a tap on a status body. It opens that status in the third-block detail pane, keyed by
 * the status id. It then makes this row the adapter's selected position, with the checked and
 * expanded flags both off, and redraws the list so bindBackground restyles the row.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class DetailClickListener implements View.OnClickListener {
    private final Status status;
    private final StatusAdapter adapter;
    private final int position;
    final StatusItemView view;
    DetailClickListener(StatusItemView itemView, Status status, StatusAdapter adapter,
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
        adapter.setChecked(false);
        adapter.setExpanded(false);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Opens the status's location in the third-block map pane when the location icon is tapped. The
 * bundle carries only the status's geo object, under the key "geo".
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class MapClickListener implements View.OnClickListener {
    private final Status status;
    final StatusItemView view;
    MapClickListener(StatusItemView itemView, Status status) {
        this.view = itemView;
        this.status = status;
    }

    @Override
    public void onClick(View clicked) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("geo", status.getGeo());
        view.fragment.replaceThirdBlock(FragmentThirdBlockMap.class, bundle, "", true);
    }
}

/*
 * Opens a status's pictures when its thumbnail is tapped, and chooses the viewer from the screen
 * orientation.
 */
package com.sina.weibotab.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.WeiboUtils;

class ImageClickListener implements View.OnClickListener {
    private final Status status;
    final StatusItemView view;
    ImageClickListener(StatusItemView itemView, Status status) {
        this.view = itemView;
        this.status = status;
    }

    @Override
    public void onClick(View clicked) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("urls", WeiboUtils.getImageUrls(status));
        // In landscape the image browser opens in the third-block pane, keyed by the status id.
        // Otherwise WeiboUtils.showImages shows the pictures from the fragment's activity. The
        // adapter's selection state is left unchanged.
        if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            view.fragment.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, bundle, status.getId(), true);
        } else {
            WeiboUtils.showImages(view.fragment.getActivity(), status);
        }
    }
}

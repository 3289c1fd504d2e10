/*
 * Handles a thumbnail tap on rows where bindBackground wired a PhotoViewClickListener. It opens
 * the row's pictures, then changes the thumbnail's background drawable. Finally it records this
 * row as the adapter's selected position, with the checked flag off and the expanded flag on.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class PhotoViewClickListener implements View.OnClickListener {
    private final boolean isGif;
    private final StatusAdapter adapter;
    private final int position;
    final StatusItemView view;
    PhotoViewClickListener(StatusItemView itemView, boolean isGif,
            StatusAdapter adapter, int position) {
        this.view = itemView;
        this.isGif = isGif;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View clicked) {
        Bundle bundle = new Bundle();
        // This reads view.status, the status from the item view's latest bind, not a status
        // captured when the listener was made.
        bundle.putStringArray("urls", WeiboUtils.getImageUrls(view.status));
        if (WeiboUtils.isLandscape(view.fragment.getActivity())){
            view.fragment.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, bundle, view.status.getId(), true);
        } else {
            WeiboUtils.showImages(view.fragment.getActivity(), view.status);
        }
        // isGif chooses between the gif drawable and the plain selected drawable for the
        // thumbnail's background.
        view.imageView
                .setBackgroundDrawable(
                        isGif ? view.getResources().getDrawable(R.drawable.ic_status_photo_loading_gif)
                                : view.getResources().getDrawable(R.drawable.ic_status_photo_slc));
        // The expanded flag makes a later bindBackground take its expanded branch for this
        // position, and that branch also calls bindImage.
        adapter.setPosition(position);
        adapter.setChecked(false);
        adapter.setExpanded(true);
    }
}

/*
 * Opens a user's profile in the third-block pane when a portrait is tapped. Before it navigates,
 * it makes this row the adapter's selected position, clears the checked and expanded flags and
 * refreshes the list. It then sends the UserInfo under "userinfo", keyed by the user id.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class ProfileClickListener implements View.OnClickListener {
    private final UserInfo user;
    private final int position;
    private final GroupListAdapter adapter;
    final StatusItemView view;
    ProfileClickListener(StatusItemView itemView, GroupListAdapter adapter, int position,
            UserInfo user) {
        this.view = itemView;
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View clicked) {
        ((StatusAdapter) adapter).setPosition(position);
        ((StatusAdapter) adapter).setChecked(false);
        ((StatusAdapter) adapter).setExpanded(false);
        ((StatusAdapter) adapter).notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", user);
        view.fragment.replaceThirdBlock(FragmentThirdBlockProfile.class, bundle , user.getId(), true);
    }
}

/*
 * SetAdapter of users that creates or reuses a UserInfoItemView for each position, centers its
 * content horizontally and lets the cell bind itself. Since UserInfoItemView rejects a null
 * listener or network callback, this adapter needs a listener with both before getView first
 * creates a cell.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibosdk.entity.UserInfo;

class UserInfoListAdapter extends SetAdapter<UserInfo> {

    private UserInfoItemView.onUserInfoItemClickListener listener;

    public UserInfoListAdapter(Context ctx, UserInfoItemView.onUserInfoItemClickListener listener) {
        super(ctx);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or foreign convertView gets a new cell built with this adapter's listener.
        if (!(convertView instanceof UserInfoItemView)) {
            convertView = new UserInfoItemView(getContext(), listener);
        }
        hardwareView(convertView);
        ((UserInfoItemView) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
        ((UserInfoItemView) convertView).onAdapterGetView(this, position,
                parent);
        return convertView;
    }

}

/*
 * Renders each status row with a StatusGuestItemView, reusing the convert view only when it is
 * already a StatusItemView, then binds it through onAdapterGetView.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibosdk.entity.Status;

public class StatusGuestListAdapter extends StatusListAdapter {

    public StatusGuestListAdapter(Context context, StatusItemView.onStatusItemClickListener onStatusItemClickListener) {
        super(context, onStatusItemClickListener);
    }

    public StatusGuestListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!(convertView instanceof StatusItemView)) {
            convertView = new StatusGuestItemView(getContext(), listener);
        }

        hardwareView(convertView);

        // The cast requires every row view to implement ViewBinder for Status.
        @SuppressWarnings("unchecked")
        ViewBinder<Status> item = (ViewBinder<Status>) convertView;
        item.onAdapterGetView(this, position, parent);
        return convertView;
    }
}

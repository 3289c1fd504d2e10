/*
 * Status list adapter for the third block that shows each row as a StatusThirdItemView, reusing a
 * recycled view only when it already has that type, and letting the view bind itself to the item.
 * The one-argument constructor leaves listener null, and that null is passed to every row it
 * creates.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;

class ThirdBlockStatusListAdapter extends ThirdBlockAdapter<Status> {
    
    private StatusItemView.onStatusItemClickListener listener;
    
    public ThirdBlockStatusListAdapter(Context context, StatusItemView.onStatusItemClickListener listener) {
        super(context);
        this.listener = listener;
    }
    
    public ThirdBlockStatusListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof test is also false for a null convertView, so both a first use and a view
        // of another type get a new row.
        if(!(convertView instanceof StatusThirdItemView)) {
            convertView = new StatusThirdItemView(getContext(), R.layout.layout_timeline_item_status_thirdblock, listener);
        }
        ViewBinder<Status> binder = (ViewBinder<Status>) convertView;
        binder.onAdapterGetView(this, position, parent);
        return convertView;
    }

}

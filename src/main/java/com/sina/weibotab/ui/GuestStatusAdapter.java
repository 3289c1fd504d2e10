/*
 * Variant of StatusAdapter2 whose getView builds StatusGuestItemView rows and runs each row
 * through enableHardwareLayer before binding it at the requested position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GuestStatusAdapter extends StatusAdapter2 {

	public GuestStatusAdapter(Context context, StatusItemCallback callback) {
		super(context, callback);
	}

	public GuestStatusAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		// A recycled StatusItemView2 is reused as it is. Any other convert view, including null,
		// gets a new row.
		if (!(convertView instanceof StatusItemView2)) {
			view = new StatusGuestItemView(getContext(), callback);
		} else {
			view = convertView;
		}
		enableHardwareLayer(view);
		((StatusItemBinder)view).bind(this, pos, parent);
		return view;
	}
}

/*
 * Status item view variant that builds itself like StatusItemView2 but clears the click listener
 * of every button passed to setClickListeners, so taps on those buttons do nothing.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.widget.ImageView;

public class StatusGuestItemView extends StatusItemView2 {

	public StatusGuestItemView(Context context, StatusItemCallback statusItemCallback) {
		super(context, statusItemCallback);
	}
	
	public StatusGuestItemView(Context context, int layoutRes, StatusItemCallback statusItemCallback){
		super(context, layoutRes, statusItemCallback);
	}

	@Override
	protected void setClickListeners(ImageView... buttons) {
		for (ImageView button : buttons) {
			button.setOnClickListener(null);
		}
		
	}
}

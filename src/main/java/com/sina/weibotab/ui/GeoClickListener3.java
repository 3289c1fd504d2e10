/*
 * Forwards a tap on the geo icon to the row's callback, passing the geo of the status captured
 * when the listener was created.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;

class GeoClickListener3 implements View.OnClickListener {
	final StatusItemView2 owner;
	private final Status status;

	GeoClickListener3(StatusItemView2 owner, Status status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(final View v) {
		owner.callback.onGeoClick(status.getGeo());
	}
}

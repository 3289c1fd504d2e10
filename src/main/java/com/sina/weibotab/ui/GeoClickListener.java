/*
 * Handles a tap on a row's geo icon. It opens the map panel in the fragment's third block and
 * passes the status's geo data under the key "geo".
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class GeoClickListener implements View.OnClickListener {

	private final Status status;
	final StatusMediaItemView item;

	GeoClickListener(StatusMediaItemView item, Status status) {
		this.item = item;
		this.status = status;
	}

	@Override
	public void onClick(View view) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("geo", status.getGeo());
		item.fragment.replaceThirdBlock(FragmentThirdBlockMap.class, arguments, "", true);
	}

}

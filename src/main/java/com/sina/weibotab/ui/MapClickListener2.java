/*
 * On a tap of the geo icon, stores the status's geo object under "geo" and opens
 * FragmentThirdBlockMap in the third block, passing an empty string where the other listeners pass
 * an id.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class MapClickListener2 implements View.OnClickListener {
	final TimelineStatusImageView owner;
	private final Status status;

	MapClickListener2(TimelineStatusImageView owner, Status status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putSerializable("geo", status.getGeo());
		owner.owner.replaceThirdBlock(FragmentThirdBlockMap.class, args, "", true);
	}
}

/*
 * Handles a tap on a row's portrait. It marks the row as selected with both the checked and
 * expanded flags cleared, refreshes the list, and opens the author's profile in the third block,
 * keyed by the user id.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class ProfileClickListener3 implements View.OnClickListener {

	private final ListDataAdapter source;
	private final int position;
	final StatusMediaItemView item;

	/**
	 * source must be a StatusAdapter2 when the tap happens, or the casts in onClick throw
	 * ClassCastException.
	 */
	ProfileClickListener3(StatusMediaItemView item, ListDataAdapter source, int position) {
		this.item = item;
		this.source = source;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		((StatusAdapter2) source).setPosition(position);
		((StatusAdapter2) source).setChecked(false);
		((StatusAdapter2) source).setExpanded(false);
		((StatusAdapter2) source).notifyDataSetChanged();

		Bundle arguments = new Bundle();
		arguments.putSerializable("userinfo", item.status.getUser());

		item.fragment.replaceThirdBlock(FragmentThirdBlockProfile.class, arguments, item.status.getUser().getId(), true);
	}

}

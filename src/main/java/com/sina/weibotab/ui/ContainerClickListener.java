/*
 * Forwards a tap on a status item's container to the item's callback as a status click. The status
 * is read from the view at click time, so a recycled view reports the status it was last bound to.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class ContainerClickListener implements View.OnClickListener {
	final StatusItemView3 itemView;

	ContainerClickListener(StatusItemView3 itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("status", itemView.status);
		itemView.callback.onStatusClick(itemView.status);
	}
}

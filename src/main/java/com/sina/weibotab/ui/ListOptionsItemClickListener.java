/*
 * Routes an item tap in SinaListOptionsDialog to both optional listeners, the index-only one first
 * and then the one that also gets the dialog's selectedId, and dismisses the dialog afterwards.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.widget.AdapterView;

class ListOptionsItemClickListener implements AdapterView.OnItemClickListener {
	final SinaListOptionsDialog dialog;

	ListOptionsItemClickListener(SinaListOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (dialog.clickListener != null) {
			dialog.clickListener.onIndexSelected(pos);
		}
		if (dialog.listener != null) {
			dialog.listener.onListOptionSelected(dialog.selectedId, pos);
		}
		dialog.dismiss();
	}
}

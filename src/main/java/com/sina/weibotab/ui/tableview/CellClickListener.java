/*
 * Passes a cell click to the table's clickListener, using the row number taken from the clicked
 * view's Integer tag and the bound item's title.
 */
package com.sina.weibotab.ui.tableview;

import android.view.View;

class CellClickListener implements View.OnClickListener {
	
	final UITableView tableView;
	private final TableItem item;
	
	CellClickListener(UITableView tableView,TableItem item) {
		this.tableView=tableView;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		if (tableView.clickListener!=null)
			tableView.clickListener.onItemClick((Integer)v.getTag(),item.getTitle());
	}
	
}

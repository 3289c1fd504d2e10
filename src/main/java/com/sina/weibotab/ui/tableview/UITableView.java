/*
 * A grouped table: a vertical list of rows with rounded first and last rows. TableItem rows show
 * a title, a subtitle and a chevron and report clicks to the clickListener with their row number;
 * TableCell rows show the cell's own view. Rows are added first and laid out by commit().
 */
package com.sina.weibotab.ui.tableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibotab.R;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	TableClickListener clickListener;
	private final List<Object> rows = new ArrayList<Object>();
	private final LinearLayout container;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tableview_container, this, false);
		addView(container);
	}

	public void setClickListener(TableClickListener listener) {
		this.clickListener = listener;
	}

	public void addItem(TableItem item) {
		rows.add(item);
	}

	public void addCell(TableCell cell) {
		rows.add(cell);
	}

	public void clear() {
		rows.clear();
		container.removeAllViews();
	}

	public void commit() {
		container.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int count = rows.size();
		for (int i = 0; i < count; i++) {
			int layout = count == 1 ? R.layout.tableview_cell_single : i == 0 ? R.layout.tableview_cell_top
					: i == count - 1 ? R.layout.tableview_cell_bottom : R.layout.tableview_cell_middle;
			View row = inflater.inflate(layout, container, false);
			row.setTag(i);
			Object data = rows.get(i);
			if (data instanceof TableItem) {
				TableItem item = (TableItem) data;
				((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
				TextView subtitle = (TextView) row.findViewById(R.id.subtitle);
				subtitle.setText(item.getSubtitle());
				subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
				row.findViewById(R.id.chevron).setVisibility(item.isArrowVisible() ? View.VISIBLE : View.GONE);
				row.setOnClickListener(new CellClickListener(this, item));
			} else {
				TableCell cell = (TableCell) data;
				ViewGroup content = (ViewGroup) row.findViewById(R.id.item);
				content.removeAllViews();
				content.addView(cell.getView());
				row.findViewById(R.id.chevron).setVisibility(View.GONE);
				row.setClickable(cell.isClickable());
			}
			container.addView(row);
		}
	}
}

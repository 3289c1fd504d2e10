/*
 * Lets the user pick one of four font sizes, stored as an index from 0 to 3 in appComponent under
 * "zoomRadio" with a default of 1. onActivityCreated reads the index into savedFontSize and keeps
 * a copy in originalFontSize, then builds one row per size; a row is checked when its index
 * matches, and its title is drawn at that size. Each row's click goes to its own listener, which
 * is given this fragment. The right button goes straight back when the index is unchanged and
 * otherwise asks for confirmation through FontSizeSaveListener.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.ui.tableview.TableCell;
import com.sina.weibotab.ui.tableview.UITableView;

public class FragmentFontSize extends AbstractSettingFragment implements Refreshable2 {
	/**
	 * appComponent key holding the size index, from 0 for small to 3 for max.
	 */
	public static final String ZOOM_RADIO_KEY = "zoomRadio";

	CheckBox normalSizeBox;
	CheckBox largeSizeBox;
	CheckBox maxSizeBox;
	CheckBox smallSizeBox;
	/**
	 * Current index; starts as the stored value, and onRightButtonClick compares it with
	 * originalFontSize.
	 */
	int savedFontSize;
	/**
	 * The index as read on entry, kept so a change can be detected.
	 */
	private int originalFontSize;
	/**
	 * Reassigned for every row, so after populateTable it refers to the last row's title.
	 */
	private TextView itemTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		savedFontSize = appComponent.getInt(ZOOM_RADIO_KEY, 1);
		originalFontSize = savedFontSize;
		populateTable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_font_size, container, false);
	}

	private void populateTable() {
		final LayoutInflater factory = LayoutInflater.from(getActivity());
		final UITableView tableView = 
				(UITableView) getView().findViewById(R.id.part1);
		
		TableCell smallItem = createFontSizeItem(getString(R.string.setting_small_size), 
				factory, 0);
		TableCell standardItem = createFontSizeItem(getString(R.string.setting_nor_size), 
				factory, 1);
		TableCell bigItem = createFontSizeItem(getString(R.string.setting_large_size),
				factory, 2);
		TableCell maxItem = createFontSizeItem(getString(R.string.setting_max_size),
				factory, 3);
		
		tableView.addCell(smallItem);
		tableView.addCell(standardItem);
		tableView.addCell(bigItem);
		tableView.addCell(maxItem);
		tableView.commit();
	}
	
	private TableCell createFontSizeItem(String title, LayoutInflater factory,
			int sizeFlag) {
		RelativeLayout view = (RelativeLayout) factory.inflate(
				R.layout.view_font_size, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		itemTitleView = (TextView) view.findViewById(R.id.font_size_title);
		itemTitleView.setText(title);
		// The row whose index equals savedFontSize starts checked, and every other row starts
		// unchecked.
		if (savedFontSize == sizeFlag) {
			CheckBox sizeRadio = (CheckBox) view.findViewById(R.id.font_size);
			sizeRadio.setChecked(true);
		} else {
			CheckBox sizeRadio = (CheckBox) view.findViewById(R.id.font_size);
			sizeRadio.setChecked(false);
		}
		
		// Titles preview their own size: 16, 18, 20 and 22 for indexes 0 to 3. Each check box is
		// kept in its own field, and an index outside 0 to 3 gets no click listener.
		switch (sizeFlag) {
		case 0:
			itemTitleView.setTextSize(16);
			smallSizeBox = (CheckBox) view.findViewById(R.id.font_size);
			view.setOnClickListener(new FontSizeSmallListener(this));
			break;
		case 1:
			itemTitleView.setTextSize(18);
			normalSizeBox = (CheckBox) view.findViewById(R.id.font_size);
			view.setOnClickListener(new FontSizeMediumListener(this));
			break;
		case 2:
			itemTitleView.setTextSize(20);
			largeSizeBox = (CheckBox) view.findViewById(R.id.font_size);
			view.setOnClickListener(new FontSizeLargeListener(this));
			break;
		case 3:
			itemTitleView.setTextSize(22);
			maxSizeBox = (CheckBox) view.findViewById(R.id.font_size);
			view.setOnClickListener(new FontSizeHugeListener(this));
			break;
		default:
			break;
		}
		return new TableCell(view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void notifyChanged() {
		
	}

	@Override
    protected void initData() {
		leftButton.setText(getString(R.string.setting_title));
		leftButton.setBackgroundResource(R.drawable.bg_setting_btn);
		
		titleView.setText(getString(R.string.setting_text_size));
		rightButton.setText(getString(R.string.setting_left_btn));
		rightButton.setBackgroundResource(R.drawable.bg_setting_btn);
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);
    }

	@Override
	protected void onLeftButtonClick() {
		getActivity().onBackPressed();
	}

	/**
	 * The dialog's result is handled by FontSizeSaveListener.
	 */
	private void showSaveConfirm() {
		SinaAlertDialog dialog = new SinaAlertDialog("提示", 
				"设置生效需要重新加载页面！", new FontSizeSaveListener(this));
		dialog.show(getFragmentManager(), "FontSet");
	}

	@Override
	protected void onRightButtonClick() {
		// An unchanged index leaves without a dialog; a changed one shows the confirmation first.
		if (originalFontSize == savedFontSize) {
			getActivity().onBackPressed();
		} else {
			showSaveConfirm();
		}
	}
}

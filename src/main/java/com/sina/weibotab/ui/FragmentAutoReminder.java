/*
 * Shows a settings screen with two check-box rows, one for automatic reminders and one for a tone,
 * and keeps their state in appComponent under "isAutoReminder" and "isHaveTones".
 * onActivityCreated reads both flags and then populateTable builds the rows from them, so the
 * flags are loaded before any check box is set. Each row's click listener is given this fragment
 * and that row's check box. The two boolean fields are the values written back, both in
 * onSaveInstanceState and when the left button is pressed before going back.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.text.TextUtils;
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

public class FragmentAutoReminder extends AbstractSettingFragment implements Refreshable2{
	/**
	 * Current reminder choice; seeded from appComponent when the activity is created and written
	 * back on save or on the left button.
	 */
	boolean autoReminderEnabled;
	boolean toneEnabled;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Defaults differ: reminders start on and the tone starts off when nothing is stored yet.
		autoReminderEnabled = appComponent.getBoolean("isAutoReminder", true);
		toneEnabled = appComponent.getBoolean("isHaveTones", false);
		AppLog.e("onActivityCreated isAutoReminder = "+autoReminderEnabled);
		AppLog.e("onActivityCreated isHaveTones = "+toneEnabled);
		
		populateTable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_auto_reminder, container, false);
	}
	
	private void populateTable() {
		final LayoutInflater factory = LayoutInflater.from(getActivity());
		// The table lives in the layout inflated by onCreateView, so this must run after it;
		// getView() is null before then.
		final UITableView tableView = (UITableView) getView().findViewById(R.id.part1);
		
		TableCell notificationCell = createReminderItem(getString(R.string.edit_auto_reminder_title), 
				getString(R.string.edit_auto_reminder_subtitle), factory, true);
		tableView.addCell(notificationCell);
		
		TableCell ringCell = createReminderItem(getString(R.string.auto_reminder_tone), 
				"", factory, false);
		tableView.addCell(ringCell);
		
		tableView.commit();
	}
	
	/**
	 * Both rows share view_auto_reminder; isNotification picks which flag seeds the check box and
	 * which listener handles clicks on the whole row.
	 */
	private TableCell createReminderItem(String title, String subtitle,
			LayoutInflater factory, boolean isNotification) {
		RelativeLayout view = (RelativeLayout) factory.inflate(R.layout.view_auto_reminder, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView titleText = (TextView) view.findViewById(R.id.auto_reminder_title);
		titleText.setText(title);
		
		if (!TextUtils.isEmpty(subtitle)) {
			TextView subtitleText = (TextView) view.findViewById(R.id.auto_reminder_subtitle);
			subtitleText.setText(subtitle);
		}
		
		if(isNotification){
			CheckBox notificationRadio = (CheckBox) view.findViewById(R.id.auto_reminder);
			view.setOnClickListener(new NotificationToggleListener(this, notificationRadio));
			notificationRadio.setChecked(autoReminderEnabled);
			AppLog.e("notification = "+notificationRadio.isChecked());
		}else{
			CheckBox ringRadio = (CheckBox) view.findViewById(R.id.auto_reminder);
			view.setOnClickListener(new ToneToggleListener(this, ringRadio));
			ringRadio.setChecked(toneEnabled);
			AppLog.e("tone = "+ringRadio.isChecked());
		}
		return new TableCell(view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		appComponent.putBoolean("isAutoReminder", autoReminderEnabled);
		appComponent.putBoolean("isHaveTones", toneEnabled);
	}

	/**
	 * Left empty: this screen has no refresh work.
	 */
	@Override
	public void notifyChanged() {
	}

	@Override
	protected void initData() {
		leftButton.setText(getString(R.string.setting_title));
		leftButton.setBackgroundResource(R.drawable.bg_setting_btn);
		
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);
		titleView.setText(getString(R.string.setting_auto_remider));
		rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onLeftButtonClick() {
		// Persisted here as well, since going back does not always lead to onSaveInstanceState
		// being called.
		appComponent.putBoolean("isAutoReminder", autoReminderEnabled);
		appComponent.putBoolean("isHaveTones", toneEnabled);
		getActivity().onBackPressed();
	}

	@Override
	protected void onRightButtonClick() {
		
	}
}

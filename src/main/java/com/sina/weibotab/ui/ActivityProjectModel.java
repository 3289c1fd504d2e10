/*
 * Shows a settings screen for the API server address. onCreate takes the shared preferences from
 * the Weibo application and sets up the buttons; onResume rebuilds the single-row table, so a
 * server changed in ActivityApiServer appears on return. resetToDefault restores the default
 * address in three places, the stored preference, the live SdkConfig entry and the network
 * executor's SDK client, then refreshes the table.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibotab.NetworkExecutor;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.PreferencesHelper;
import com.sina.weibotab.ui.tableview.TableClickListener;
import com.sina.weibotab.ui.tableview.TableItem;
import com.sina.weibotab.ui.tableview.UITableView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityProjectModel extends AbstractBaseActivity implements
		TableClickListener {

	/**
	 * Preference key holding the server address shown in the table and written by resetToDefault.
	 */
	public static String API_SERVER_KEY = "KEY_API_SERVER";
	public static String PROJECT_MODEL_KEY = "IS_PROJECT_MODEL";
	protected TextView titleView;
	protected Button leftButton;
	protected Button rightButton;

	private PreferencesHelper prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = ((Weibo) getApplicationContext()).getPreferences();
		setContentView(R.layout.activity_project_model);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.setting_left_btn);
		leftButton.setOnClickListener(new ProjectModelBackClickListener(this));
		rightButton = (Button) findViewById(R.id.setting_right_btn);
		rightButton
				.setOnClickListener(new ProjectModelActionClickListener(this));
		titleView = (TextView) findViewById(R.id.setting_title);

		leftButton.setText(getString(R.string.setting_back));
		leftButton.setBackgroundResource(R.drawable.bg_setting_btn);
		titleView.setText(getString(R.string.setting_project));
		rightButton.setText(getString(R.string.setting_default));
		rightButton.setBackgroundResource(R.drawable.bg_setting_btn);
		// Padding is set after the background, since setBackgroundResource can replace the padding
		// with the drawable's own.
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);

	}

	protected void resetToDefault() {
		prefs.putString(API_SERVER_KEY,
				getString(R.string.url_api_default));

		// Besides the stored value, the running SdkConfig entry is set, and only after that is a
		// new client created for the network executor.
		SdkConfig.getInstance().set("key.http.api.server",
				getString(R.string.url_api_default));

		NetworkExecutor.getInstance(app).setSdkClient(SdkClientFactory.getInstance(app).createClient());

		refreshList();
	}

	/**
	 * Clears the table before adding, so repeated calls from onResume do not duplicate the row;
	 * the row shows the stored server, or the default when none is stored.
	 */
	private void refreshList() {
		LayoutInflater inflater = LayoutInflater.from(this);
		TextView part1Title = (TextView) findViewById(R.id.part1_title);
		part1Title.setText(getString(R.string.setting_base));
		UITableView part1 = (UITableView) findViewById(R.id.part1);
		part1.setClickListener(this);
		part1.clear();
		List<TableItem> part1Items = new ArrayList<TableItem>(0);
		part1Items.add(new TableItem(getString(R.string.setting_server_url),
				prefs.getString(API_SERVER_KEY,
						getString(R.string.url_api_default))));
		TableItem item;
		for (Iterator<TableItem> it = part1Items.iterator(); it.hasNext();) {
			item = it.next();
			part1.addItem(item);
		}
		part1Items.clear();
		part1.commit();
	}

	@Override
	public void onItemClick(int pos, String commandString) {
		// Position 0 is the only row, the server row; CLEAR_TOP reuses an ActivityApiServer
		// already in the task instead of stacking a second one.
		switch (pos) {
		case 0:
			Intent intent = new Intent().setClass(app, ActivityApiServer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

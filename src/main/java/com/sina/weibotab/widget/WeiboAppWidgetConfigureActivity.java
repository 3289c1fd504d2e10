/*
 * Lets the user pick how often the home-screen widget refreshes when it is placed. onCreate marks
 * the result canceled, reads the widget id from the launching intent and shows a single-choice
 * dialog whose listeners receive this activity. applyUpdatePeriod, startUpdateService and
 * finishWithResult are package-visible so those listeners can reach them. The chosen period is
 * kept in updatePeriod, written into the widget's provider info and set as WeiboAppWidgetService's
 * static refreshDelay before the service starts.
 */
package com.sina.weibotab.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;

public class WeiboAppWidgetConfigureActivity extends Activity {
	
	static final String TAG = WeiboAppWidgetConfigureActivity.class.getSimpleName();
	
	private static final int DIALOG_UPDATE_TIME = 0;
	/**
	 * 10 minutes in milliseconds: 10*60*1000 = 600000, the same value that choice 0 produces.
	 */
	private static final int DEFAULT_UPDATE_PERIOD = 10*60*1000;
	private int appWidgetId;
	private int updatePeriod = DEFAULT_UPDATE_PERIOD;
	
	Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
		setResult(RESULT_CANCELED);
		
		// Find the widget id from the intent.
		initAppWidgetId();
		showDialog(DIALOG_UPDATE_TIME);
	}

	private void initAppWidgetId() {
		// Get intent extras
		Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
        	// Need AppWidget id
        	appWidgetId = intentExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        // This should not happen
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
		logger.error(TAG+"mAppWidgetId = "+appWidgetId);
	}

	/**
	 * Create different dialogs when needed.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_UPDATE_TIME:
			String[] timeSettingEntries = this.getResources().getStringArray(R.array.entries_list_preference);
			// Index 0 is preselected to match the 10-minute default already held in updatePeriod.
			dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.widget_update_time_setting))
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(timeSettingEntries, 0, new ConfirmClickListener(this))
			.setPositiveButton(getString(R.string.ok), new ResetClickListener(this))
			.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	final void applyUpdatePeriod(int which) {
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
		
		switch(which) {
		case 0:	// 10 minutes
			updatePeriod = 10*60*1000;
			break;
		case 1:	// 30 minutes
			updatePeriod = 30*60*1000;
			break;
		case 2:	// 1 hour
			updatePeriod = 60*60*1000;
			break;
		case 3:	// 6 hours
			updatePeriod = 6*60*60*1000;
			break;
		case 4:	// Never
			// Never and unknown choices set 0 and return before info is written, so the provider
			// info keeps its earlier period.
			updatePeriod = 0;
			return;
		default:
			updatePeriod = 0;
			return;
		}
		
		// Update information
		if (info != null) {
			info.updatePeriodMillis = updatePeriod;
		}
	}
	
	final void startUpdateService() {
		Intent updateIntent = new Intent(WeiboAppWidgetService.ACTION_REFRESH);
		updateIntent.setClass(getApplicationContext(), WeiboAppWidgetService.class);
		// This is set before startService so the period is already in place when the service
		// handles the intent.
		WeiboAppWidgetService.refreshDelay = updatePeriod;
		startService(updateIntent);
	}
	
	final void finishWithResult() {
		Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // RESULT_OK with the widget id replaces the canceled result set in onCreate, so the host
        // keeps the placed widget.
        setResult(RESULT_OK, resultValue);
		finish();
	}
}

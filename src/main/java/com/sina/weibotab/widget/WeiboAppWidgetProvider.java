/*
 * Receives the widget broadcasts and turns each one into a start or stop of WeiboAppWidgetService.
 * Every broadcast is forwarded with its action and, when present, its widget id. Update and enable
 * also send their own service intents, and disabling the last widget stops the service.
 */
package com.sina.weibotab.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

public class WeiboAppWidgetProvider extends AppWidgetProvider {

	private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// super dispatches the standard widget actions to the callbacks below before this method
		// forwards the same action to the service. As a result, update and enable reach the
		// service twice, and a disable forward follows the stop in onDisabled.
		super.onReceive(context, intent);
		
		logger.error("WeiboAppWidgetProvider onReceive action!"+intent.getAction());

		Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, WeiboAppWidgetService.class);
		serviceIntent.setAction(intent.getAction());
		if(intent.getData() != null){
			// Reads the text after the scheme as a number, so appwidgetid:5 gives 5. Non-numeric
			// text throws NumberFormatException, and id 0 is not passed on.
			int widgetId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
			if(widgetId != 0) {
				serviceIntent.setData(Uri.parse("appwidgetid:" + widgetId));
			}
		}
		context.startService(serviceIntent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		logger.error("WeiboAppWidgetProvider onUpdate action!");

		Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, WeiboAppWidgetService.class);
		serviceIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		context.startService(serviceIntent);
	}
	
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		logger.error("WeiboAppWidgetProvider onDeleted action!");
    }

    @Override
    public void onEnabled(Context context) {
    	super.onEnabled(context);
    	logger.error("WeiboAppWidgetProvider onEnabled action!");
		
		// Init work
    	Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, WeiboAppWidgetService.class);
		serviceIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
		context.startService(serviceIntent);
    }

    @Override
    public void onDisabled(Context context) {
    	super.onDisabled(context);
    	logger.error("WeiboAppWidgetProvider onDisabled action!");
    	
    	// Release work
    	Intent serviceIntent = new Intent(context, WeiboAppWidgetService.class);
		context.stopService(serviceIntent);
    }
}

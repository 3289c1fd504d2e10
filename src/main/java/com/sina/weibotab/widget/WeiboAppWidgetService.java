/*
 * Drives the home-screen widgets. onStartCommand sets currentState from the intent's action on the
 * calling thread, then posts the intent to a private HandlerThread, where WidgetWorkerHandler
 * calls handleIntent and then scheduleRefresh. If no user is logged in, handleIntent first waits
 * until the account-restore request answers through onResult or onError. It then either starts an
 * activity or rebuilds the RemoteViews of one widget or of every widget. The visibility and click
 * targets it binds depend on whether an account exists and on currentState, which both threads
 * share, and list rows come from the factory returned by onGetViewFactory.
 */
package com.sina.weibotab.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityWeiboAppWidget;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountManager;
import com.sina.weibotab.ui.ActivityLogon;
import com.sina.weibotab.ui.ActivityMain;
import com.sina.weibotab.ui.ActivitySplash;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class WeiboAppWidgetService extends RemoteViewsService implements Callback {

	private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	public static final String ACTION_REFRESH_UPDATE = "com.sina.weibotab.widget.refresh.update";
	public static final String ACTION_LOADMORE_UPDATE = "com.sina.weibotab.widget.loadmore.update";
	public static final String ACTION_ERROR = "com.sina.weibotab.widget.error";
	public static final String ACTION_LOADMORE = "com.sina.weibotab.widget.loadmore";
	public static final String ACTION_UPDATE = "com.sina.weibotab.widget.update";
	public static final String ACTION_REFRESH = "com.sina.weibotab.widget.refresh";
	public static final String ACTION_INDIVISUAL = "com.sina.weibotab.widget.indivisual";
	public static final String ACTION_INDIVISUAL_DATA = "com.sina.weibotab.widget.indivisual.data";
	public static final String ACTION_LOGIN = "com.sina.weibotab.widget.login";
	public static final String ACTION_SPLASH = "com.sina.weibotab.widget.splash";
	public static final String ACTION_LOGO = "com.sina.weibotab.widget.logo";
	public static final String ACTION_PICTURE = "com.sina.weibotab.widget.picture";
	public static final String ACTION_LOCATION = "com.sina.weibotab.widget.locaiton";

	public static final String ACTION_NEW = "com.sina.weibotab.widget.new";
	/**
	 * Request id passed to restoreAccountList; onResult and onError release the latch only for
	 * this id.
	 */
	private static final int REQUEST_USER_DATA = 0xca;

	/**
	 * Counts down once, on the first restore answer. After that await returns at once, so later
	 * logged-out intents still request a restore but no longer wait for it.
	 */
	private final CountDownLatch dataLatch = new CountDownLatch(1);

	/**
	 * Delay in milliseconds between scheduled refreshes; 0 turns the periodic refresh off.
	 */
	public static int refreshDelay;

	/**
	 * Written on the main thread by resolveState and on the worker by handleIntent, and read on
	 * the worker when views are built, hence volatile.
	 */
	volatile WidgetState currentState;

	private volatile WidgetWorkerHandler workerHandler;
	private volatile Looper workerLooper;

	/**
	 * Only actions outside the four excluded ones post a refresh, and ACTION_REFRESH is not
	 * excluded, so a handled refresh keeps re-arming itself: with refreshDelay 60000 a refresh is
	 * handled about every 60 s. The posted intent has no data, so it updates all widgets, and it
	 * bypasses resolveState because it goes straight to the handler.
	 */
	void scheduleRefresh(String action) {
		if (TextUtils.isEmpty(action)) {
			logger.error("populateScheduleIntent data is empty~");
		} else {
			if (!action.equals(ACTION_UPDATE) && !action.equals(ACTION_REFRESH_UPDATE)
					&& !action.equals(ACTION_LOADMORE) && !action.equals(ACTION_ERROR)
					&& refreshDelay != 0) {
				Message msg = Message.obtain();
				// what 0 is also used by onStartCommand's messages, so resolveState's
				// removeMessages(0) cancels a pending refresh along with any other queued intent.
				msg.what = 0;
				msg.obj = new Intent(ACTION_REFRESH);
				workerHandler.sendMessageDelayed(msg, refreshDelay);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// All intent handling, including the blocking latch wait, runs on this thread and not on
		// the main thread.
		HandlerThread thread = new HandlerThread("Widget-Worker-Queue");
		thread.start();
		workerLooper = thread.getLooper();
		workerHandler = new WidgetWorkerHandler(this, workerLooper);

	}

	protected void handleIntent(Intent intent) {

		// Blocks the worker until onResult or onError counts the latch down; an interrupt is only
		// printed, and handling then continues.
		if (!isLoggedIn()) {
			// wait until the user data request has answered
			((Weibo) getApplicationContext()).restoreAccountList(REQUEST_USER_DATA, this);
			try {
				dataLatch.await();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (intent != null) {
			String action = intent.getAction();
			logger.error("WeiboAppWidgetService onHandleIntent~~  " + action);
			if (action == null || "".equals(action)) {
				return;
			}

			// These three actions open the editor; copySourceBounds passes the tapped view's
			// screen rectangle as left/top/right/bottom extras.
			if (action.equals(ACTION_PICTURE) || action.equals(ACTION_LOCATION)
					|| action.equals(ACTION_NEW)) {

				Intent editIntent = new Intent(getApplicationContext(), ActivityWeiboAppWidget.class);
				editIntent.setAction(action);

				copySourceBounds(intent, editIntent);
				editIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// Needed to start an activity from a service or application context, which has no
				// task of its own.
				editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(editIntent);

			} else {
				// Only with a network connection is the state switched to REFRESH and the views
				// rebuilt; offline nothing is redrawn, though scheduleRefresh still posts the next
				// refresh.
				if (action.equals(ACTION_REFRESH)) {

					if (dornerix.android.NetworkHelper.isConnectNet(getApplicationContext())) {
						currentState = WidgetState.REFRESH;
						doUpdate(intent);
					}

				} else if (action.equals(ACTION_UPDATE)
						|| action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

					doUpdate(intent);

				} else if (action.equals(ACTION_LOADMORE)) {

					// Load-more only asks the list to reload its data; resolveState has already
					// set LOADMORE, and the layout is left as it is.
					if (dornerix.android.NetworkHelper.isConnectNet(getApplicationContext())) {
						notifyDataChanged(intent);

					}
				} else if (action.equals(ACTION_LOGIN)) {

					Intent i = new Intent(getApplicationContext(), ActivityLogon.class);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.setAction(ACTION_LOGIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(i);

				} else if (action.equals(ACTION_SPLASH)) {

					// Taps on the error-state buttons land here; the splash screen is opened with
					// ACTION_LOGIN as its action.
					Intent i = new Intent(getApplicationContext(), ActivitySplash.class);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.setAction(ACTION_LOGIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(i);

				} else if (action.equals(ACTION_INDIVISUAL)) {
					Intent i;
					// Row taps arrive here through the template set in bindRefreshClicks. The
					// tapped Status is forwarded only when a user is logged in; otherwise
					// ActivityMain opens with no action.
					if (isLoggedIn()) {
						i = new Intent(getApplicationContext(), ActivityMain.class);
						i.setAction(ACTION_INDIVISUAL);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						Status status = (Status) intent
								.getSerializableExtra(ACTION_INDIVISUAL_DATA);
						if (status != null) {
							i.putExtra(ACTION_INDIVISUAL_DATA, status);
						}
					} else
						i = new Intent(getApplicationContext(), ActivityMain.class);

					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getApplicationContext().startActivity(i);
				} else {
					// Remaining actions, such as ACTION_ERROR or ACTION_LOADMORE_UPDATE, just
					// rebuild the views under the state that resolveState set.
					doUpdate(intent);
				}

			}

		}
	}

	/**
	 * A username of "-1", or an empty one, counts as not logged in.
	 */
	private boolean isLoggedIn() {
		Account account = ((Weibo) getApplicationContext()).getAccount();
		return !"-1".equals(account.getUsername()) && !TextUtils.isEmpty(account.getUsername());
	}

	private void doUpdate(Intent intent) {

		// Data means the intent targets a single widget through an "appwidgetid:N" URI; without
		// data every widget of the provider is rebuilt.
		if (intent.getData() != null) {
			logger.error("widget doUpdate one by one");
			updateOneWidget(intent);
		} else {
			logger.error("widget doUpdate all together");
			updateAllWidgets();
		}

	}

	private void copySourceBounds(Intent source, Intent target) {
		Rect bounds = source.getSourceBounds();

		if (bounds != null) {
			Bundle extras = new Bundle();
			extras.putInt("left", bounds.left);
			extras.putInt("top", bounds.top);
			extras.putInt("right", bounds.right);
			extras.putInt("bottom", bounds.bottom);
			target.putExtras(extras);
		}
	}

	/**
	 * Runs synchronously in onStartCommand before the intent is queued, so the state is already
	 * set when the worker builds views. A null or empty action leaves the state unchanged.
	 */
	private void resolveState(Intent intent) {

		if (intent != null) {
			String action = intent.getAction();
			if (action == null || "".equals(action)) {
				return;
			}

			if (action.equals(ACTION_REFRESH)) {
				// a refresh keeps the current state
			} else if (action.equals(ACTION_UPDATE)
					|| action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				currentState = WidgetState.UPDATE;
			} else if (action.equals(ACTION_LOADMORE)) {
				currentState = WidgetState.LOADMORE;
			} else if (action.equals(ACTION_LOADMORE_UPDATE)) {
				currentState = WidgetState.LOADMORE_UPDATE;
			} else {
				// Editor actions cancel every queued what-0 message, including a pending scheduled
				// refresh. The triggering intent is posted only after this call, so it survives,
				// and scheduleRefresh re-arms the refresh once that intent is handled.
				if (action.equals(ACTION_PICTURE) || action.equals(ACTION_NEW)
						|| action.equals(ACTION_LOCATION)) {
					workerHandler.removeMessages(0);
				}

				if (action.equals(ACTION_ERROR)) {
					currentState = WidgetState.ERROR;
				} else {
					// Any other action, for example ACTION_LOGIN or ACTION_SPLASH, resets the
					// state to IDLE.
					currentState = WidgetState.IDLE;
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.error("widget onStartCommand! startId =" + startId);

		resolveState(intent);

		// Every command waits 500 ms on the worker. With START_STICKY the system may restart the
		// service with a null intent, which both resolveState and the handler skip.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = intent;
		workerHandler.sendMessageDelayed(msg, 500);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the worker thread and drops any queued intents and scheduled
		// refreshes.
		workerLooper.quit();
	}

	private void updateOneWidget(Intent intent) {

		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		if (intent.getData() != null)
			appWidgetId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
			Intent serviceIntent = new Intent(getBaseContext(), WeiboAppWidgetService.class);
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Embedding the intent's own URI, extras included, in its data makes the adapter
			// intent differ per widget id. Intent equality ignores extras, so without this all
			// widgets would share one factory.
			serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews views = new RemoteViews(getBaseContext().getPackageName(),
					R.layout.widget_layout);
			views.setRemoteAdapter(appWidgetId, R.id.content, serviceIntent);
			views.setEmptyView(R.id.content, R.id.note);

			applyVisibility(views);
			bindWidgetClicks(getBaseContext(), views, appWidgetId);
			// updateAppWidget pushes the new layout and click targets, then
			// notifyAppWidgetViewDataChanged makes the list's factory reload its rows.
			manager.updateAppWidget(appWidgetId, views);
			manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.content);
		}

	}

	private void notifyDataChanged(Intent intent) {
		// Parses the id the same way as updateOneWidget; an intent without data is ignored.
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		if (intent.getData() != null)
			appWidgetId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			AppWidgetManager manager = AppWidgetManager
					.getInstance(getApplicationContext());
			manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.content);
		}
	}

	private void updateAllWidgets() {

		AppWidgetManager manager = AppWidgetManager.getInstance(getBaseContext());
		String className = WeiboAppWidgetProvider.class.getName();
		// With no placed widgets the array is empty and nothing is updated.
		int ids[] = manager.getAppWidgetIds(new ComponentName(getBaseContext(), className));

		for (int appWidgetId : ids) {

			Intent serviceIntent = new Intent(getBaseContext(), WeiboAppWidgetService.class);
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews views = new RemoteViews(getBaseContext().getPackageName(),
					R.layout.widget_layout);

			views.setRemoteAdapter(appWidgetId, R.id.content, serviceIntent);
			views.setEmptyView(R.id.content, R.id.note);

			applyVisibility(views);

			bindWidgetClicks(getBaseContext(), views, appWidgetId);
			// Instruct the widget manager to update the widget
			manager.updateAppWidget(appWidgetId, views);
			manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.content);
		}
	}

	/**
	 * Leaves one of three panels visible: the note when there is no account, the error panel in
	 * ERROR state, and otherwise the content with the current account's screen name.
	 */
	private void applyVisibility(RemoteViews views) {
		if (!WeiboUtils.hasAccount(getApplicationContext())) {
			views.setViewVisibility(R.id.content_wrapper, View.GONE);
			views.setViewVisibility(R.id.error, View.GONE);
			views.setViewVisibility(R.id.note, View.VISIBLE);
		} else {
			if (currentState == WidgetState.ERROR) {
				views.setViewVisibility(R.id.error, View.VISIBLE);
				views.setViewVisibility(R.id.content_wrapper, View.GONE);
				views.setViewVisibility(R.id.note, View.GONE);
			}

			else {
				Account account = AccountManager.getInstance(getApplicationContext()).getCurrentAccount();
				if (account != null) {
					views.setTextViewText(R.id.widget_name, account.getUser().getScreen_name());
				}
				views.setViewVisibility(R.id.content_wrapper, View.VISIBLE);
				views.setViewVisibility(R.id.note, View.GONE);
				views.setViewVisibility(R.id.error, View.GONE);
			}

		}
	}

	/**
	 * Picks the click set from the same three cases as applyVisibility, so the buttons follow the
	 * panel that is shown.
	 */
	private void bindWidgetClicks(Context context, RemoteViews views, int appWidgetId) {
		if (WeiboUtils.hasAccount(getApplicationContext())) {
			if (currentState == WidgetState.ERROR) {
				bindErrorClicks(context, appWidgetId, views);
			} else {
				bindRefreshClicks(context, appWidgetId, views);
			}
		} else {
			bindLoginClicks(context, appWidgetId, views);
		}
	}

	/**
	 * Every button and the note share one pending intent that sends ACTION_SPLASH to this service,
	 * and the icons switch to their grey versions.
	 */
	private void bindErrorClicks(Context context, int appWidgetId, RemoteViews views) {

		Intent intent = new Intent(ACTION_SPLASH);
		// put appWidgetId to data, otherwise, all the intent sent by this APP
		// will match one
		intent.setData(Uri.parse("appwidgetid:" + appWidgetId));
		intent.setClass(context, WeiboAppWidgetService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_newblog, pendingIntent);
		views.setImageViewResource(R.id.widget_newblog, R.drawable.widget_newblog_grey);

		views.setOnClickPendingIntent(R.id.widget_location, pendingIntent);
		views.setImageViewResource(R.id.widget_location, R.drawable.widget_location_grey);

		views.setOnClickPendingIntent(R.id.widget_picture, pendingIntent);
		views.setImageViewResource(R.id.widget_picture, R.drawable.widget_picture_grey);

		views.setOnClickPendingIntent(R.id.widget_update, pendingIntent);
		views.setImageViewResource(R.id.widget_update, R.drawable.widget_update_grey);

		views.setOnClickPendingIntent(R.id.note, pendingIntent);

		// With an empty action, resolveState and handleIntent return early, so a tap on the logo
		// only starts the service.
		Intent logoIntent = new Intent("");
		logoIntent.setClass(context, WeiboAppWidgetService.class);
		PendingIntent pendingLogo = PendingIntent.getService(context, 0, logoIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_logo1, pendingLogo);

	}

	/**
	 * Same layout as bindErrorClicks, but the shared pending intent carries ACTION_LOGIN, which
	 * opens the logon screen.
	 */
	private void bindLoginClicks(Context context, int appWidgetId, RemoteViews views) {

		Intent intent = new Intent(ACTION_LOGIN);
		intent.setData(Uri.parse("appwidgetid:" + appWidgetId));
		intent.setClass(context, WeiboAppWidgetService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_newblog, pendingIntent);
		views.setImageViewResource(R.id.widget_newblog, R.drawable.widget_newblog_grey);

		views.setOnClickPendingIntent(R.id.widget_location, pendingIntent);
		views.setImageViewResource(R.id.widget_location, R.drawable.widget_location_grey);

		views.setOnClickPendingIntent(R.id.widget_picture, pendingIntent);
		views.setImageViewResource(R.id.widget_picture, R.drawable.widget_picture_grey);

		views.setOnClickPendingIntent(R.id.widget_update, pendingIntent);
		views.setImageViewResource(R.id.widget_update, R.drawable.widget_update_grey);

		views.setOnClickPendingIntent(R.id.note, pendingIntent);

		Intent logoIntent = new Intent("");
		logoIntent.setClass(context, WeiboAppWidgetService.class);
		PendingIntent pendingLogo = PendingIntent.getService(context, 0, logoIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_logo1, pendingLogo);

	}

	private void bindRefreshClicks(Context context, int appWidgetId, RemoteViews views) {

		Intent intent = new Intent(ACTION_REFRESH);
		intent.setClass(context, WeiboAppWidgetService.class);
		// Without a valid id the refresh intent has no data, so doUpdate refreshes every widget.
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {

			intent.setData(Uri.parse("appwidgetid:" + appWidgetId));
		}
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_update, pendingIntent);
		views.setImageViewResource(R.id.widget_update, R.drawable.bg_widget_update);

		// The action plus the per-widget data keeps each of these pending intents distinct, even
		// though all of them use request code 0.
		Intent intentPic = new Intent(ACTION_PICTURE);
		intentPic.setClass(context, WeiboAppWidgetService.class);
		intentPic.setData(Uri.parse("appwidgetid:" + appWidgetId));

		PendingIntent pendingPicture = PendingIntent.getService(context, 0, intentPic,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_picture, pendingPicture);
		views.setImageViewResource(R.id.widget_picture, R.drawable.bg_widget_picture);

		Intent intentLocation = new Intent(ACTION_LOCATION);
		intentLocation.setClass(context, WeiboAppWidgetService.class);
		intentLocation.setData(Uri.parse("appwidgetid:" + appWidgetId));

		PendingIntent pendingLocation = PendingIntent.getService(context, 0, intentLocation,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_location, pendingLocation);
		views.setImageViewResource(R.id.widget_location, R.drawable.bg_widget_location);

		Intent intentNew = new Intent(ACTION_NEW);
		intentNew.setClass(context, WeiboAppWidgetService.class);
		intentNew.setData(Uri.parse("appwidgetid:" + appWidgetId));

		PendingIntent pendingNew = PendingIntent.getService(context, 0, intentNew,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_newblog, pendingNew);
		views.setImageViewResource(R.id.widget_newblog, R.drawable.bg_widget_newblog);

		// The logo opens ActivityMain directly as an activity, with no Status extra, while row
		// taps go through the service.
		final Intent intentLogo = new Intent(ACTION_INDIVISUAL);

		intentLogo.setClass(context, ActivityMain.class);

		PendingIntent pendingLogo = PendingIntent.getActivity(context, 0, intentLogo,
				PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.widget_logo1, pendingLogo);

		Intent item = new Intent(context, WeiboAppWidgetService.class);
		item.setAction(ACTION_INDIVISUAL);
		// The template's data is the logo intent's URI and is the same for every widget. Fill-in
		// intents set on list rows are merged into it, and handleIntent reads their
		// ACTION_INDIVISUAL_DATA extra.
		item.setData(Uri.parse(intentLogo.toUri(Intent.URI_INTENT_SCHEME)));

		PendingIntent pendingItem = PendingIntent.getService(context, 0, item,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA);

		views.setPendingIntentTemplate(R.id.content, pendingItem);

	}

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// Each call builds a new factory from this service, the application context and the
		// adapter intent that carries EXTRA_APPWIDGET_ID.
		WidgetViewsFactory factory = new WidgetViewsFactory(this, getApplicationContext(), intent);
		logger.error("onGetViewFactory factory !!" + factory);
		return factory;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onResult(int id, Object data) {
		// Restores the returned account list, if there is one, before releasing the worker waiting
		// in handleIntent.
		if (id == REQUEST_USER_DATA) {
			if (data != null) {
				((Weibo) getApplicationContext()).getAccountManager().restoreAccounts((ArrayList) data);
			}
			dataLatch.countDown();
		}

	}

	@Override
	public void onError(int id, Throwable exception) {
		// A failed restore also releases the latch, so the worker goes on as not logged in rather
		// than waiting indefinitely.
		if (id == REQUEST_USER_DATA) {

			dataLatch.countDown();
		}

		exception.printStackTrace();
	}

}

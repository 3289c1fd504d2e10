/*
 * Supplies the rows of a Weibo timeline widget list. Row 0 is a refresh header, rows 1 to n are
 * statuses, and the row after them is a load-more footer. onDataSetChanged reads the service's
 * shared currentState to fetch a fresh, initial or older page of the friends timeline. onResult
 * stores the statuses, sets the state back to IDLE and starts the service with a matching action,
 * while onError sets ERROR so getCount shows no rows. Each status row starts an avatar load and
 * then waits on a queue that onAvatarReady fills; account changes clear the list and start a
 * refresh.
 */
package com.sina.weibotab.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.provider.AccountChangeListener;
import com.sina.weibotab.provider.AccountManager;
import dornerix.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory, Callback,
		AccountChangeListener, AvatarListener {

	/**
	 * Request codes that onResult uses to tell which fetch answered.
	 */
	private final static int REQUEST_REFRESH = 200;
	private final static int REQUEST_LOADMORE = 201;
	private final static int REQUEST_UPDATE = 202;

	/**
	 * Wrapped as a synchronized list in the constructor; each single call is locked, but a
	 * size-then-get sequence is not.
	 */
	private List statuses;
	private Weibo weibo;
	final WeiboAppWidgetService service;
	private int appWidgetId;
	private Logger logger;
	/**
	 * Holds up to 20 ready avatars; add in onAvatarReady throws IllegalStateException when it is
	 * full.
	 */
	private BlockingQueue avatarQueue;

	public WidgetViewsFactory(WeiboAppWidgetService service, Context context,
			Intent intent) {
		this.service = service;
		avatarQueue = new ArrayBlockingQueue(20);
		logger = LogManager.getLogger(LogManager.CHANNEL_2);
		// Stays -1 unless the intent has data, in which case the extra is read, falling back to
		// INVALID_APPWIDGET_ID (0).
		appWidgetId = -1;
		weibo = (Weibo) context;
		// Registering makes every account change, addition or deletion run reloadData.
		AccountManager.getInstance(weibo).addListener(this);
		if (intent.getData() != null) {
			appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		statuses = Collections.synchronizedList(new ArrayList());
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		if (service.currentState == WidgetState.REFRESH) {
			weibo.fetchFriendsTimeline(false, REQUEST_REFRESH, this, null, 1,
					0, 20, null, null);
		} else if (service.currentState == WidgetState.UPDATE
				|| service.currentState == WidgetState.LOADMORE_UPDATE) {
			// Only an empty list is fetched again, so statuses already held are reused for UPDATE.
			if (statuses != null && statuses.size() == 0) {
				weibo.fetchFriendsTimeline(true, REQUEST_UPDATE, this, null, 0,
						0, 20, "", "0");
			}
		} else if (service.currentState == WidgetState.LOADMORE) {
			String max;
			// With 3 statuses getCount is 5, so max is the id of the third status; offline or in
			// ERROR getCount is 0, and max is "".
			if (getCount() > 2) {
				max = ((Status) statuses.get(statuses.size() - 1)).getId();
			} else {
				max = "";
			}
			weibo.fetchFriendsTimeline(false, REQUEST_LOADMORE, this, null, 0,
					0, 21, "0", max);
		}
	}

	@Override
	public int getCount() {
		// When offline, the list shows no rows even if statuses are held.
		if (!dornerix.android.NetworkHelper.isConnectNet(service.getApplicationContext())) {
			return 0;
		} else {
			if (service.currentState == WidgetState.ERROR)
				return 0;
		}
		if (statuses != null && statuses.size() != 0) {
			logger.error("getCount is not null   " + (statuses.size() + 2));
			// For example, 20 statuses give 22 rows: the header, 20 items and the footer.
			return statuses.size() + 2;
		} else {
			logger.error("getCount is null");
			// refresh row plus load-more row
			return 2;
		}
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews rv = null;
		if (position == 0) {
			rv = buildRefreshView();
		} else if (position == statuses.size() + 1) {
			rv = buildLoadMoreView(position);
		} else {
			rv = buildItemView(position);
		}
		return rv;
	}

	private RemoteViews buildRefreshView() {
		RemoteViews loadingView = new RemoteViews(service.getBaseContext()
				.getPackageName(), R.layout.widget_loading_layout);
		// Max 0, progress 0 and indeterminate true make a spinner, not a bar.
		loadingView.setProgressBar(R.id.progress, 0, 0, true);
		// The header spinner and its clickable part show only while a refresh runs.
		if (service.currentState == WidgetState.REFRESH) {
			loadingView.setViewVisibility(R.id.progress, View.VISIBLE);
			loadingView.setViewVisibility(R.id.update_comp, View.VISIBLE);
		} else {
			loadingView.setViewVisibility(R.id.progress, View.GONE);
			loadingView.setViewVisibility(R.id.update_comp, View.GONE);
		}

		loadingView.setTextViewText(R.id.text,
				service.getBaseContext().getString(R.string.widget_refresh_text));
		return loadingView;
	}

	private RemoteViews buildLoadMoreView(int position) {
		RemoteViews loadMoreView = new RemoteViews(service.getBaseContext()
				.getPackageName(), R.layout.widget_loading_layout);
		loadMoreView.setProgressBar(R.id.progress, 0, 0, true);
		loadMoreView.setTextViewText(R.id.text,
				service.getBaseContext().getString(R.string.load_more));
		if (service.currentState == WidgetState.LOADMORE) {
			loadMoreView.setViewVisibility(R.id.progress, View.VISIBLE);
		} else {
			loadMoreView.setViewVisibility(R.id.progress, View.GONE);
		}
		// Position 1 is the footer only when the list is empty, so its clickable part is hidden
		// then.
		if(position == 1){
			loadMoreView.setViewVisibility(R.id.update_comp, View.GONE);
		}else{
			loadMoreView.setViewVisibility(R.id.update_comp, View.VISIBLE);
		}
		Intent updateIntent = new Intent(service.getBaseContext(),
				WeiboAppWidgetService.class);
		updateIntent.setAction(WeiboAppWidgetService.ACTION_LOADMORE);
		if (appWidgetId != 0) {
			updateIntent.setData(Uri.parse("appwidgetid:" + appWidgetId));
		}
		// a row of the list clicks through the list's template, which takes this action and data
		loadMoreView.setOnClickFillInIntent(R.id.update_comp, updateIntent);
		return loadMoreView;
	}

	private RemoteViews buildItemView(int position) {
		RemoteViews view = new RemoteViews(service.getBaseContext()
				.getPackageName(), R.layout.widget_item_layout);
		Status status = null;
		try {
			// Row positions are one past list indexes; if the status can't be fetched, for example
			// because the index is past the list's end, the row is null.
			status = (Status) statuses.get(position - 1);
		} catch (Exception ex) {
			return null;
		}
		WidgetImageLoader imageLoader = WidgetImageLoader
				.getInstance(weibo);
		// The singleton loader delivers to the listener set last, so every row points it back at
		// this factory.
		imageLoader.setListener(this);
		UserInfo info = status.getUser();
		// The loader either posts the avatar at once or queues it until the image request
		// completes.
		imageLoader.loadAvatar(new AvatarTask(info.getProfileImageUrl(), info
				.getVerifiedType()));
		return fillItemView(view, status);
	}

	private RemoteViews fillItemView(RemoteViews rv, Status status) {
		rv.setTextViewText(R.id.widget_name, status.getUser().getName());
		String remark = status.getUser().getRemark();
		if (StringUtils.isEmpty(remark)) {
			rv.setViewVisibility(R.id.widget_remark, View.GONE);
		} else {
			rv.setTextViewText(R.id.widget_remark, "(" + remark + ")");
			rv.setViewVisibility(R.id.widget_remark, View.VISIBLE);
		}

		AvatarTask avatarTask = null;
		try {
			// Blocks up to five seconds for the next ready avatar; if none arrives, the profile
			// view keeps what the layout defines.
			avatarTask = (AvatarTask) avatarQueue.poll(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			avatarTask = null;
		}
		if (avatarTask != null) {
			String url = avatarTask.getUrl();
			// Only the head task is checked; one for another URL is already removed by poll and is
			// discarded while the default portrait is shown.
			if (url.equals(status.getUser().getProfileImageUrl())) {
				ByteArrayOutputStream baos = avatarTask.getStream();
				byte[] bytes = baos.toByteArray();
				InputStream input = new ByteArrayInputStream(bytes);
				Bitmap avatar = BitmapFactory.decodeStream(input);
				WeakReference<Bitmap> avatarRef = new WeakReference<Bitmap>(avatar);
				rv.setImageViewBitmap(R.id.widget_profile, avatarRef.get());
				// poll has already taken this task out, so this removes any other queued task with
				// the same URL, since equality is by URL.
				avatarQueue.remove(avatarTask);
			} else {
				rv.setImageViewResource(R.id.widget_profile,
						R.drawable.ic_status_portrait);
			}
		}
		// The picture icon shows when the status or its retweet has a bmiddle_pic.
		boolean isGifPic = status.getBmiddle_pic() != null
				|| (status.getRetweeted_status() != null && status
						.getRetweeted_status().getBmiddle_pic() != null);
		if (isGifPic) {
			rv.setViewVisibility(R.id.image_icon, View.VISIBLE);
		} else {
			rv.setViewVisibility(R.id.image_icon, View.GONE);
		}
		Status forward = status.getRetweeted_status();
		if (forward != null) {
			UserInfo account = (forward.getUser());
			rv.setViewVisibility(R.id.widget_forward, View.VISIBLE);
			rv.setViewVisibility(R.id.widget_content, View.VISIBLE);
			// Without a retweeted user, the line reads "@ :" followed by the text.
			if (account != null) {
				rv.setTextViewText(R.id.forward_text,
						"@" + account.getScreenName() + ": "
								+ forward.getText());
			} else {
				rv.setTextViewText(R.id.forward_text,
						"@" + " :" + forward.getText());
			}
			rv.setTextViewText(R.id.widget_content, status.getText());
		} else {
			rv.setViewVisibility(R.id.widget_forward, View.GONE);

			rv.setViewVisibility(R.id.widget_content, View.VISIBLE);

			rv.setTextViewText(R.id.widget_content, status.getText());
		}
		try {
			rv.setTextViewText(
					R.id.widget_time,
					WeiboUtils.formatDate(service.getApplicationContext(),
							new Date(status.getCreated_at()))
							+ " ");
		} catch (ParseException e) {
			rv.setTextViewText(R.id.widget_time, "");
		}

		// On click, this fill-in intent with the serialized status and widget id is merged into
		// the list's template intent.
		Bundle extras = new Bundle();
		extras.putSerializable(WeiboAppWidgetService.ACTION_INDIVISUAL_DATA,
				status);
		extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		Intent fillInIntent = new Intent();
		fillInIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.widget_item_all, fillInIntent);
		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		RemoteViews loadingLayout = null;
		// Both load-more states use the load-more placeholder; all other states use the plain one.
		if (service.currentState == WidgetState.LOADMORE
				|| service.currentState == WidgetState.LOADMORE_UPDATE) {
			loadingLayout = new RemoteViews(service.getBaseContext()
					.getPackageName(), R.layout.widget_loading_loadmore);
		} else {
			loadingLayout = new RemoteViews(service.getBaseContext()
					.getPackageName(), R.layout.widget_loading);
		}
		return loadingLayout;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public long getItemId(int id) {
		// Ids are just positions, and hasStableIds is false.
		return id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onAvatarReady(AvatarTask avatarTask) {
		// Runs on the main looper through ImageLoadHandler.
		avatarQueue.add(avatarTask);
	}

	private Intent buildIntent(String action) {
		Intent intent = new Intent(action);
		intent.setClass(service.getApplicationContext(),
				WeiboAppWidgetService.class);
		// Every intent carries the widget id as its data URI, -1 included.
		intent.setData(Uri.parse("appwidgetid:" + appWidgetId));
		return intent;
	}

	@Override
	public void onResult(int requestCode, Object data) {
		// Each successful result returns the shared state to IDLE before the list changes.
		service.currentState = WidgetState.IDLE;
		// data must be a StatusList, or the cast throws ClassCastException.
		List<Status> statusList = ((StatusList) data).getStatusList();
		if (requestCode == REQUEST_REFRESH) {
			statuses.clear();
			statuses.addAll(statusList);
			service.startService(buildIntent(WeiboAppWidgetService.ACTION_REFRESH_UPDATE));
		} else if (requestCode == REQUEST_LOADMORE) {
			// Load-more appends the older page after the statuses already held.
			statuses.addAll(statusList);
			service.startService(buildIntent(WeiboAppWidgetService.ACTION_LOADMORE_UPDATE));
		} else if (requestCode == REQUEST_UPDATE){
			statuses.clear();
			statuses.addAll(statusList);
			service.startService(buildIntent(WeiboAppWidgetService.ACTION_UPDATE));
		}
	}

	@Override
	public void onError(int requestCode, Throwable ex) {
		// ERROR makes getCount return 0 until the state changes.
		service.currentState = WidgetState.ERROR;
		logger.errorException(ex);
		// Only IO errors show the no-connection toast; every error still starts the error action.
		if (ex instanceof WeiboIOException) {
			weibo.showToastRes(R.string.not_connect_internet);
		}
		service.startService(buildIntent(WeiboAppWidgetService.ACTION_ERROR));
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onAccountChanged() {
		reloadData();

	}

	@Override
	public void onAccountAdded() {
		reloadData();

	}

	@Override
	public void onAccountDeleted() {
		reloadData();

	}

	/**
	 * Clears the list before the refresh, so the rows are empty until the new page arrives.
	 */
	private void reloadData() {
		statuses.clear();
		Intent refreshIntent = new Intent(WeiboAppWidgetService.ACTION_REFRESH);
		refreshIntent.setClass(service.getApplicationContext(),
				WeiboAppWidgetService.class);
		refreshIntent.setData(Uri.parse("appwidgetid:" + appWidgetId));
		service.getApplicationContext().startService(refreshIntent);
	}
}

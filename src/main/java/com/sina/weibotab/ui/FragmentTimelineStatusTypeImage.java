/*
 * Loads the friends timeline, filtered by the kind value 2 and an optional group, and builds
 * layered drawables with a pressed look and a normal look for status pictures. The group id is
 * read from the fragment arguments at creation and replaced by a switch-group intent. It also sets
 * the first flag of each reload: null sends true and a chosen group sends false. Account,
 * database, pull and switch events all reload through the private loadTimeline. onPullEnd builds
 * its own paged request to load more. onTimelineUpdate only resets the adapter's marked row and
 * redraws.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;

public class FragmentTimelineStatusTypeImage extends AbstractStatusTimelineFragment
{
	/**
	 * Group filter sent with every request; null until onActivityCreated reads the "group_id"
	 * argument, and it stays null when that argument is absent.
	 */
	private String groupId;

	/**
	 * The pressed state stacks four layers: a background inset 1 px, the bitmap inset 5 px, a
	 * selected frame (GIF or plain) and a centred light icon. The enabled state stacks the same
	 * first two layers under the normal frame. The casts need the frame resources to load as
	 * BitmapDrawable, or they throw ClassCastException.
	 */
	private Drawable createStatusImageStateList(Context context, Bitmap vipBitmap, boolean isGif)
	{
		Resources res = context.getResources();

		Drawable[] pressedLayers = new Drawable[4];
		pressedLayers[0] = new InsetDrawable(res.getDrawable(R.drawable.bg_status_image_big_nor), 1, 1, 1, 1);
		pressedLayers[1] = new InsetDrawable(new BitmapDrawable(vipBitmap), 5, 5, 5, 5);
		if (isGif)
		{
			pressedLayers[2] = res.getDrawable(R.drawable.ic_status_photo_big_gif_custom_slc);
		} else
		{
			pressedLayers[2] = res.getDrawable(R.drawable.bg_status_image_big_slc);
		}
		((BitmapDrawable) pressedLayers[2]).setGravity(Gravity.FILL);

		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_light_white);
		pressedLayers[3] = new BitmapDrawable(bmp);
		((BitmapDrawable) pressedLayers[3]).setGravity(Gravity.CENTER);
		LayerDrawable pressedDrawable = new LayerDrawable(pressedLayers);

		Drawable[] normalLayers = new Drawable[3];
		// The background and picture layers are the same drawable objects in both states, so only
		// the top layers differ between pressed and normal.
		normalLayers[0] = pressedLayers[0];
		normalLayers[1] = pressedLayers[1];
		if (isGif)
		{
			normalLayers[2] = res.getDrawable(R.drawable.ic_status_photo_big_gif_custom_nor);
		} else
		{
			normalLayers[2] = res.getDrawable(R.drawable.bg_status_image_big_nor);
		}
		((BitmapDrawable) normalLayers[2]).setGravity(Gravity.FILL);
		LayerDrawable enabledDrawable = new LayerDrawable(normalLayers);

		StateListDrawable stateListDrawable = new StateListDrawable();
		// Order matters: a StateListDrawable uses the first entry whose states match, and a
		// pressed view is usually also enabled, so adding the enabled entry first would hide the
		// pressed look.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
		return stateListDrawable;
	}

	/**
	 * Same layering as createStatusImageStateList, except the background is inset 2 px instead of
	 * 1 px.
	 */
	final Drawable createStatusImageStateListInset(Context context, Bitmap vipBitmap, boolean isGif)
	{
		Resources res = context.getResources();

		Drawable[] pressedLayers = new Drawable[4];
		pressedLayers[0] = new InsetDrawable(res.getDrawable(R.drawable.bg_status_image_big_nor), 2, 2, 2, 2);
		pressedLayers[1] = new InsetDrawable(new BitmapDrawable(vipBitmap), 5, 5, 5, 5);
		if (isGif)
		{
			pressedLayers[2] = res.getDrawable(R.drawable.ic_status_photo_big_gif_custom_slc);
		} else
		{
			pressedLayers[2] = res.getDrawable(R.drawable.bg_status_image_big_slc);
		}
		((BitmapDrawable) pressedLayers[2]).setGravity(Gravity.FILL);

		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_light_white);
		pressedLayers[3] = new BitmapDrawable(bmp);
		((BitmapDrawable) pressedLayers[3]).setGravity(Gravity.CENTER);
		LayerDrawable pressedDrawable = new LayerDrawable(pressedLayers);

		Drawable[] normalLayers = new Drawable[3];
		normalLayers[0] = pressedLayers[0];
		normalLayers[1] = pressedLayers[1];
		if (isGif)
		{
			normalLayers[2] = res.getDrawable(R.drawable.ic_status_photo_big_gif_custom_nor);
		} else
		{
			normalLayers[2] = res.getDrawable(R.drawable.bg_status_image_big_nor);
		}
		((BitmapDrawable) normalLayers[2]).setGravity(Gravity.FILL);
		LayerDrawable enabledDrawable = new LayerDrawable(normalLayers);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);

		return stateListDrawable;
	}

	@Override
	protected void onAccountAdd()
	{
		super.onAccountAdd();
		// Reload after an account is added: a null group sends true as the first flag and a chosen
		// group sends false; the account-change, account-delete and database callbacks use the
		// same rule.
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	protected void onAccountChange()
	{
		super.onAccountChange();
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	protected void onAccountDelete()
	{
		super.onAccountDelete();
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The adapter and group are set before the superclass call, so they already exist when the
		// inherited setup runs; getArguments() must not be null here.
		adapter = new StatusImageAdapter(this, weibo);
		groupId = getArguments().getString("group_id");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void handleError(int requestType, Throwable error)
	{
		super.handleError(requestType, error);
		// On an empty result, setRefreshing is called on the list after the superclass has handled
		// the error.
		if (error instanceof EmptyResultException)
			listView.setRefreshing();
	}

	@Override
	protected void onTimelineUpdate(final boolean autoRefresh)
	{
		// INVALID_POSITION clears whatever row the adapter had marked before the list redraws;
		// autoRefresh is not used.
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTimelineDbUpdate()
	{
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		// Shows the header indicator, then reloads with false whatever the group.
		listView.setHeaderRefreshing(true);
		loadTimeline(false, groupId);
	}

	@Override
	public void onPullStart()
	{
		loadTimeline(false, groupId);
	}

	@Override
	public void onPullEnd()
	{
		String maxId = "";
		if (adapter.getCount() > 2)
		{
			// Load-more anchor: with more than two items, the last item's id becomes maxId, e.g.
			// 20 loaded statuses give the id of item 19; with two or fewer, maxId stays empty.
			maxId = ((Status) adapter.getItem(adapter.getCount() - 1)).getId();
		}
		// This call differs from loadTimeline in the fifth argument (0 instead of 1), the
		// load-more message code and the "0"/maxId pair. The kind value 2 matches loadTimeline, so
		// the next pages continue the same filtered list.
		weibo.fetchFriendsTimeline(false, MSG_LOAD_MORE, getListener(), groupId, 0, 2,
				20, "0", maxId);
	}

	@Override
	protected void onSwitchGroup(Intent intent)
	{
		super.onSwitchGroup(intent);
		// A null intent changes nothing; otherwise the old group's rows are cleared before the
		// request, so they don't mix with the new group's results.
		if (intent != null)
		{
			listView.setHeaderRefreshing(true);
			groupId = intent.getStringExtra("group_id");
			adapter.clear();
			loadTimeline(false, groupId);
		}
	}

	private void loadTimeline(boolean fromNet, String groupId)
	{
		// Requests 20 items of kind 2 with no id bounds, reported under MSG_REFRESH_TOP.
		weibo.fetchFriendsTimeline(fromNet, MSG_REFRESH_TOP, getListener(), groupId, 1,
				2, 20, null, null);
	}

	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		// Adds the switch-group action and three timeline-update actions to the superclass's
		// filter; without them this fragment would not receive those broadcasts.
		filter.addAction(ACTION_SWITCH_GROUP);
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
		filter.addAction(ACTION_UPDATE_TIMELINE_DB);
		filter.addAction(ACTION_UPDATE_TIMELINE);
	}
}

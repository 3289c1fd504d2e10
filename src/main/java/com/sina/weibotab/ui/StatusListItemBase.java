/*
 * Abstract list adapter base that holds display state for its item views: the focused row
 * position, the last read status id, a flag that tells views whether image loading is active, and
 * an expanded flag. The accessors only store and return these values, and nothing here reacts when
 * they change.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * base class for status list adapter.
 */
public abstract class StatusListItemBase extends GroupListAdapter implements AbsListView.RecyclerListener, ListPositionHolder, ReadState, PictureMode {
	/**
	 * -1 matches no row, because list positions start at 0.
	 */
	private int position = -1;
	private String lastReadId = "";
	/**
	 * volatile, so a value written on another thread is seen by the UI thread that reads it during
	 * binding.
	 */
	private volatile boolean loadingImages = false;
	private boolean expanded = false;

	/**
	 * constructor
	 * @param context context instance
	 */
	public StatusListItemBase(Context context) {
		super(context);
	}

	/**
	 * get the focus position of list.
	 * @return The focus position of list.
	 */
	@Override
	public int getPosition() {
		return position;
	}
	
	@Override
	public void setPosition(int pos) {
		position = pos;
	}

	@Override
	public String getLastReadId() {
		return lastReadId;
	}

	@Override
	public void setLastReadId(String id) {
		lastReadId = id;
	}

	@Override
	public boolean isLoadingImages() {
		return loadingImages;
	}

	@Override
	public void setLoadingImages(boolean value) {
		loadingImages = value;
	}

	@Override
	public void onMovedToScrapHeap(View v) {}

	public void setExpanded2(boolean value) {
		expanded = value;
	}

	public boolean isExpanded2() {
		return expanded;
	}
}

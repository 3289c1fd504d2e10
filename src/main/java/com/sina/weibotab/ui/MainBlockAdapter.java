/*
 * Abstract SetAdapter base that keeps per-list display state for timelines: the highlighted
 * position, the current id, a scrolling flag and a portrait flag, each with a plain getter and
 * setter. Views moved to the scrap heap are ignored here; subclasses supply the item views.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

public abstract class MainBlockAdapter<T> extends SetAdapter<T> implements IItemHighLight, IItemNewer, ITimelineOptimize, AbsListView.RecyclerListener{

	/**
	 * -1 means no row is highlighted.
	 */
	private int focusPosition = -1;
	
	private String currentId = "";
	
	/**
	 * volatile, so a write is seen by reads on other threads.
	 */
	private volatile boolean isScrolling = false;
	
	private boolean isPortrait = false;
	
	public MainBlockAdapter(Context context) {
		super(context);
	}

	@Override
	public int getFocusPosition() {
		return focusPosition;
	}

	@Override
	public void setFocusPosition(int focusPosition) {
		this.focusPosition = focusPosition;
	}

	@Override
	public String getCurrentId() {
		return currentId;
	}

	@Override
	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	@Override
	public boolean isScrolling() {
		return isScrolling;
	}

	@Override
	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	@Override
	public void onMovedToScrapHeap(View view) {}

	public void setPortrait(boolean isPortrait) {
		this.isPortrait = isPortrait;
	}

	public boolean isPortrait() {
		return isPortrait;
	}
}

/*
 * A ScrollView that guesses whether the soft keyboard is shown or hidden from changes in its own
 * height, and never intercepts touches. onSizeChanged reports each resize to the listener set
 * through setSoftKeyBoardListener: a taller view means hidden, anything else means shown, and a
 * second flag is true when width exceeds height. With no listener set, nothing is reported.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

public class SoftWareScrollView extends ScrollView {
	private StateChangeListener keyBoardListener;
	protected Logger logger = LogManager.getLogger(2);

	public SoftWareScrollView(Context context) {
		super(context);
	}

	public SoftWareScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftWareScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (null != keyBoardListener) {
			// For example, 800→500 reports shown. The first layout, where oldh is 0, reports
			// hidden, and a width-only change (equal heights) reports shown.
			if (h > oldh) {
				// 高度变大，软键盘收起
				keyBoardListener.onToggle(false, w > h);
			} else {
				// 高度变小，软键盘弹出
				keyBoardListener.onToggle(true, w > h);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets child views receive every touch first; this view still scrolls
		// through onTouchEvent when a touch reaches it.
		return false;
	}

	public void setSoftKeyBoardListener(StateChangeListener listener) {
		this.keyBoardListener = listener;
	}
}

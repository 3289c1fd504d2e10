/*
 * Hides the soft keyboard for the widget's editText when the watched animation starts, and does
 * nothing at end or repeat. Unlike FinishAnimationListener, it never finishes the activity.
 */
package com.sina.weibotab.edit;

import android.view.animation.Animation;

import com.sina.weibotab.WeiboUtils;

class StartAnimationListener implements

Animation.AnimationListener {
	final ActivityWeiboAppWidget widget;
	
	StartAnimationListener(ActivityWeiboAppWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		WeiboUtils.setKeyboardVisible(widget, widget.editText, false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

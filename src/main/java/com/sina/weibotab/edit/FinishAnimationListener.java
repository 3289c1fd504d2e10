/*
 * Hides the soft keyboard for the widget's editText when the watched animation starts. It finishes
 * the widget activity when the animation ends, so the activity closes only after the animation has
 * played.
 */
package com.sina.weibotab.edit;

import android.view.animation.Animation;

import com.sina.weibotab.WeiboUtils;

class FinishAnimationListener implements

Animation.AnimationListener {
	final ActivityWeiboAppWidget widget;
	
	FinishAnimationListener(ActivityWeiboAppWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		WeiboUtils.setKeyboardVisible(widget, widget.editText, false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		widget.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

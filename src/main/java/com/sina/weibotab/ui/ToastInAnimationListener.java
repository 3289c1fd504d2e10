/*
 * Listener for the toast's entry animation. It makes the toast view visible as the animation
 * starts, so the view can stay hidden until then; the end and repeat events need no action.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.view.animation.Animation;

class ToastInAnimationListener implements Animation.AnimationListener {
	final AbstractStatusTimelineFragment fragment;

	ToastInAnimationListener(AbstractStatusTimelineFragment statusTimelineFragment) {
		this.fragment = statusTimelineFragment;
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		fragment.toastView.setVisibility(View.VISIBLE);
	}
}

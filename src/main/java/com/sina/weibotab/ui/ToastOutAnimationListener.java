/*
 * Hides the fragment's toastView with GONE once the out animation ends, so the view no longer
 * takes layout space; the start and repeat callbacks are empty.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.view.animation.Animation;

class ToastOutAnimationListener implements Animation.AnimationListener {
	final AbstractStatusTimelineFragment fragment;

	ToastOutAnimationListener(AbstractStatusTimelineFragment statusTimelineFragment) {
		this.fragment = statusTimelineFragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.toastView.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}

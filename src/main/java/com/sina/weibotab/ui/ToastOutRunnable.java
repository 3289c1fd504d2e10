/*
 * Starts the toast's exit animation on the fragment's toast view and attaches a
 * ToastOutAnimationListener to it.
 */
package com.sina.weibotab.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sina.weibotab.R;

class ToastOutRunnable implements Runnable {
	final AbstractStatusTimelineFragment fragment;

	ToastOutRunnable(AbstractStatusTimelineFragment statusTimelineFragment) {
		this.fragment = statusTimelineFragment;
	}

	public void run() {
		// The animation is loaded fresh on each run, so each run gets its own animation and
		// listener.
		Animation animationOut = AnimationUtils.loadAnimation(fragment.weibo,
				R.anim.toast_out);
		animationOut.setAnimationListener(new ToastOutAnimationListener(fragment));
		fragment.toastView.startAnimation(animationOut);
	}
}

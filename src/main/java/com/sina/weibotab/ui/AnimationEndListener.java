/*
 * Calls the fragment's onContentReady when the animation ends, so content loading waits for it to
 * finish; the start and repeat callbacks do nothing.
 */
package com.sina.weibotab.ui;

import android.view.animation.Animation;

/**
 * 第三栏进场动画结束后开始载入正文.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final AbstractThirdBlockFragment fragment;

	AnimationEndListener(AbstractThirdBlockFragment blockFragment) {
		this.fragment = blockFragment;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		fragment.onContentReady();
	}
}

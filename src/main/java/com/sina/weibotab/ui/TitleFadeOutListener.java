/*
 * When an animation ends, sets the given title to the visibility fixed at construction; the start
 * and repeat callbacks do nothing.
 */
package com.sina.weibotab.ui;

import android.view.animation.Animation;
import android.widget.TextView;

class TitleFadeOutListener implements Animation.AnimationListener {
	final TitleVisibilityReceiver owner;
    private final TextView title;
    
    
    /**
     * A View visibility constant such as View.GONE, applied once in onAnimationEnd and never while
     * the animation runs.
     */
    private final int visibility;

    TitleFadeOutListener(TitleVisibilityReceiver owner,TextView title, int visibility) {
    	this.owner = owner;
        this.title = title;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        title.setVisibility(visibility);
    }
}

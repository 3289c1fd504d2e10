/*
 * Animation listener that sets the given title view to the stored visibility when the fade starts.
 * Repeat and end events are ignored.
 */
package com.sina.weibotab.ui;

import android.view.animation.Animation;
import android.widget.TextView;

class TitleFadeInListener implements Animation.AnimationListener {
	final TitleVisibilityReceiver owner;
    private final TextView title;
    
    
    private final int visibility;

    TitleFadeInListener(TitleVisibilityReceiver owner,TextView title, int visibility) {
    	this.owner = owner;
        this.title = title;
        this.visibility = visibility;
    }

    /**
     * Setting visibility at the start makes the view shown while its alpha rises from 0, not only
     * after the fade ends.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        title.setVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}

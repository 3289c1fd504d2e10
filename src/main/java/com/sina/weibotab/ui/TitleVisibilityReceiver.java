/*
 * Fades the main activity's title in or out on a broadcast whose int extra "visible" holds
 * View.VISIBLE or View.GONE. Both fades run for 500 ms with linear alpha and keep their final
 * alpha. Fade-in applies the visibility through TitleFadeInListener when it starts, and fade-out
 * hands it to TitleFadeOutListener. The title's text and colour are then reset.
 */
package com.sina.weibotab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.sina.weibotab.R;

class TitleVisibilityReceiver extends BroadcastReceiver {
	final ActivityMain main;
	
	TitleVisibilityReceiver(ActivityMain main) {
		this.main = main;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        final TextView title = (TextView) main.findViewById(R.id.title);
        // The default of -1 matches neither case, so a missing extra throws. View.INVISIBLE also
        // throws.
        int visibility = intent.getIntExtra("visible", -1);
        switch (visibility) {
            case View.VISIBLE:
                AnimationSet fadeIn = new AnimationSet(false);
                Animation fadeInAlpha = new AlphaAnimation(0.f, 1.f);
                fadeInAlpha.setInterpolator(new LinearInterpolator());
                fadeInAlpha.setDuration(500);
                // Fill before and after hold alpha at 0 before the start and at 1 after the end.
                // Fade-out sets only fill after, so it stays at 0.
                fadeInAlpha.setFillAfter(true);
                fadeInAlpha.setFillBefore(true);
                fadeIn.setAnimationListener(new TitleFadeInListener(this, title, visibility));
                fadeIn.addAnimation(fadeInAlpha);
                title.startAnimation(fadeIn);
                break;
            case View.GONE:
                AnimationSet fadeOut = new AnimationSet(false);
                Animation fadeOutAlpha = new AlphaAnimation(1.f, 0.f);
                fadeOutAlpha.setInterpolator(new LinearInterpolator());
                fadeOutAlpha.setDuration(500);
                fadeOutAlpha.setFillAfter(true);
                fadeOut.setAnimationListener(new TitleFadeOutListener(this, title, visibility));
                fadeOut.addAnimation(fadeOutAlpha);
                title.startAnimation(fadeOut);
                break;
            default:
                throw new IllegalArgumentException("无效的参数：" + visibility);
        }
        // Runs right after either animation is started and is skipped when an invalid value
        // throws. rgb(191, 191, 191) is a light grey.
        title.setTextColor(Color.rgb(191, 191, 191));
        title.setText(main.getString(R.string.sendweibo));
	}

}

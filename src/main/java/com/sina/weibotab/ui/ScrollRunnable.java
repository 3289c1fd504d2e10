/*
 * Animates the owner's header scroll from one offset to another over about 190 ms. Each run
 * reposts itself on the handler once per frame until the target offset is reached or stop is
 * called. The first run only records the start time.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScrollRunnable implements Runnable {

    static final int ANIMATION_DURATION_MS = 190;
    /**
     * Integer division gives 16 ms, close to 60 frames per second.
     */
    static final int FRAME_DELAY_MS = 1000 / 60;

    final PullToRefreshBase target;
    private final Handler handler;
    private final int fromScroll;
    private final int toScroll;
    private final Interpolator interpolator;

    private boolean running;
    private int currentScroll;
    private long startTime;

    public ScrollRunnable(PullToRefreshBase target, Handler handler, int fromY, int toY) {
        this.target = target;
        running = true;
        currentScroll = -1;
        startTime = -1;
        this.handler = handler;
        fromScroll = fromY;
        toScroll = toY;
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public void run() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            long duration = System.currentTimeMillis() - startTime;
            // Elapsed time is scaled to thousandths of the animation and clamped to 0..1000, so 95
            // ms gives 500.
            duration = duration * 1000 / ANIMATION_DURATION_MS;
            duration = Math.max(Math.min(duration, 1000), 0);
            // With fromY 0, toY -100 and progress 500, the ease curve gives 0.5, so the offset
            // moves 50 toward toY and becomes -50. From 190 ms on it equals toY, and reposting
            // stops.
            currentScroll = Math.round((fromScroll - toScroll) * interpolator.getInterpolation(duration / 1000f));
            currentScroll = fromScroll - currentScroll;

            target.setHeaderScroll(currentScroll);
        }

        if (running && toScroll != currentScroll) {
            handler.postDelayed(this, FRAME_DELAY_MS);
        }
    }

    /**
     * Clears running and removes any pending frame from the handler.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }
}

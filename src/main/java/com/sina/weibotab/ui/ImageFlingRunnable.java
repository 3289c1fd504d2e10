/*
 * Animates a fling on a SinaImageView. fling starts a Scroller and posts this runnable. Each run
 * moves the image by the distance the Scroller advanced since the previous frame, then posts
 * itself again until the fling ends, the view loses its bitmap, or stop is called.
 */
package com.sina.weibotab.ui;

import android.widget.Scroller;

/*package*/ class ImageFlingRunnable implements Runnable {
	final SinaImageView view;
	private final Scroller scroller;
	private int lastX;
	private int lastY;

	public ImageFlingRunnable(SinaImageView view) {
		this.view = view;
		scroller = new Scroller(view.getContext());
	}

	private void abortScroll() {
		scroller.forceFinished(true);
	}

	@Override
	public void run() {
		if (!view.hasBitmap()) {
			abortScroll();
			return;
		}

		Scroller fling = scroller;
		boolean more = fling.computeScrollOffset();
		int x = fling.getCurrX();
		int y = fling.getCurrY();

		// Each frame's move is capped at one view width or height in either direction; e.g. a jump
		// of 900 on a 480-wide view becomes 480, and -900 becomes -480.
		int xc = x - lastX;
		xc = xc > 0 ? Math.min(view.getWidth(), xc) : Math.max(-view
				.getWidth(), xc);
		int yc = y - lastY;
		yc = yc > 0 ? Math.min(view.getHeight(), yc) : Math.max(-view
				.getHeight(), yc);
		view.translateImage(xc, yc);

		if (more) {
			lastX = x;
			lastY = y;
			view.post(this);
		} else
			abortScroll();
	}

	private void cancelPending() {
		view.removeCallbacks(this);
	}

	public void fling(int sX, int sY) {
		if (sX == 0 && sY == 0)
			return;

		cancelPending();
		// A negative velocity starts at Integer.MAX_VALUE, so the Scroller, bounded to
		// 0..MAX_VALUE, has room to move downward; a positive velocity starts at 0.
		lastX = sX < 0 ? Integer.MAX_VALUE : 0;
		lastY = sY < 0 ? Integer.MAX_VALUE : 0;

		scroller.fling(lastX, lastY, sX, sY, 0, Integer.MAX_VALUE, 0,
				Integer.MAX_VALUE);
		view.post(this);
	}

	public void stop() {
		view.removeCallbacks(this);
		abortScroll();
	}
}

/*
 * Gesture handler for SinaImageView. A confirmed single tap becomes performClick. A fling while
 * dragging switches the view to flinging and hands the dominant-axis velocity to its pressHandler.
 */
package com.sina.weibotab.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*package*/ class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SinaImageView view;

	ImageGestureListener(SinaImageView view) {
		this.view = view;
	}

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	view.performClick();
        return true;
    }
    
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 1: dragging, 3: flinging
		if (view.touchMode == 1) {
			view.touchMode = 3;
			int sX = 0;
			int sY = 0;
			// Only the larger axis is kept; e.g. velocities (-1200, 300) give (-1200, 0), and
			// equal magnitudes pick the vertical one.
			if (Math.abs(velocityX) > Math.abs(velocityY))
				sX = (int) velocityX;
			else
				sY = (int) velocityY;
			view.savedMatrix.set(view.matrix);

			view.pressHandler.fling(sX, sY);
		}
		return true;
	}
}

/*
 * Turns a mostly horizontal, rightward fling into back navigation on the fragment.
 */
package com.sina.weibotab.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	final AbstractThirdBlockFragment fragment;

	SwipeBackGestureListener(AbstractThirdBlockFragment blockFragment) {
		this.fragment = blockFragment;
	}

	/**
	 * 手势由“左”向“右”滑动，执行返回按钮点击事件，即相当于按“返回”键。
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// Either event can be null, and the fling is then ignored.
		if (e1 != null && e2 != null) {
			// 横向位移须远大于纵向位移
			if (Math.abs(e1.getY() - e2.getY()) * 5 < Math.abs(e1.getX()
					- e2.getX())) {
				// The horizontal distance must be over five times the vertical, the rightward
				// movement over 150 px and the speed over 100 px/s. With dx 200, dy 30 passes (150
				// < 200); dy 45 fails (225 > 200).
				if ((e2.getX() - e1.getX()) > 150 && Math.abs(velocityX) > 100) {
					fragment.popBackStackOnUpdate();
					result = true;
				}
			}
		}
		return result;
	}
}

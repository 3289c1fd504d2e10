/*
 * Callback interface that receives a new position value.
 */
package com.sina.weibotab.ui;

public interface PositionListener2 {
	void onPositionChanged(int newPos);
}

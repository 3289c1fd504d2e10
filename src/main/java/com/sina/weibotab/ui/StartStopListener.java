/*
 * Two no-argument callbacks that implementers receive as onStart and onStop.
 */
package com.sina.weibotab.ui;

public interface StartStopListener {

    public void onStart();

    public void onStop();
}

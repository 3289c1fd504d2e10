/*
 * Two no-argument callbacks that implementers receive as onPullStart and onPullEnd.
 */
package com.sina.weibotab.ui;

public interface PullStateListener {
    void onPullStart();

    void onPullEnd();
}

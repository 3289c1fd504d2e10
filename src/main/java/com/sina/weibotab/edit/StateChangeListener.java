/*
 * Toggle callback that says whether to show now and whether to animate.
 */
package com.sina.weibotab.edit;

public interface StateChangeListener {
    public void onToggle(boolean shownow, boolean shouldAnimate);
}

/*
 * Task that simulates a tap on the activity's insert-image button, so that button's own click
 * listener runs.
 */
package com.sina.weibotab.edit;

class ClickSecondaryButtonRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    ClickSecondaryButtonRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.insertImageButton.performClick();
    }
}

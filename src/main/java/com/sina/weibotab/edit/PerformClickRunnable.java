/*
 * Task that simulates a tap on the activity's insert-at button, so that button's own click
 * listener runs.
 */
package com.sina.weibotab.edit;

class PerformClickRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    PerformClickRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.insertAtButton.performClick();
    }
}

/*
 * Task that runs the activity's onClear hook and then finishes it, without emptying the edit text
 * first.
 */
package com.sina.weibotab.edit;

class FinishActivityRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    FinishActivityRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClear();
        activity.finish();
    }
}

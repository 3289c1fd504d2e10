/*
 * Task that closes the activity's emotion panel if it is currently shown; otherwise it does
 * nothing.
 */
package com.sina.weibotab.edit;

class HidePanelRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    HidePanelRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.emotionPanel.isShown()) {
            activity.emotionPanel.setShown(false);
        }
    }
}

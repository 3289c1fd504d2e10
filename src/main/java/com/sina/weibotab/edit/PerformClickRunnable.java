package com.sina.weibotab.edit;

class PerformClickRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    PerformClickRunnable(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        activity.insertAtButton.performClick();
    }
}

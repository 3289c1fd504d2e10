package com.sina.weibotab.edit;

class ClickSecondaryButtonRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    ClickSecondaryButtonRunnable(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        activity.insertImageButton.performClick();
    }
}

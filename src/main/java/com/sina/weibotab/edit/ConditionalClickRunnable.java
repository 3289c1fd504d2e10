/*
 * Task that simulates a tap on the insert-topic button, but only when the activity already holds a
 * topic popup.
 */
package com.sina.weibotab.edit;

class ConditionalClickRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    ConditionalClickRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.topicPopup != null) {
            activity.insertTopicButton.performClick();
        }
    }
}

/*
 * Deferred task from DelayedPhotoClickListener that shows the activity's topic popup anchored at
 * the clicked view; topicPopup is dereferenced directly, so it must be non-null when this runs.
 */
package com.sina.weibotab.edit;

import android.view.View;

class DelayedPhotoClickRunnable implements Runnable {
    final DelayedPhotoClickListener parent;

    private final View view;

    DelayedPhotoClickRunnable(DelayedPhotoClickListener listener, View view) {
        this.parent = listener;
        this.view = view;
    }

    @Override
    public void run() {
        parent.activity.topicPopup.show(view);
    }
}

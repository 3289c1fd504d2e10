/*
 * Deferred task posted by ActivityDelayedClickListener that shows the draft box popup anchored at
 * the view that was clicked.
 */
package com.sina.weibotab.edit;

import android.view.View;

class DelayedClickRunnable implements Runnable {
    final ActivityDelayedClickListener parent;

    private final View view;

    DelayedClickRunnable(ActivityDelayedClickListener listener, View view) {
        this.parent = listener;
        this.view = view;
    }

    @Override
    public void run() {
        parent.activity.draftBoxPopup.show(view);
    }
}

/*
 * When the confirmation dialog calls onStart, runs the pending delete or clear through onConfirm;
 * onStop does nothing.
 */
package com.sina.weibotab.component;

import com.sina.weibotab.ui.StartStopListener;

class DraftConfirmCallback implements StartStopListener {
    final DraftBoxPopup owner;

    DraftConfirmCallback(DraftBoxPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.onConfirm();
    }

    @Override
    public void onStop() {
    }
}

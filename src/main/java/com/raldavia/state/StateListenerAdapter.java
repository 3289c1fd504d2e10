/*
 * Forwards the platform's multi-window state callbacks, which all share the name a and differ only
 * by parameter type, to the listener held by the given WindowController: the boolean goes to
 * onFlag, the int to onMode, the Rect to onBounds.
 */
package com.raldavia.state;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowListener;

class StateListenerAdapter implements SMultiWindowListener.StateChangeListener {

    final WindowController controller;

    StateListenerAdapter(final WindowController controller) {
        this.controller = controller;
    }

    @Override
    public void a(final boolean isEntered) {
        controller.listener.onFlag(isEntered);
    }

    @Override
    public void a(final int mode) {
        controller.listener.onMode(mode);
    }

    @Override
    public void a(final Rect rect) {
        controller.listener.onBounds(rect);
    }
}

/*
 * Receives multi-window changes as a mode number, a bounds rectangle and an entered flag.
 */
package com.raldavia.state;

import android.graphics.Rect;

public interface WindowStateListener {

    public void onMode(final int mode);

    public void onBounds(final Rect rect);

    public void onFlag(final boolean isEntered);
}

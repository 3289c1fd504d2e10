/*
 * A touch interceptor for the report popup that consumes nothing, returning false so every touch
 * goes on to normal handling.
 */
package com.sina.weibotab.ui;

import android.view.MotionEvent;
import android.view.View;

class ReportTouchListener implements View.OnTouchListener {
    final ReportDialog owner;

    ReportTouchListener(ReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

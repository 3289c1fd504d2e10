/*
 * Flips the tone setting of FragmentAutoReminder. The new value is the opposite of the box's
 * current checked state, and the box is set to match, so the field and the checkbox stay in step.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.widget.CheckBox;

class ToneToggleListener implements View.OnClickListener {
    final FragmentAutoReminder fragment;
    private final CheckBox box;

    ToneToggleListener(FragmentAutoReminder fragment, CheckBox box) {
        this.fragment = fragment;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        this.fragment.logger.error("tone onClick !");
        this.fragment.toneEnabled = !this.box.isChecked();
        this.box.setChecked(this.fragment.toneEnabled);
    }
}

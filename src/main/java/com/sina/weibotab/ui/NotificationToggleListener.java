/*
 * Flips the auto-reminder setting of FragmentAutoReminder. The new value is the opposite of the
 * box's current checked state, and the box is then set to match, so the field and the checkbox
 * agree.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.widget.CheckBox;

class NotificationToggleListener implements View.OnClickListener {
    final FragmentAutoReminder fragment;
    private final CheckBox box;

    NotificationToggleListener(FragmentAutoReminder fragment, CheckBox box) {
        this.fragment = fragment;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        this.fragment.logger.error("notification onClick !");
        this.fragment.autoReminderEnabled = !this.box.isChecked();
        this.box.setChecked(this.fragment.autoReminderEnabled);
    }
}

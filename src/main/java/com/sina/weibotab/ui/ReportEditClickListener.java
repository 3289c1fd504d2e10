/*
 * Records that the user clicked the report's edit field by setting the dialog's editTouched flag.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ReportEditClickListener implements View.OnClickListener {
    final ReportDialog owner;

    ReportEditClickListener(ReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editTouched = true;
    }
}

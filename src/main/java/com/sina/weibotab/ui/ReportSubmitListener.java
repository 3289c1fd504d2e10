/*
 * Handles the report's confirm button: blank text gets a toast, and anything else is submitted and
 * the field cleared. The keyboard is hidden either way.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class ReportSubmitListener implements View.OnClickListener {
    final ReportDialog owner;

    ReportSubmitListener(ReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitEnabled = true;
        // "\\s+" must match the whole string, so "  " is rejected while " a " is sent.
        if (owner.contentEdit.getText().toString().isEmpty()
                || owner.contentEdit.getText().toString().matches("\\s+")) {
            owner.weibo.showToast("举报内容不能为空");
        } else {
            owner.submitReport();
            owner.contentEdit.setText("");
        }
        WeiboUtils.setKeyboardVisible(owner.weibo, owner.contentEdit, false);
    }
}

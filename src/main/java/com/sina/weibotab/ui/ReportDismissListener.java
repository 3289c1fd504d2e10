/*
 * Hides the soft keyboard for the report's edit field whenever the popup is dismissed, whatever
 * the cause.
 */
package com.sina.weibotab.ui;

import android.widget.PopupWindow;

import com.sina.weibotab.WeiboUtils;

class ReportDismissListener implements PopupWindow.OnDismissListener {
    final ReportDialog owner;

    ReportDismissListener(ReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        WeiboUtils.setKeyboardVisible(owner.weibo, owner.contentEdit, false);
    }
}

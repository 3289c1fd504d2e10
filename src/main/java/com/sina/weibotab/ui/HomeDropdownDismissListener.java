package com.sina.weibotab.ui;

import android.widget.PopupWindow;

/**
 * 分组下拉列表关闭.
 */
class HomeDropdownDismissListener implements PopupWindow.OnDismissListener {
    final FragmentMainBlockHome fragment;

    HomeDropdownDismissListener(FragmentMainBlockHome fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.groupShown = false;
        fragment.groupArrow.setSelected(false);
    }
}

package com.sina.weibotab.ui;

/**
 * 恢复状态时重新弹出分组下拉列表.
 */
class HomeShowDropdownRunnable implements Runnable {
    final FragmentMainBlockHome fragment;

    HomeShowDropdownRunnable(FragmentMainBlockHome fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.groupLayout.performClick();
    }
}

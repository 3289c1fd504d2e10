package com.sina.weibotab.ui;

import android.view.View;

/**
 * 点击首页的分组名: 弹出分组下拉列表.
 */
class HomeDropdownClickListener implements View.OnClickListener {
    final FragmentMainBlockHome fragment;

    HomeDropdownClickListener(FragmentMainBlockHome fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showGroupPopup();
        fragment.groupPopup.showAsDropDown(fragment.groupLayout);
        fragment.groupArrow.setSelected(true);
        fragment.onRefresh();
    }
}

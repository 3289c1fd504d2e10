/*
 * Switches the detail list between the comment and forward adapters when the tab radio group
 * changes selection.
 */
package com.sina.weibotab.ui;

import android.widget.RadioGroup;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class DetailWeiboCheckedListener implements RadioGroup.OnCheckedChangeListener{

    final FragmentThirdBlockDetailWeibo owner;
    DetailWeiboCheckedListener(FragmentThirdBlockDetailWeibo owner){
        this.owner = owner;
    }
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A pull refresh that is still running is ended first, so switching adapters never leaves
        // a refresh marked as running.
        if (owner.pullListView.isRefreshing()) {
            owner.pullListView.onRefreshComplete();
        }
        // Ids other than the two tabs leave the adapter and scroll position unchanged.
        switch (checkedId) {
            case R.id.btn_comment:
                owner.listView.setAdapter(owner.commentAdapter);
                // Selects row 0 with a top offset of 70 minus the header height, converted by
                // dipToPx; for example, a header height of 200 gives dipToPx(activity, -130).
                owner.listView.setSelectionFromTop(0, WeiboUtils.dipToPx(owner.getActivity(), -owner.headerView.getHeight()+70));
                break;
            case R.id.btn_forward:
                owner.listView.setAdapter(owner.forwardAdapter);
                owner.listView.setSelectionFromTop(0, WeiboUtils.dipToPx(owner.getActivity(), -owner.headerView.getHeight()+70));
                break;
        }
    }

}

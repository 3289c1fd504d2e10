/*
 * Click handler whose only work is the owner's showDestroyDialog; the clicked view is ignored.
 */
package com.sina.weibotab.ui;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {
    final FragmentMainBlockSearch owner;

    SearchRetryClickListener(FragmentMainBlockSearch owner){
        this.owner = owner;
    }

    /**
     * 取消关注当前话题前先确认
     */
    public void onClick(View v) {
        owner.showDestroyDialog();
    }
}

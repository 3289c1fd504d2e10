/*
 * On click, creates a topic from the owner's searchTitle through owner.weibo, as request 200, with
 * the result going to owner.getListener().
 */
package com.sina.weibotab.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final FragmentMainBlockSearch owner;

    SearchClickListener(FragmentMainBlockSearch owner){
        this.owner = owner;
    }

    /**
     * 关注当前话题
     */
    public void onClick(View v) {
        owner.weibo.createTopic(200, owner.getListener(), owner.searchTitle);
    }
}

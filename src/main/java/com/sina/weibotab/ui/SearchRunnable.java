/*
 * Applies the current search state. In topic mode it fills the topic group from the hot words of
 * the topic list, but only when that list is non-empty. Otherwise it runs the query when the weibo
 * search button is checked and a title exists.
 */
package com.sina.weibotab.ui;

import android.text.TextUtils;
import android.widget.Checkable;

class SearchRunnable implements Runnable{
    final FragmentMainBlockSearch owner;

    SearchRunnable(FragmentMainBlockSearch owner){
        this.owner = owner;
    }
    public void run() {
        if (owner.modeMyTopics) {
            // 话题模式
            if (owner.topics.size() > 0) {
                owner.topicGroup.setTopics(owner.extractHotwords(owner.topics), owner.searchTitle);
            }
        } else {
            // searchWeiboButton must implement Checkable; when it is unchecked or the title is
            // empty, null is passed to applyQuery.
            if (((Checkable) owner.searchWeiboButton).isChecked() && !TextUtils.isEmpty(owner.searchTitle)) {
                owner.applyQuery(owner.searchTitle);
            } else {
                owner.applyQuery(null);
            }
        }
    }

}

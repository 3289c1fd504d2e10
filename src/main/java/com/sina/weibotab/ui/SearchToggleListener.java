/*
 * Copies a toggle's checked state into the owner's modeMyTopics and flips the title animator, to
 * child 0 when checked and child 1 otherwise.
 */
package com.sina.weibotab.ui;

import android.widget.CompoundButton;

class SearchToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentMainBlockSearch owner;

    SearchToggleListener(FragmentMainBlockSearch owner){
        this.owner = owner;
    }

    /**
     * 在"我的话题"与搜索之间切换
     */
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        owner.modeMyTopics = checked;
        owner.titleAnimator.setDisplayedChild(checked ? 0 : 1);
        // The topic group is rebuilt only when checked, from hotwords taken from owner.topics
        // together with the current searchTitle.
        if (checked) {
            owner.topicGroup.setTopics(owner.extractHotwords(owner.topics), owner.searchTitle);
        }
    }
}

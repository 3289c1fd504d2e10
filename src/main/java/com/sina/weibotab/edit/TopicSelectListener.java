/*
 * Receives the topic string picked in TopicPopup, or null when the popup is closed through its
 * hint view.
 */
package com.sina.weibotab.edit;

interface TopicSelectListener {
    void onTopicSelected(String topic);
}

/*
 * Tap handler for the popup's hint view: it reports null to the topic listener, then closes the
 * popup.
 */
package com.sina.weibotab.edit;

import android.view.View;

class TopicPopupDismissListener implements View.OnClickListener {
    final TopicPopup popup;

    TopicPopupDismissListener(TopicPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.listener.onTopicSelected(null);
        popup.popupWindow.dismiss();
    }
}

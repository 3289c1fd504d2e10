/*
 * Click handler for pictures: while "not_hint_picture" is true or unset it shows a hint; otherwise
 * it hides the keyboard and emotion panel and schedules handler message 0.
 */
package com.sina.weibotab.edit;

import android.view.View;

class PictureClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    PictureClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.componentManager.getBoolean("not_hint_picture", true)) {
            activity.showPhotoHint();
        } else {
            activity.showKeyboard(false);
            if (activity.emotionPanel.isShown()) {
                activity.emotionPanel.setShown(false);
            }
            // Removing any pending message 0 first means several quick taps leave a single
            // message, sent 200 ms after the last tap.
            activity.handler.removeMessages(0);
            activity.handler.sendEmptyMessageDelayed(0, 200L);
        }
    }
}

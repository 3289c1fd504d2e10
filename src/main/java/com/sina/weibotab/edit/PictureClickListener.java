package com.sina.weibotab.edit;

import android.view.View;

class PictureClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    PictureClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.preferences.getBoolean("not_hint_picture", true)) {
            activity.showPictureHint();
        } else {
            activity.setSoftInputVisible(false);
            if (activity.inputPanel.isShowing()) {
                activity.inputPanel.setShowing(false);
            }
            activity.handler.removeMessages(0);
            activity.handler.sendEmptyMessageDelayed(0, 200L);
        }
    }
}

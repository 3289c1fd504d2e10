package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class LocationClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    LocationClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.componentManager.getBoolean("not_hint_location", true)) {
            activity.showLocationHint();
        } else if (dornerix.android.NetworkHelper.isConnectNet(activity.getApplicationContext())) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.locationPresenter.startLocating();
            activity.insertLocationButton.setVisibility(View.GONE);
        }
    }
}

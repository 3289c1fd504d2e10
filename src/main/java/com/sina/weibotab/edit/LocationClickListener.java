/*
 * Click handler for location: while the "not_hint_location" setting is true, which is also its
 * default, it only shows a hint; otherwise, with a network connection, it shows the progress bar,
 * starts locating and hides the location button.
 */
package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class LocationClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    LocationClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.componentManager.getBoolean("not_hint_location", true)) {
            activity.showLocationHint();
        } else if (dornerix.android.NetworkHelper.isConnectNet(activity.getApplicationContext())) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.locationPresenter.startLocating();
            activity.insertLocationButton.setVisibility(View.GONE);
        }
    }
}

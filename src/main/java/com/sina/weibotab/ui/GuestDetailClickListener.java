/*
 * Guest-mode image opener: a click passes the guest detail fragment's activity and status to
 * WeiboUtils.showImages.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class GuestDetailClickListener implements View.OnClickListener{

    final FragmentThirdBlockGuestDetailWeibo owner;
    GuestDetailClickListener(FragmentThirdBlockGuestDetailWeibo owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        WeiboUtils.showImages(owner.getActivity(), owner.status);
    }
}

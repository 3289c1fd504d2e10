/*
 * Shows the images of the status open in the detail fragment by passing the fragment's activity
 * and status to WeiboUtils.showImages.
 */
package com.sina.weibotab.ui;

import android.view.View;

class DetailOpenClickListener implements View.OnClickListener{
    final FragmentThirdBlockDetailWeibo owner;

    DetailOpenClickListener(FragmentThirdBlockDetailWeibo owner){
        this.owner = owner;
    }
   public void onClick(View v) {
        com.sina.weibotab.WeiboUtils.showImages(owner.getActivity(), owner.status);
    }

}

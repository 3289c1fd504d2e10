/*
 * Closes the image browser fragment on any click by calling its popBackStackOnUpdate.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ImageBrowserClickListener implements View.OnClickListener{

    final FragmentThirdBlockImageBrowser owner;

    ImageBrowserClickListener(FragmentThirdBlockImageBrowser owner){
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.popBackStackOnUpdate();
    }
    
}

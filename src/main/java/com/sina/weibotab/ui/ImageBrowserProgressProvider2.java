/*
 * Supplies the progress bar with id pb from the image browser fragment's view; the fragment's view
 * must exist when this is called, or getView returns null and the lookup throws.
 */
package com.sina.weibotab.ui;

import android.widget.ProgressBar;

import com.sina.weibotab.R;

class ImageBrowserProgressProvider2 implements ProgressBarProvider{

    final FragmentThirdBlockImageBrowser owner;

    ImageBrowserProgressProvider2(FragmentThirdBlockImageBrowser owner){
        this.owner = owner;
    }
    public ProgressBar getProgressBar() {
        return (ProgressBar) owner.getView().findViewById(R.id.pb);
    }
    
}

/*
 * Launches the full image browser activity with the URL array under "urls", then pops the browser
 * fragment, so the fragment is closed right after the activity is started.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

class ImageBrowserOpenListener implements View.OnClickListener{
    final FragmentThirdBlockImageBrowser owner;
    private final String[] urls;

    ImageBrowserOpenListener(FragmentThirdBlockImageBrowser owner, String[] urls){
        this.owner = owner;
        this.urls = urls;
    }
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("urls", urls);
        intent.setClass(owner.getActivity(), ActivityImageBrowser.class);
        owner.startActivity(intent);
        owner.popBackStackOnUpdate();
    }

}

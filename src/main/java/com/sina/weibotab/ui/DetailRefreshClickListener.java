/*
 * Debounces refresh taps the same way as the favourite button, using message 400: a pending 400 is
 * removed and a fresh one is posted after 500 ms.
 */
package com.sina.weibotab.ui;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener{

    final FragmentThirdBlockDetailWeibo owner;

    DetailRefreshClickListener(FragmentThirdBlockDetailWeibo owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.handler.removeMessages(400);
        owner.handler.sendEmptyMessageDelayed(400, 500);

    }
}

/*
 * Debounces favourite taps: each click cancels any pending message 401 and posts a new one 500 ms
 * later, so a burst of taps yields a single message.
 */
package com.sina.weibotab.ui;

import android.view.View;

class DetailFavoriteClickListener implements View.OnClickListener{
    final FragmentThirdBlockDetailWeibo owner;
    DetailFavoriteClickListener(FragmentThirdBlockDetailWeibo owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.handler.removeMessages(401);
        owner.handler.sendEmptyMessageDelayed(401, 500);
    }
}

/*
 * Debounces refresh taps: a click removes any pending message 101 and posts another after 500 ms,
 * so rapid taps send one message.
 */
package com.sina.weibotab.ui;

import android.view.View;

class WidgetRefreshClickListener implements View.OnClickListener{

    final FragmentThirdBlockAppWidget owner;
    WidgetRefreshClickListener(FragmentThirdBlockAppWidget owner){
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.handler.removeMessages(101);
        owner.handler.sendEmptyMessageDelayed(101, 500);

    }

}

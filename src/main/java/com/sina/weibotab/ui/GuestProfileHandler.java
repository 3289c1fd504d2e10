/*
 * Handler for the guest profile fragment whose only action is message 100, which calls
 * alignIndicator; every other code is ignored.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

class GuestProfileHandler extends Handler{

    final FragmentThirdBlockGuestProfile owner;
    GuestProfileHandler(FragmentThirdBlockGuestProfile owner){
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 100:
                owner.alignIndicator();
                break;
            default:
                break;
        }
    }

}

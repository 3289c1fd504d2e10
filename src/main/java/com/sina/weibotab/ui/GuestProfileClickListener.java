/*
 * Opens the guest profile fragment for the author of the shown status, with the author under
 * "userinfo" and the author's id; a status without a user makes getId throw.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class GuestProfileClickListener implements View.OnClickListener {

    final FragmentThirdBlockGuestDetailWeibo owner;

    GuestProfileClickListener(FragmentThirdBlockGuestDetailWeibo owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("userinfo", owner.status.getUser());
        owner.replaceThirdBlock(FragmentThirdBlockGuestProfile.class, args, owner.status.getUser().getId(), false);
    }
}

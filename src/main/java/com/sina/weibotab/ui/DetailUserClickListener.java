/*
 * Opens the profile of the author of the status shown in the detail fragment, with the author
 * under "userinfo" and the author's id passed to replaceThirdBlock. The status must have a user,
 * or getId throws.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class DetailUserClickListener implements View.OnClickListener{

    final FragmentThirdBlockDetailWeibo owner;

    DetailUserClickListener(FragmentThirdBlockDetailWeibo owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("userinfo", owner.status.getUser());
        owner.replaceThirdBlock(FragmentThirdBlockProfile.class, args, owner.status.getUser().getId(), false);
    }
}

/*
 * Opens the author's profile from a status row's portrait, passing the user under "userinfo" and
 * the user's id to replaceThirdBlock. The row attaches it only while binding a status that has a
 * user.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class StatusPortraitClickListener implements View.OnClickListener{

    final DetailStatusItemView owner;
    private final Status status;

    StatusPortraitClickListener(DetailStatusItemView owner, Status status){
        this.owner = owner;
        this.status = status;
    }
    public void onClick(View v) {
        Bundle userArgument = new Bundle();
        userArgument.putSerializable("userinfo",
                status.getUser());
        owner.owner.replaceThirdBlock(FragmentThirdBlockProfile.class, userArgument, status.getUser().getId(), false);
    }
}

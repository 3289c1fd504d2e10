/*
 * Long press on a status row: the status is set as the detail fragment's forward target before the
 * forward options are shown, and returning true consumes the press.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;

class StatusLongClickListener implements View.OnLongClickListener{

    final DetailStatusItemView owner;
    private final Status status;
    StatusLongClickListener(DetailStatusItemView owner, Status status){
        this.owner = owner;
        this.status = status;
    }
    public boolean onLongClick(View v) {
        owner.owner.setForwardStatus(status);
        owner.owner.showForwardOptions(status);
        return true;
    }

}

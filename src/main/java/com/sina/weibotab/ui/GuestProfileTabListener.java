/*
 * Handles tab changes on the guest profile. It slides the indicator from the old tab's left edge
 * to the new one's with the value 300, then shows the intro or status fragment for the profile's
 * user in the timeline container and records the new tab.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;

class GuestProfileTabListener implements RadioGroup.OnCheckedChangeListener{

    final FragmentThirdBlockGuestProfile owner;
    GuestProfileTabListener(FragmentThirdBlockGuestProfile owner){
        this.owner = owner;
    }
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId of -1 means no tab has been recorded yet, so the slide starts from the intro
        // button.
        int lastId = owner.checkedId == -1 ? R.id.btn_intro : owner.checkedId;
        int lastLeft = owner.getView().findViewById(lastId).getLeft();
        int currentLeft = owner.getView().findViewById(checkedId).getLeft();
        owner.slideIndicator(lastLeft, currentLeft, 300);

        Bundle args = new Bundle();
        // The UserInfo is stored under its simple class name, "UserInfo", as the key.
        args.putSerializable(UserInfo.class.getSimpleName(), owner.userInfo);
        switch (checkedId) {
            case R.id.btn_intro:
                owner.replaceFragmentInContainer(FragmentThirdBlockProfileIntro.class, R.id.thirdblock_timeline, args);
                break;
            case R.id.btn_status:
                owner.replaceFragmentInContainer(FragmentThirdBlockGuestUserStatus.class, R.id.thirdblock_timeline, args);
                break;
        }
        // This is updated last, after the slide has used the old value; it is also stored for ids
        // the switch ignores.
        owner.checkedId = checkedId;
    }

}

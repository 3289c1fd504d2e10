/*
 * Hides the soft keyboard for both the self-introduction and the screen-name fields, then asks the
 * fragment to show its picture options.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class ProfileSaveListener implements View.OnClickListener {
    final FragmentEditMyProfile fragment;

    ProfileSaveListener(FragmentEditMyProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WeiboUtils.setKeyboardVisible(this.fragment.weibo, this.fragment.selfIntroEdit, false);
        WeiboUtils.setKeyboardVisible(this.fragment.weibo, this.fragment.screenNameEdit, false);
        this.fragment.showPictureOptions();
    }
}

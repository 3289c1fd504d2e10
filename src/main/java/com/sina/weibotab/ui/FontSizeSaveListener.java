/*
 * Confirmation callback for the font size screen. onStart finishes the current activity, stores
 * savedFontSize under ZOOM_RADIO_KEY, then relaunches ActivityMain with FLAG_ACTIVITY_CLEAR_TOP so
 * the new size is used. onStop only navigates back, without saving.
 */
package com.sina.weibotab.ui;

import android.content.Intent;

class FontSizeSaveListener implements StartStopListener {
    final FragmentFontSize fragment;

    FontSizeSaveListener(FragmentFontSize fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStop() {
        this.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onStart() {
        this.fragment.getActivity().finish();
        this.fragment.appComponent.putInt(FragmentFontSize.ZOOM_RADIO_KEY, this.fragment.savedFontSize);
        Intent intent = new Intent().setClass(this.fragment.weibo, ActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.startActivity(intent);
    }
}

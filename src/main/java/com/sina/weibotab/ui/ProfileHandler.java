/*
 * Runs profile-screen UI steps by message code: hiding or showing the soft keyboard, checking a
 * tab button and realigning the tab footer. RemarkEditSpan posts code 200 to raise the keyboard on
 * the remark box, and code 201 after its popup closes to hide it; unknown codes are ignored.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;

import com.sina.weibotab.WeiboUtils;

class ProfileHandler extends Handler {
	final FragmentThirdBlockProfile profile;

    ProfileHandler(final FragmentThirdBlockProfile fragment) {
        profile = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 201:
            InputMethodManager imm = (InputMethodManager) profile.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the decor view's window token, so hiding works whichever view holds focus.
			imm.hideSoftInputFromWindow(profile.getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case 200:
            // focusedEditText is a static field shared with RemarkEditSpan, which sets it before
            // posting this code.
            WeiboUtils.setKeyboardVisible(profile.weibo, FragmentThirdBlockProfile.focusedEditText, true);
			break;

        case 100:
            View v = profile.getView();
            if (v != null) {
                // arg1 carries the id of the radio button to check; a detached fragment or an
                // unknown id is skipped quietly.
                RadioButton tabButton = (RadioButton) v.findViewById(msg.arg1);
                if (tabButton != null) {
                tabButton.setChecked(true);
                }
            }
			break;

        case 101:
            profile.alignFooterToIntro();
			break;
		}
	}
}

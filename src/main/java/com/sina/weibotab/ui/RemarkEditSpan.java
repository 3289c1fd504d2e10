/*
 * Makes the remark link open a small popup editor, save the edited remark through the weibo
 * object, and close again. A click inflates the popup, puts the current remark in the static
 * focusedEditText and posts code 200 so the profile handler raises the keyboard. Done or Send in
 * that box calls saveRemark through RemarkEditorActionListener, which clips, sends and dismisses;
 * the dismissal then posts code 201 to hide the keyboard.
 */
package com.sina.weibotab.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.io.UnsupportedEncodingException;

/**
 * 备注的链接事件，用于显示备注编辑输入框
 */
class RemarkEditSpan extends ClickableSpan implements PopupWindow.OnDismissListener {
	final FragmentThirdBlockProfile profile;

	RemarkEditSpan(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View widget) {
		View popupView = LayoutInflater.from(profile.weibo).inflate(
				R.layout.fragment_thirdblock_profile_smarkpop, null, true);
		// The popup is 200 by 100 dip converted to pixels, and the last argument makes it
		// focusable so the edit box can take input.
		profile.popupWindow = new PopupWindow(popupView,
                WeiboUtils.dipToPx(profile.weibo, 200), WeiboUtils.dipToPx(
						profile.weibo, 100), true);

        // Kept in a static field so ProfileHandler and saveRemark both reach the same box.
        FragmentThirdBlockProfile.focusedEditText = (EditText) popupView
                .findViewById(R.id.smark_text);
        FragmentThirdBlockProfile.focusedEditText.setText(profile.remark);

		Editable text = FragmentThirdBlockProfile.focusedEditText.getText();
		// Puts the cursor after the existing remark so typing continues from the end.
		Selection.setSelection(text, text.length());

		profile.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		profile.popupWindow.setOutsideTouchable(true);
		profile.popupWindow.showAsDropDown(widget);
		profile.popupWindow.setInputMethodMode(16);

        FragmentThirdBlockProfile.focusedEditText
				.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // This filter caps characters at MAX_LENGTH; saveRemark also caps gb2312 bytes, which is
        // stricter for two-byte characters.
        FragmentThirdBlockProfile.focusedEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						RemarkEditorActionListener.MAX_LENGTH) });
        FragmentThirdBlockProfile.focusedEditText
                .setOnEditorActionListener(new RemarkEditorActionListener(
                        this));
        // Removing first leaves only one pending keyboard request when the link is tapped several
        // times.
        profile.handler.removeMessages(200);
        profile.handler.sendEmptyMessageDelayed(200, 200);

        profile.popupWindow.setOnDismissListener(this);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Draws the span in the link colour but without an underline.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}

	/**
	 * Needs onClick to have run first, so that focusedEditText and popupWindow are set.
	 */
	final void saveRemark() {
        profile.remark = FragmentThirdBlockProfile.focusedEditText.getText()
                .toString();

		try {
			// A remark of 16 Chinese characters takes 32 bytes, over the limit of 30, so it is
			// clipped; 30 bytes or fewer pass unchanged.
			if (profile.remark.getBytes("gb2312").length > RemarkEditorActionListener.MAX_LENGTH) {
				byte[] prefix = new byte[RemarkEditorActionListener.MAX_LENGTH];
				byte[] clipped = profile.remark.getBytes("gb2312");
				for (int i = 0; i < RemarkEditorActionListener.MAX_LENGTH; i++) {
					prefix[i] = clipped[i];
				}
				int end = 0;
				while (end < RemarkEditorActionListener.MAX_LENGTH) {
					// Walks whole characters, where a byte with the high bit set starts a two-byte
					// character. With 16 Chinese characters end stops at 30, keeping 15; with "a"
					// and then 15 Chinese characters (31 bytes), end reaches 29 and the next pair
					// would pass 30, so "a" and 14 characters remain.
					int step = (clipped[end] & 0x80) != 0 ? 2 : 1;
					if (end + step > RemarkEditorActionListener.MAX_LENGTH) {
						break;
					}
					end += step;
				}
                profile.remark = new String(prefix, 0, end, "gb2312");
				profile.weibo
						.showToast("备注名最大长度为："
								+ RemarkEditorActionListener.MAX_LENGTH);
			}
		} catch (UnsupportedEncodingException e) {
			// If the charset is not available, the remark is sent without clipping.
			e.printStackTrace();
		}

        // The remark is sent even when it has not changed.
        profile.weibo.updateUserRemark(300,
                profile.getListener(), profile.userInfo.getId(), profile.remark);
        WeiboUtils.setKeyboardVisible(profile.weibo,
                FragmentThirdBlockProfile.focusedEditText, false);
		// Dismissing the popup fires onDismiss below.
		profile.popupWindow.dismiss();
	}

	@Override
	public void onDismiss() {
        // Hides the keyboard half a second later through code 201 on the profile handler.
        profile.handler.sendEmptyMessageDelayed(
                201, 500);
	}
}

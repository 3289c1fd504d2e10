/*
 * Saves the remark when the edit box reports Done or Send. MAX_LENGTH is used by RemarkEditSpan
 * both as the input filter's limit and as its byte limit when clipping.
 */
package com.sina.weibotab.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 处理备注编辑框的回车发送事件
 */
class RemarkEditorActionListener implements TextView.OnEditorActionListener {
	static final int MAX_LENGTH = 30;
	final RemarkEditSpan span;

	RemarkEditorActionListener(final RemarkEditSpan span) {
		this.span = span;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEND) {

			// 到此，我们得到了编辑好的备注，可以发送到网络了
			span.saveRemark();
			// Returning true marks the action as handled; other actions return false so the
			// default handling applies.
			return true;
		}
		return false;
	}
}

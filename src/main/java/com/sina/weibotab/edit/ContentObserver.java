/*
 * Counts the weighted length of text being edited and shows how much of the limit is left.
 * afterTextChanged computes the remaining allowance, writes it into the limit label, turns it red
 * when negative, and shows the clear icon unless nothing has been counted. When the count returns
 * to zero, the clear icon is hidden and the registered IEditTextChange listener is called, so
 * setListener must be called before the text can become empty.
 */
package com.sina.weibotab.edit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.R;

/**
 * 
 * 发广播编辑框的字数监控
 * 
 * 
 */
class ContentObserver implements TextWatcher {

	/**
	 * Read on every change, so a new value from setMAX_TEXT_LENGTH takes effect at the next edit.
	 */
	private int MAX_TEXT_LENGTH = 140;

	private Log log = LogFactory.getInstance(2);

	private IEditTextChange listener;

	private TextView limit;

	private ImageView clear;

	public ContentObserver(TextView limit, ImageView clear) {
		super();
		this.limit = limit;
		this.clear = clear;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		log.e("ContentObserver toString() = " + s.toString());
		int numFilter = MAX_TEXT_LENGTH - getContentLength(s.toString());
		limit.setText(String.valueOf(numFilter));
		// Remaining equals the maximum only when the weighted length is 0, as for an empty string.
		if (numFilter != MAX_TEXT_LENGTH) {
			if (numFilter < 0) {
				limit.setTextColor(Color.RED);
			} else {
				limit.setTextColor(limit.getResources().getColor(R.color.limit_text_normal));
			}
			this.clear.setVisibility(View.VISIBLE);
		} else {
			limit.setTextColor(limit.getResources().getColor(R.color.limit_text_normal));
			this.clear.setVisibility(View.INVISIBLE);
			listener.EditTextChange();
		}
	}

	public void setListener(IEditTextChange listener) {
		this.listener = listener;
	}

	/**
	 * Edit Callback
	 * 
	 * 
	 */
	interface IEditTextChange {
		void EditTextChange();
	}

	/**
	 * 获取微博编辑框的微博长度 汉字记为1，2个英文字符记为1 英文输入最大是140
	 */
	private int getContentLength(String text) {
		int total = 0;
		int len = text.length();
		char ch;
		// Each UTF-16 unit counts 2 when its value exceeds 255 and 1 otherwise, and the total is
		// halved and rounded up: "ab中" gives 1+1+2=4, which is 2; "abc" gives 3, which is 2.
		for (int i = 0; i < len; i++) {
			ch = (char) text.codePointAt(i);
			if (ch > 255) {
				total += 2;
			} else {
				total += 1;
			}
		}
		total = (int) Math.ceil(total / 2.0);
		return total;
	}

	public int getCurrentTextLength(String s) {
		// Returns the remaining allowance, not the length; -1 comes back only when a
		// NumberFormatException is caught.
		int numFilter = -1;
		try {
			numFilter = MAX_TEXT_LENGTH - getContentLength(s);
		} catch (NumberFormatException e) {

		}
		return numFilter;
	}

	/**
	 * 重置编辑框最大长度
	 * 
	 * @param maxTextLength
	 */
	public void setMAX_TEXT_LENGTH(int maxTextLength) {
		this.MAX_TEXT_LENGTH = maxTextLength;
	}

}

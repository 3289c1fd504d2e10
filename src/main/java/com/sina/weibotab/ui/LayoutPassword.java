package com.sina.weibotab.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sina.weibotab.R;

/**
 * 密码输入框和它的清除按钮 (layout_password).
 */
public class LayoutPassword extends RelativeLayout {

	EditText inputField;

	public LayoutPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inputField = (EditText) findViewById(R.id.passwd);
		findViewById(R.id.btn_clear_password).setOnClickListener(new ClearPasswordClickListener(this));
	}
}

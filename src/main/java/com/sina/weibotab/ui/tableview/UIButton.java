/*
 * A one-row table button: the title, subtitle and image of its UIButton attributes, laid out as a
 * single table row; a click goes to its actionListener.
 */
package com.sina.weibotab.ui.tableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibotab.R;

public class UIButton extends LinearLayout {

	UIButtonActionListener actionListener;

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		View row = LayoutInflater.from(context).inflate(R.layout.tableview_cell_single, this, false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIButton);
		TextView title = (TextView) row.findViewById(R.id.title);
		title.setText(a.getString(R.styleable.UIButton_title));
		title.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.UIButton_image), null, null, null);
		TextView subtitle = (TextView) row.findViewById(R.id.subtitle);
		subtitle.setText(a.getString(R.styleable.UIButton_subtitle));
		subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ? View.GONE : View.VISIBLE);
		a.recycle();
		row.setOnClickListener(new UIButtonClickListener(this));
		addView(row);
	}
}

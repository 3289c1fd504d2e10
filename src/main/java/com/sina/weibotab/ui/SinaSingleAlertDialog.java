/*
 * Shows a frameless dialog with an optional title, a message and one button. A click on that
 * button goes to the RequestDoneListener when one was given, and otherwise only dismisses the
 * dialog.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibotab.R;

/**
 * sina alert dialog with a single button
 *
 */
public class SinaSingleAlertDialog extends AbstractBaseDialogFragment implements View.OnClickListener {

	private String title;
	private String message;
	private RequestDoneListener listener;

	/**
	 * No-argument constructor for framework re-creation; an instance made this way has a null
	 * title, message and listener.
	 */
	public SinaSingleAlertDialog() {
	}

	public SinaSingleAlertDialog(String title, String message, RequestDoneListener listener) {
		this.title = title;
		this.message = message;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style is set before super.onCreate, so it is already in place when the dialog is
		// built.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_sina_alert_dialog);
		View view = inflater.inflate(R.layout.layout_sina_single_alert_dialog, container);
		// A null or empty title leaves the layout's own title text unchanged.
		if (!TextUtils.isEmpty(title)) {
			((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		}
		((TextView) view.findViewById(R.id.alert_text)).setText(message);
		view.findViewById(R.id.btn_positive).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// With a listener the dialog does not dismiss itself; closing it is left to onRequestDone.
		if (listener != null) {
			listener.onRequestDone();
		} else {
			dismiss();
		}
	}
}

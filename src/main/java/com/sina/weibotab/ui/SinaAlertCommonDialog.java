/*
 * Dialog fragment showing a title, a message and two buttons. The positive button fires an
 * ACTION_VIEW intent for a stored URL; the negative one just closes. Values come from the
 * three-argument constructor. A recreated instance is built through the empty constructor and
 * reads them back from the bundle written in onSaveInstanceState. Both buttons end in dismiss.
 */
package com.sina.weibotab.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibotab.R;

/**
 * 通用
 * 
 */
public class SinaAlertCommonDialog extends AbstractBaseDialogFragment implements
		View.OnClickListener {

	/**
	 * Keys shared by onSaveInstanceState and onActivityCreated; they must stay identical in both
	 * places.
	 */
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_ALERT_MSG = "key_alert_msg";
	private static final String KEY_URL = "key_url";

	public String getMessage() {
		return message;
	}

	public void setMessage(String content) {
		this.message = content;
	}

	private String message;
	private String title;
	private String url;

	/**
	 * Used by the framework on recreation; the fields stay null until onActivityCreated restores
	 * them from the bundle.
	 */
	public SinaAlertCommonDialog() {
	}

	public SinaAlertCommonDialog(String title, String message, String url) {
		// All three values are required and an empty one throws at once, so a freshly built dialog
		// always has a URL to open.
		if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)){
			throw new IllegalArgumentException("SinaAlertCommonDialog illegal argument");
		}
		this.message = message;
		this.title = title;
		this.url =url;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// On recreation the bundle values replace whatever the constructor set.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString(KEY_TITLE);
			message = savedInstanceState.getString(KEY_ALERT_MSG);
			url = savedInstanceState.getString(KEY_URL);
		}

		// An empty title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(title)) {
			TextView textView = ((TextView) getView().findViewById(R.id.dialog_title));
			textView.setText(title);
		}

		getView().findViewById(R.id.btn_positive).setOnClickListener(this);
		getView().findViewById(R.id.btn_negative).setOnClickListener(this);


		TextView alertText = ((TextView) getView().findViewById(R.id.alert_text));
		alertText.setText(message);
		// The views are bound before super runs.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		// Both handled ids fall through to the shared dismiss call below.
		switch (v.getId()) {
		case R.id.btn_positive:
			// 跳转网址
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The stored URL becomes the intent's data; the system picks the activity that views
			// it.
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			startActivity(intent);
			break;
		case R.id.btn_negative:
			break;
		default:
			// Only the two buttons register this listener, so any other id means a wiring error.
			throw new IllegalArgumentException();
		}
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setStyle must run before the dialog is created to take effect, hence before
		// super.onCreate.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 强制设置背景
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_sina_alert_dialog);
		return inflater
				.inflate(R.layout.layout_sina_alert_dialog, container);
	}
	
	@Override
    public void onDestroyView() {
        // Matters only with retain instance on: detaching the dismiss listener stops the dialog's
        // teardown during recreation from dismissing the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Values are written after super so they sit in the same bundle that onActivityCreated
		// reads.
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE, title);
		outState.putString(KEY_ALERT_MSG, message);
		outState.putString(KEY_URL, url);
	}

}

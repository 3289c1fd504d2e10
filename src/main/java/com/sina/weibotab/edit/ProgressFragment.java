/*
 * Spinner dialog whose message is the EXTRA_DIALOG_TITLE string from the fragment arguments, so
 * arguments must be set before it is shown.
 */
package com.sina.weibotab.edit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 发送中的进度框，文字取自参数 EXTRA_DIALOG_TITLE
 */
public class ProgressFragment extends DialogFragment {
	/**
	 * The no-argument constructor is the one the fragment manager calls when it recreates the
	 * fragment.
	 */
	public ProgressFragment() {
	}

	/** 宿主在 onCreateDialog 时由 getActivity() 取得 */
	public ProgressFragment(AbstractBaseEditActivity activity) {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getArguments().getString(AbstractBaseEditActivity.EXTRA_DIALOG_TITLE));
		return dialog;
	}
}

/*
 * Collects report text in a centered popup and sends it through the application's report call for
 * one target id. The constructor builds the views in initViews, then configures the popup in
 * initPopup. ReportSubmitListener checks the text and calls submitReport. onResult or onError for
 * the request id then dismisses the popup and shows a toast. Helper listeners in this package read
 * and write the package-private fields contentEdit, editTouched, submitEnabled and weibo.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sina.log.Logger;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

public class ReportDialog implements Callback {
    /**
     * Tags the report request so the callbacks react only to its own response.
     */
    private static final int REPORT_REQUEST_ID = 100;

    private PopupWindow popup;
    EditText contentEdit;
    private Button confirmButton;

    final Weibo weibo;
    private final String targetId;

    InputMethodManager inputMethodManager;
    protected Logger reportService = LogManager.getLogger(LogManager.CHANNEL_2);
    boolean editTouched = false;
    /**
     * Returned by isEnabled, and ReportSubmitListener sets it true on each confirm click.
     */
    boolean submitEnabled = true;
    private final View.OnClickListener editClickListener = new ReportEditClickListener(this);

    public ReportDialog(Weibo weibo, String targetId) {
        this.weibo = weibo;
        this.targetId = targetId;

        // Order matters: initPopup configures the PopupWindow that initViews creates, so swapping
        // the calls would dereference a null popup.
        initViews(weibo);
        initPopup();
    }

    private void initPopup() {
        // Fixed at 400 by 250 dp and converted to pixels for the current screen.
        popup.setWidth(WeiboUtils.dipToPx(weibo, 400));
        popup.setHeight(WeiboUtils.dipToPx(weibo, 250));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        inputMethodManager = (InputMethodManager) weibo.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        popup.setOnDismissListener(new ReportDismissListener(this));
        // Adjust-resize lets the popup be resized, instead of covered, when the soft keyboard
        // opens for the edit field.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ReportTouchListener returns false, so touches pass on to the popup's normal handling.
        popup.setTouchInterceptor(new ReportTouchListener(this));
    }

    public String getReportText() {
        return contentEdit.getText().toString();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public EditText getEditText() {
        return contentEdit;
    }

    @Override
    public boolean isEnabled() {
        return submitEnabled;
    }

    @Override
    public void onError(int id, Throwable error) {
        if (id == REPORT_REQUEST_ID) {
            // Either outcome closes the popup first, which also hides the keyboard through
            // ReportDismissListener, and a toast then reports failure or success.
            popup.dismiss();
            weibo.showToastRes(R.string.report_failed);
        }
    }

    @Override
    public void onResult(int id, Object result) {
        if (id == REPORT_REQUEST_ID) {
            popup.dismiss();
            weibo.showToastRes(R.string.report_successed);
        }
    }

    private void initViews(Context ctx) {
        popup = new PopupWindow(ctx);

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.view_report, null);
        contentEdit = (EditText) contentView.findViewById(R.id.remrak_edit);
        confirmButton = (Button) contentView.findViewById(R.id.remrak_confirm);
        contentEdit.requestFocus();
        contentEdit.setOnClickListener(editClickListener);
        confirmButton.setOnClickListener(new ReportSubmitListener(this));
        popup.setContentView(contentView);
    }

    final void submitReport() {
        // Passes targetId twice along with the fixed codes 1 and 3, whose meaning lies in
        // Weibo.report. The answer comes back to onResult or onError tagged with
        // REPORT_REQUEST_ID.
        weibo.report(REPORT_REQUEST_ID, this, targetId, contentEdit.getText().toString(), 1, targetId, 3);
    }

    public void show(View parent, String text) {
        // Each show resets editTouched and places the cursor after any prefilled text, so "abc"
        // puts it at 3; null or empty text clears the field.
        editTouched = false;
        if (!TextUtils.isEmpty(text)) {
            contentEdit.setText(text);
            contentEdit.setSelection(text.length());
        } else {
            contentEdit.setText("");
            contentEdit.setSelection(0);
        }
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

}

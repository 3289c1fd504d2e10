/*
 * Shows a centred popup where the user types a reason for reporting the status given to the
 * constructor. Confirm sends any non-blank text through the hosting Weibo's report call, with this
 * object as the callback. When onResult or onError receives that request id, the popup is
 * dismissed and a toast is shown. isValidate, which isEnabled returns, is set true on each confirm
 * and false on each dismissal. The constructor must build the popup before configuring it, and
 * showInCenter resets the text and the keyboard flag for each showing.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sina.debug.Log;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

public class ReportHelper implements Callback {

    protected Log log = LogFactory.getInstance(2);

    private Button confirm;
    private EditText mEdit;
    private final Weibo mContext;
    private final String status_id;
    InputMethodManager imm;

    private static final int ID_REPORT = 100;
    private PopupWindow mPopupWindow;
    private boolean isInputActivie = false;
    private boolean isValidate = true;

    public ReportHelper(Weibo context, String status_id) {
        this.mContext = context;
        this.status_id = status_id;
        // Must run first: it creates mPopupWindow, which configurePopupWindow dereferences
        // straight away.
        prepareCompnent(context);
        configurePopupWindow();
    }

    private void configurePopupWindow() {
        // 400 x 250 dip, converted to pixels for the current screen density.
        mPopupWindow.setWidth(WeiboUtils.dipToPx(mContext, 400));
        mPopupWindow.setHeight(WeiboUtils.dipToPx(mContext, 250));
        mPopupWindow.setOutsideTouchable(true);
        // Focusable so the edit box inside the popup can take keyboard input.
        mPopupWindow.setFocusable(true);

        imm = (InputMethodManager) mContext.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After dismissal isEnabled reports false until the user confirms again.
                isValidate = false;

                // hide the soft keyboard if the user brought it up by touching the edit box
                if (isInputActivie) {
                    // toggleSoftInput flips the keyboard state rather than forcing it hidden, so
                    // it is guarded by the flag that records a touch on the edit box.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch on the popup installs a fresh edit-box listener. It only records that
                // the edit box was touched and returns false so focus and cursor handling still
                // run.
                mEdit.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        isInputActivie = true;
                        return false;
                    }
                });
                // Returning false lets the popup handle the touch as usual.
                return false;
            }
        });
    }

    public String getReportContent() {
        return mEdit.getText().toString();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public EditText getEditText() {
        return mEdit;
    }

    @Override
    public boolean isEnabled() {
        return isValidate;
    }

    @Override
    public void onError(int requestId, Throwable e) {
        // Only replies tagged ID_REPORT are handled; any other request id is ignored.
        switch (requestId) {
            case ID_REPORT:
                mPopupWindow.dismiss();
                mContext.showToastRes(R.string.report_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int requestId, Object result) {
        switch (requestId) {
            case ID_REPORT:
                mPopupWindow.dismiss();
                mContext.showToastRes(R.string.report_successed);
                break;
            default:
                break;
        }
    }

    private void prepareCompnent(Context context) {
        mPopupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_report, null);

        mEdit = (EditText) view.findViewById(R.id.remrak_edit);
        confirm = (Button) view.findViewById(R.id.remrak_confirm);
        mEdit.requestFocus();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabled before sending, so the reply is accepted even if the popup was
                // dismissed earlier.
                isValidate = true;
                // Empty or all-whitespace text is rejected: "   " matches \s+ and gets the toast,
                // while " a" is sent.
                if (!mEdit.getText().toString().isEmpty()
                        && !mEdit.getText().toString().matches("\\s+")) {
                    sendReportReason();
                    // Cleared only after sendReportReason has already read the text.
                    mEdit.setText("");
                } else {
                    mContext.showToast("举报内容不能为空");
                }
            }
        });

        mPopupWindow.setContentView(view);
    }

    private void sendReportReason() {
        // Passes status_id twice plus fixed arguments. ID_REPORT and this route the reply back to
        // onResult or onError.
        mContext.report(ID_REPORT, this, status_id, mEdit.getText().toString(), 1, status_id, 3);
    }

    public void showInCenter(View anchor, String remark) {
        // Reset each showing, so dismissal toggles the keyboard only if the edit box was touched
        // this time.
        isInputActivie = false;

        // A prefilled remark gets its cursor at the end; otherwise the box is emptied.
        if (!TextUtils.isEmpty(remark)) {
            mEdit.setText(remark);
            mEdit.setSelection(remark.length());
        } else {
            mEdit.setText("");
            mEdit.setSelection(0);
        }
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}

/*
 * Decides whether the disclaimer dialog appears and builds it. show() reads the prompt preference
 * file. If the user chose not to be reminded, it calls onAgree at once; otherwise showDialog
 * builds a dialog whose buttons and back key report the answer through the listener classes.
 * PositiveClickListener writes the same preference that show() reads.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sina.weibotab.R;

public class DisclaimerHelper {
    /** preference文件和其中的项 */
    private static final String PREF_NAME = "sp_prompt";
    private static final String KEY_LOCATION = "prompt_location";
    private static final String KEY_ALBUM = "prompt_album";
    private static final String KEY_CAMERA = "prompt_camera";
    /**
     * Read with a default of true, so the dialog appears until PositiveClickListener stores false
     * for this key. That class uses literal strings, so they must match these constants.
     */
    private static final String KEY_SPECIAL = "prompt_special";
    
    /**
     * 是否显示免责申明，整个程序统一个开关
     */
    private static final boolean SHOW_DISCLAIMER = true;

    /**
     * 按类型弹出免责申明；用户已选择不再提醒时直接回调同意。
     * @param context
     * @param callback
     * @param warningType
     * @param url
     */
    public static void show(Context context, DisclaimerCallback callback, String warningType, String url) {
        // A null context returns without calling either callback method.
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Only the special warning type is handled: any other type returns with no dialog and no
        // callback, and a null type throws.
        if (warningType.equals("WARNING_SPECIAL")) {
            // 特殊处理不再提醒选项
            if (!prefs.getBoolean(KEY_SPECIAL, true)) {
                if (callback != null) {
                    callback.onAgree();
                }
            } else {
                // alert
                showDialog(context, callback);
            }
        }
    }

	/**
	 * The context must be an Activity, because its layout inflater is reached through a cast.
	 */
	private static void showDialog(Context context, DisclaimerCallback callback) {
		SearchKeyAwareDialog dialog = new SearchKeyAwareDialog(context);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.desclaim_layout, null);
		TextView showMessage = (TextView) view.findViewById(R.id.showmessage);
		CheckBox notPromptBox = (CheckBox) view
				.findViewById(R.id.not_prompt_next_time);
		showMessage.setText(R.string.warning_content);
		// 设置TextView可滚动的
		showMessage.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		dialog.setTitle(R.string.system_warning);
		dialog.setIcon(null);
		// The dialog is not cancelable, so it closes through its buttons, and back is caught by
		// BackKeyListener instead.
		dialog.setCancelable(false);
		dialog.setView(view);
		dialog.setOnKeyListener(new BackKeyListener(callback));

		String positive = context.getResources().getString(
				R.string.warning_agree);

		// The disagree text takes the first button slot and the agree text the second; the
		// checkbox is read only when agree is pressed.
		dialog.setButton(context.getResources().getString(
				R.string.warning_disagree), new NegativeClickListener(callback));
		dialog.setButton2(
				positive,
				new PositiveClickListener(callback,
						notPromptBox, context));

		dialog.show();

	}
    
}

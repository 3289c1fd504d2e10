/*
 * Callback that receives the clicked button view, invoked by UIButtonClickListener.
 */
package com.sina.weibotab.ui.tableview;

import android.view.View;

public interface UIButtonActionListener {
	void onButtonClick(View v);
}

/*
 * Turns a view click into an onButtonClick call on the button's actionListener, and does nothing
 * when no listener is set.
 */
package com.sina.weibotab.ui.tableview;

import android.view.View;

class UIButtonClickListener implements View.OnClickListener {

	final UIButton button;
	
	UIButtonClickListener(UIButton button) {
		this.button=button;
	}
	
	@Override
	public void onClick(View v) {
		if(button.actionListener!=null){
			button.actionListener.onButtonClick(button);
		}
	}

}

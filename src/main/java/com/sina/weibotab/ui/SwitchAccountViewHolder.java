/*
 * Holds the avatar, name, count and row layout views of one account item.
 */
package com.sina.weibotab.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SwitchAccountViewHolder {
	ImageView avatar;
	TextView nameView;
	TextView countView;
	RelativeLayout itemLayout;
}

package com.sina.weibotab.ui;

import android.widget.TextView;

/**
 * Holds a single text view reference for reuse with a recycled row.
 */
class ViewHolder {
	TextView text;
}

/*
 * View holder kept in a list row's tag, so a recycled row needs no findViewById lookup.
 */
package com.sina.weibotab.edit;

import android.widget.TextView;

	class AtItemHolder {
		TextView textView;
	}

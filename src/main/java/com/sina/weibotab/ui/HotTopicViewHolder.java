/*
 * Caches the label TextView of a recycled hot-topic row.
 */
package com.sina.weibotab.ui;

import android.widget.TextView;

class HotTopicViewHolder {
    HotTopicViewHolder() {
    }

    TextView label;
}

package com.sina.weibotab.edit;

import android.widget.TextView;

// referenced by: TopicAdapter

class ViewHolder {
    TextView textView;

}

package com.sina.weibotab.ui;

public interface PositionListener extends LoadMoreHandler {
    void onPositionChanged(int position);

    void onPositionRemoved(int position);
}

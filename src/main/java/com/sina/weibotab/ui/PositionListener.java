/*
 * Extends LoadMoreHandler with two button-click callbacks, each given an integer id.
 */
package com.sina.weibotab.ui;

public interface PositionListener extends LoadMoreHandler {
    void onNegativeButtonClick(int id);

    void onPositiveButtonClick(int id);
}

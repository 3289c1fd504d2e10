/*
 * Declares a read and write pair for an item's clickable flag.
 */
package com.sina.weibotab.ui.tableview;

public interface IListItem {
    boolean isClickable();

    void setClickable(boolean clickable);
}

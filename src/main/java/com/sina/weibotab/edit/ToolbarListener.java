/*
 * Callback pair with onShow and onHide notifications, neither taking arguments.
 */
package com.sina.weibotab.edit;

public interface ToolbarListener {
    public void onShow();

    public void onHide();
}

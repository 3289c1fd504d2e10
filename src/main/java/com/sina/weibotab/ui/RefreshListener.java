/*
 * A single no-argument onRefresh callback for implementers to receive.
 */
package com.sina.weibotab.ui;

public interface RefreshListener {
    public void onRefresh();
}

/*
 * Callback that receives a SetAdapter, an item position and the parent ViewGroup.
 */
package com.sina.weibotab.ui;

import android.view.ViewGroup;

public interface ViewBinder<T> {
    
    void onAdapterGetView(SetAdapter<T> setAdapter, int position, ViewGroup parent);
}

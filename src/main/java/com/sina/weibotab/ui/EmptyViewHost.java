/*
 * Offers two ways to attach an empty view: routed elsewhere, or set directly on the view.
 */
package com.sina.weibotab.ui;

import android.view.View;

public interface EmptyViewHost {
    void setEmptyViewDirect(View empty);

    void setEmptyView(View empty);
}

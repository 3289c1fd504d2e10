/*
 * Holds a grid cell's ImageView, stored as that view's tag for reuse.
 */
package com.sina.weibotab.component;

import android.widget.ImageView;

class ViewHolder {
    public ImageView image;
}

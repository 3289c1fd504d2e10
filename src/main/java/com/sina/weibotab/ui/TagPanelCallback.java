/*
 * Callbacks a tag panel calls to hide itself, select or show a tag, and set a shadow drawable.
 */
package com.sina.weibotab.ui;

public interface TagPanelCallback {
    void hide();

    void selectByName(String name);

    void setShadowDrawable(int shadowDrawable);

    void showTag(String name);
}

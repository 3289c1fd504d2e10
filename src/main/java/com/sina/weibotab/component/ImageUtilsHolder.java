/*
 * Holds the one ImageUtils, built when this class first initializes.
 */
package com.sina.weibotab.component;

class ImageUtilsHolder {
    static final ImageUtils instance = new ImageUtils();

    private ImageUtilsHolder() {
    }
}

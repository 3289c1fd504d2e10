/*
 * Holds the one ImagePicker, created when this class first loads.
 */
package com.sina.weibotab.component;

public class ImagePickerHolder {
    static ImagePicker instance = new ImagePicker();
}

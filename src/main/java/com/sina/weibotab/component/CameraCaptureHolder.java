/*
 * Holds the one CameraCapture, built when this class first initializes.
 */
package com.sina.weibotab.component;

class CameraCaptureHolder {

    static final CameraCapture instance = new CameraCapture();

    private CameraCaptureHolder() {}
}

/*
 * Launches the system camera to take a photo saved to a caller-supplied Uri. It starts from either
 * a support Fragment or an Activity, so the result returns to that caller's onActivityResult under
 * REQUEST_CODE. One shared instance is handed out through CameraCaptureHolder.
 */
package com.sina.weibotab.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class CameraCapture {

    public static final int REQUEST_CODE = 1000;

    public static CameraCapture getInstance() {
        return CameraCaptureHolder.instance;
    }

    CameraCapture() {}

    /**
     * Returns false without launching when external storage is not mounted or uri is null. Any
     * object other than a support Fragment or an Activity throws IllegalArgumentException.
     */
    public boolean startCamera(Object fragmentOrActivity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            return false;
        }
        if (fragmentOrActivity instanceof Fragment) {
            ((Fragment) fragmentOrActivity).startActivityForResult(intent, REQUEST_CODE);
        } else if (fragmentOrActivity instanceof Activity) {
            ((Activity) fragmentOrActivity).startActivityForResult(intent, REQUEST_CODE);
        } else {
            throw new IllegalArgumentException("Error Argument");
        }
        return true;
    }

}

/*
 * Opens the system gallery to pick an image on behalf of a support Fragment or an Activity,
 * through one shared instance.
 */
package com.sina.weibotab.component;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * <p>ImagePicker选取图片的工具类</p>
 * <p>使用单例模式</p>
 */
public class ImagePicker {

    /**
     * The chosen image comes back through that caller's onActivityResult with this request code.
     */
    public static final int PICK_REQUEST_CODE = 1001;

    ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return ImagePickerHolder.instance;
    }

    public void pickImage(Object object) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent,
                    PICK_REQUEST_CODE);
        } else if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, PICK_REQUEST_CODE);
        } else {
            // Any other caller type, null included, is rejected.
            throw new IllegalArgumentException("Error Argument");
        }
    }
}

/*
 * Maps the picture-source menu choice. Index 0 starts the camera, 1 opens the gallery, and any
 * other index is ignored.
 */
package com.sina.weibotab.ui;

class ProfileMenuListener implements IndexSelectListener {
    final FragmentEditMyProfile fragment;

    ProfileMenuListener(FragmentEditMyProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0:
                this.fragment.startCamera();
                return;
            case 1:
                this.fragment.startGallery();
                return;
            default:
                return;
        }
    }
}

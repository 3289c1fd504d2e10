/*
 * Shows a preview bitmap in a SinaImageView and then asks for the large image. After replacing and
 * fitting the bitmap, it shows the progress bar and posts message 101, which ImageHandler turns
 * into the large-image load 500 ms later.
 */
package com.sina.weibotab.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.sina.weibotab.R;

class StaticImageCallback implements ResultCallback {
    final SinaImageView view;

    StaticImageCallback(SinaImageView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable exception) {
        view.app.showToastRes(R.string.load_image_failed);
    }

    @Override
    public void onResult(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            view.recycleBitmap();
            view.bitmap = bitmap;
            view.bitmap.setDensity(view.getResources().getDisplayMetrics().densityDpi);
            // Narrow bitmaps get an extra zoom first: a 200 px wide progress bar and a 100 px wide
            // bitmap give a scale of 2 × 200 / 100 = 4.
            if (view.progressBar.getWidth() >= view.bitmap.getWidth()) {
                float initScale = 2f * view.progressBar.getWidth() / view.bitmap.getWidth();
                view.matrix.postScale(initScale, initScale);
            }

            view.fitInitialScale();
            view.fitToBounds();

            view.setImageBitmap(view.bitmap);
            view.setImageMatrix(view.matrix);

            // The bar stays visible so the large load that follows can report its progress into
            // it.
            view.progressBar.setVisibility(View.VISIBLE);
            view.loadHandler.sendEmptyMessageDelayed(101, 500L);
        }
    }
}

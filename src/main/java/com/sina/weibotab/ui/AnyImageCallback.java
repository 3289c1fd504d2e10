/*
 * Shows a loaded image in its SinaImageView as either an animated GIF or a static bitmap that is
 * fitted through the view's shared matrix. Only the view's imageUrl decides which, so the result
 * must match it: an InputStream for GIF URLs, and a Bitmap or an InputStream otherwise.
 */
package com.sina.weibotab.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.sina.weibotab.R;

import java.io.InputStream;

class AnyImageCallback implements ResultCallback {

    final SinaImageView view;

    AnyImageCallback(SinaImageView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable exception) {
        view.app.showToastRes(R.string.load_image_failed);
    }

    @Override
    public void onResult(Object result) {
        view.setBackgroundDrawable(null);
        // This is a substring test, so ".gif" anywhere in the URL, even in a query part, takes the
        // GIF path.
        if (view.imageUrl.contains(".gif")) {
            view.isGif = true;
        } else {
            view.isGif = false;
        }

        if (view.isGif) {
            if (view.progressBar != null) {
                view.progressBar.setVisibility(View.INVISIBLE);
            }

            view.setImageBitmap(null);
            view.setImageGif((InputStream) result);

        } else {
            Bitmap bitmap = null;
            if (result instanceof Bitmap) {
                bitmap = (Bitmap) result;
            } else if (result instanceof InputStream) {
                bitmap = BitmapFactory.decodeStream((InputStream) result);
            }

            // If BitmapFactory cannot decode the stream it returns null, and the old image and the
            // visible progress bar stay as they were.
            if (bitmap != null) {
                // The old bitmap is recycled before the field is overwritten, because afterwards
                // no reference to it remains.
                view.recycleBitmap();
                view.bitmap = bitmap;
                view.bitmap.setDensity(view.getResources().getDisplayMetrics().densityDpi);

                view.setImageBitmap(view.bitmap);
                // fitInitialScale and fitToBounds only adjust view.matrix, and the change takes
                // effect when setImageMatrix applies it.
                view.fitInitialScale();
                view.fitToBounds();
                view.setImageMatrix(view.matrix);

                if (view.progressBar != null) {
                    view.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}

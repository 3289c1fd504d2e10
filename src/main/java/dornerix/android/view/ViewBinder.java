/*
 * Sets an image or text on a view only when it would change, so repeated binding skips redundant
 * work. For images, the view's tag holds the last bound url and is compared with the new one.
 */
package dornerix.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import dornerix.Checks;
import dornerix.StringUtils;

public final class ViewBinder {
    private static boolean isTagEqual(ImageView imageView, String url) {
        Checks.checkNotNull(imageView);

        Object tag = imageView.getTag();

        // The tag counts as equal only when it is a String, the url is not blank, and both have
        // the same text; a blank url therefore rebinds every time.
        return (tag instanceof String) && !StringUtils.isBlank(url) && tag.equals(url);
    }

    public static void setBitmapIfChanged(ImageView imageView, Bitmap bmp, String url) {
        Checks.checkNotNull(imageView);

        if (!isTagEqual(imageView, url)) {
            imageView.setImageBitmap(bmp);
            imageView.setTag(url);
        }
    }
    
    public static void setDrawableIfChanged(ImageView imageView, Drawable draw, String url) {
        Checks.checkNotNull(imageView);

        if (!isTagEqual(imageView, url)) {
            imageView.setImageDrawable(draw);
            imageView.setTag(url);
        }
    }
    
    public static void setTextIfChanged(TextView view, String text) {
        Checks.checkNotNull(view);
        
        // A null text never equals the current text, so setText runs on each call.
        if (!(view.getText().toString()).equals(text)) {
            view.setText(text);
        }
    }
}

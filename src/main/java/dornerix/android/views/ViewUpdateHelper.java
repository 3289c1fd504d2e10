/*
 * Skips redundant view updates. An ImageView's tag holds the id of the image last set, and a
 * matching id means the new image is not applied. A TextView's text is set only when it differs
 * from the current text.
 */
package dornerix.android.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import dornerix.Asserts;
import dornerix.TextUtil;

/**
 * ViewUpdateHelper
 */
public final class ViewUpdateHelper {

	private static boolean isImageLoaded(ImageView iv, String id) {
		Asserts.notNull(iv);
		Object tag = iv.getTag();

		// A blank or null id never counts as loaded, so such calls always set the image and store
		// that id as the tag.
		return (tag instanceof String) && !TextUtil.isEmptyOrBlank(id) && tag.equals(id);
	}

	public static void setImageBitmap(ImageView iv, Bitmap bmp, String id) {

		Asserts.notNull(iv);

		if (!isImageLoaded(iv, id)) {// 判断是否已加载所预期的图片
			iv.setImageBitmap(bmp);
			iv.setTag(id);
		}
	}

	public static void setImageBitmap(ImageView iv, Drawable drawable, String id) {
		Asserts.notNull(iv);

		if (!isImageLoaded(iv, id)) {// 判断是否已加载所预期的图片
			iv.setImageDrawable(drawable);
			iv.setTag(id);
		}
	}

	public static void setTextViewText(TextView tv, String text) {
		Asserts.notNull(tv);

		// A null text never equals the current string, so it is always passed to setText.
		if (!tv.getText().toString().equals(text)) {
			tv.setText(text);
		}
	}
}

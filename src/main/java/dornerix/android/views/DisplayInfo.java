/*
 * Builds indented text dumps of a Display, its DisplayMetrics fields and the DENSITY_ constants.
 * Every line starts with "%1$s", filled in by String.format from the formatter. Each nested
 * section is built and formatted first with formatter plus "\t", so it sits one tab deeper. For
 * example, formatter "  " indents the metrics lines by "  \t". All Display dumps share one cached
 * DisplayMetrics, which display.getMetrics overwrites on each call.
 */
package dornerix.android.views;

import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Field;

import dornerix.Asserts;
import dornerix.Log;
import dornerix.android.graphics.PixelFormatHelper;
import dornerix.android.graphics.SurfaceHelper;
import dornerix.reflect.ClassEx;

/**
 * DisplayInfo
 */
public final class DisplayInfo {

	private static DisplayMetrics	displayMetrics;

	public static String printConstantDenstity(String formatter) {
		Field[] fields = ClassEx.getAllPSFFields(DisplayMetrics.class, "DENSITY_\\S+");
		// A null or empty field list yields a header with empty brackets and leaves the formatter
		// unused.
		if (fields != null && fields.length != 0) {
			StringBuilder sb = new StringBuilder("SurfaceRotation CONSTANTS:[");

			for (Field f : fields) {
				try {
					sb.append("\n%1$s").append(f.getName()).append(" : ")
							.append(f.get(DisplayMetrics.class));
				} catch (Exception e) {
					Log.e(e);
				}
			}

			sb.append("\n%1$s]");

			return String.format(sb.toString(), formatter);
		} else {
			return "SurfaceRotation CONSTANTS:[]";
		}
	}

	public static String toStringForDisplay(Display display, String formatter) {
		Asserts.notNull(display);
		// The shared metrics object is refilled here, and later nested calls read those values.
		display.getMetrics(getDisplayMetrics());

		Field[] fields = ClassEx.getAllPNSNFFields(DisplayMetrics.class);

		String s;
		// If DisplayMetrics yields no fields, the whole dump is "display:{}" and no display values
		// are read.
		if (fields != null && fields.length != 0) {

			StringBuilder sb = new StringBuilder("display:{");
			sb.append("\n%1$sid : ").append(display.getDisplayId());
			sb.append("\n%1$swidth : ").append(display.getWidth());
			sb.append("\n%1$sheight : ").append(display.getHeight());
			sb.append("\n%1$sorientation : ").append(display.getOrientation());
			sb.append("\n%1$s")
					.append(SurfaceHelper.toFullString(new StringBuilder(String.valueOf(formatter))
							.append("\t").toString()));
			sb.append("\n%1$spixel format : ").append(display.getPixelFormat());
			sb.append("\n%1$s")
					.append(PixelFormatHelper
							.toFullString(new StringBuilder(String.valueOf(formatter)).append("\t")
									.toString()));
			sb.append("\n%1$srefresh rate[帧每秒(fps)] : ").append(display.getRefreshRate());
			sb.append("\n%1$s").append(
					toStringForDisplayMetrics(getDisplayMetrics(),
							new StringBuilder(String.valueOf(formatter)).append("\t").toString()));
			sb.append("\n%1$s}");

			// The nested sections were already formatted, so only this level's "%1$s" markers
			// remain, and they become formatter.
			s = String.format(sb.toString(), formatter);
		} else {
			s = "display:{}";
		}

		return s;
	}

	public static String toStringForDisplayMetrics(DisplayMetrics dm, String formatter) {
		Field[] fields = ClassEx.getAllPNSNFFields(DisplayMetrics.class);

		// A null metrics object or an empty field list returns "DisplayMetrics:{}" without
		// formatting.
		if (dm == null || fields == null || fields.length == 0) {
			return "DisplayMetrics:{}";
		}

		StringBuilder sb = new StringBuilder("DisplayMetrics:{");

		for (Field f : fields) {
			try {
				// Instance field values are read from dm itself, so this works for any metrics
				// object, not just the cached one.
				sb.append("\n%1$s").append(f.getName()).append(" : ").append(f.get(dm));
			} catch (Exception e) {
				Log.e(e);
			}
		}

		sb.append("\n%1$s")
				.append(printConstantDenstity(new StringBuilder(String.valueOf(formatter)).append(
						"\t").toString())).append("\n%1$s}");

		return String.format(sb.toString(), formatter);
	}

	/**
	 * Created once, on first use, and reused after that; synchronized so only one instance is
	 * made.
	 */
	private static synchronized DisplayMetrics getDisplayMetrics() {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
		}

		return displayMetrics;
	}

}

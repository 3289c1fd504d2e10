/*
 * Builds a multi-line listing of the fields ClassEx.getAllPSFFields returns for PixelFormat, as
 * "name : value" lines. Each line starts with "%1$s", which String.format then fills with the
 * caller's formatter, so "\t" indents every line.
 */
package dornerix.android.graphics;

import android.graphics.PixelFormat;

import java.lang.reflect.Field;

import dornerix.Log;
import dornerix.reflect.ClassEx;

/**
 * PixelFormatHelper
 * 
 * 列出PixelFormat中定义的常量名及其值
 * 
 */
public class PixelFormatHelper {

	/**
	 * 列出PixelFormat中的所有常量名, 以方便查阅
	 */
	public static String toFullString() {
		return toFullString("");
	}

	/**
	 * 列出PixelFormat中的所有常量名, 以方便查阅
	 */
	public static String toFullString(String formatter) {

		Field[] fields = ClassEx.getAllPSFFields(PixelFormat.class);

		if (fields != null && fields.length != 0) {
			StringBuilder sb = new StringBuilder("PixelFormat CONSTANTS:[");

			for (Field f : fields) {
				try {
					sb.append("\n%1$s").append(f.getName()).append(" : ")
							.append(f.get(PixelFormat.class));
				} catch (Exception e) {
					// The prefix, name and " : " are appended before f.get runs, so a failing
					// field keeps its line with no value.
					Log.e(e);
				}
			}

			sb.append("\n%1$s]");

			return String.format(sb.toString(), formatter);
		} else {
			// Nothing is formatted here, so the formatter is ignored.
			return "PixelFormat CONSTANTS:[]";
		}

	}
}

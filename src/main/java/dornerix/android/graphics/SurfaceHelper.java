/*
 * Lists the ROTATION_ fields of Surface as "name : value" lines. Each line starts with "%1$s",
 * which String.format replaces with the formatter, so a caller passing "\t" gets every line
 * indented once.
 */
package dornerix.android.graphics;

import android.view.Surface;

import java.lang.reflect.Field;

import dornerix.Log;
import dornerix.reflect.ClassEx;

/**
 * SurfaceHelper
 * 
 * 列出Surface中定义的ROTATION_常量名及其值
 * 
 */
public class SurfaceHelper {

	/**
	 * 列出SurfaceRotation中的所有常量名, 以方便查阅
	 */
	public static String toFullString() {
		return toFullString("");
	}
	
	/**
	 * 列出SurfaceRotation中的所有常量名, 以方便查阅
	 */
	public static String toFullString(String formatter) {

		// The pattern keeps only names that start with "ROTATION_" and are followed by at least
		// one non-space character.
		Field[] fields = ClassEx.getAllPSFFields(Surface.class, "ROTATION_\\S+");

		if (fields != null && fields.length != 0) {
			StringBuilder sb = new StringBuilder("SurfaceRotation CONSTANTS:[");

			for (Field f : fields) {
				try {
					sb.append("\n%1$s").append(f.getName()).append(" : ")
							.append(f.get(Surface.class));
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
}

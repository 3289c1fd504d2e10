/*
 * Renders each component of an android Uri as a multi-line brace block for debugging, with every
 * line prefixed by indent. It builds one format string in which %1$s marks each place for the
 * indent and then calls String.format once. Component values pass through esc first, so any % they
 * contain is not read as a format specifier.
 */
package dornerix.android;

import android.net.Uri;

import dornerix.CollectionUtil;

public class UriHelper {
	public static String toFullString(Uri uri) {
		return toFullString(uri, "");
	}

	public static String toFullString(Uri uri, String indent) {
		String result;
		if (uri == null) {
			// Formats to "null"; the indent argument is not used in this case.
			result = String.format("null", indent);
		} else {
			StringBuilder sb = new StringBuilder("%1$s{");
			sb.append("\n%1$s Scheme:").append(esc(uri.getScheme()));
			sb.append("\n%1$s SchemeSpecificPart:").append(
					esc(uri.getSchemeSpecificPart()));
			sb.append("\n%1$s Authority:").append(esc(uri.getAuthority()));
			sb.append("\n%1$s Host:").append(esc(uri.getHost()));
			sb.append("\n%1$s UserInfo:").append(esc(uri.getUserInfo()));
			sb.append("\n%1$s Port:").append(uri.getPort());
			sb.append("\n%1$s Path:").append(esc(uri.getPath()));
			// Segments are nested one tab deeper than the surrounding lines.
			sb.append("\n%1$s segments:").append(
					esc(CollectionUtil.toString(
							uri.getPathSegments(), indent + "\t")));
			sb.append("\n%1$s Query:").append(esc(uri.getQuery()));
			sb.append("\n%1$s Fragment:").append(esc(uri.getFragment()))
					.append("\n%1$s}\n");
			result = String.format(sb.toString(), indent);
		}
		return result;
	}

	private static String esc(Object o) {
		// String.valueOf turns null into "null", and doubling % means "a%20b" becomes "a%%20b",
		// which String.format turns back into "a%20b".
		return String.valueOf(o).replace("%", "%%");
	}
}

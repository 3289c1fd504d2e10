package dornerix.android;

import android.net.Uri;

import dornerix.CollectionUtil;

public class UriHelper {
	public static String toFullString(Uri mUri) {
		return toFullString(mUri, "");
	}

	public static String toFullString(Uri mUri, String mTab) {
		String s;
		if (mUri == null) {
			s = String.format("null", mTab);
		} else {
			StringBuilder sb = new StringBuilder("%1$s{");
			sb.append("\n%1$s Scheme:").append(esc(mUri.getScheme()));
			sb.append("\n%1$s SchemeSpecificPart:").append(
					esc(mUri.getSchemeSpecificPart()));
			sb.append("\n%1$s Authority:").append(esc(mUri.getAuthority()));
			sb.append("\n%1$s Host:").append(esc(mUri.getHost()));
			sb.append("\n%1$s UserInfo:").append(esc(mUri.getUserInfo()));
			sb.append("\n%1$s Port:").append(mUri.getPort());
			sb.append("\n%1$s Path:").append(esc(mUri.getPath()));
			sb.append("\n%1$s segments:").append(
					esc(CollectionUtil.toString(
							mUri.getPathSegments(), mTab + "\t")));
			sb.append("\n%1$s Query:").append(esc(mUri.getQuery()));
			sb.append("\n%1$s Fragment:").append(esc(mUri.getFragment()))
					.append("\n%1$s}\n");
			s = String.format(sb.toString(), mTab);
		}
		return s;
	}

	private static String esc(Object o) {
		return String.valueOf(o).replace("%", "%%");
	}
}

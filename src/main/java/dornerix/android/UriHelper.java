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
			sb.append("\n%1$s Scheme:").append(mUri.getScheme());
			sb.append("\n%1$s SchemeSpecificPart:").append(
					mUri.getSchemeSpecificPart());
			sb.append("\n%1$s Authority:").append(mUri.getAuthority());
			sb.append("\n%1$s Host:").append(mUri.getHost());
			sb.append("\n%1$s UserInfo:").append(mUri.getUserInfo());
			sb.append("\n%1$s Port:").append(mUri.getPort());
			sb.append("\n%1$s Path:").append(mUri.getPath());
			sb.append("\n%1$s segments:").append(
					CollectionUtil.toString(
							mUri.getPathSegments(), mTab + "\t"));
			sb.append("\n%1$s Query:").append(mUri.getQuery());
			sb.append("\n%1$s Fragment:").append(mUri.getFragment())
					.append("\n%1$s}\n");
			s = String.format(sb.toString(), mTab);
		}
		return s;
	}
}

package dornerix.android;

import android.os.Bundle;

import java.util.Iterator;

public class BundleUtil {
	/**
	 * Build a string representation of {@link Bundle Bundle}.
	 *
	 * @param bundle The {@link Bundle Bundle} to build string representation of
	 * @return A string representation of the the specified {@link Bundle Bundle}
	 * @see #bundleToString(Bundle, String)
	 */
    public static String bundleToString(Bundle bundle) {
        return bundleToString(bundle, "");
    }

	/**
	 * Build a string representation of {@link Bundle Bundle}.
	 *
	 * @param bundle The {@link Bundle Bundle} to build string representation of
	 * @return A string representation of the the specified {@link Bundle Bundle}
	 * @see #bundleToString(Bundle)
	 */
    public static String bundleToString(Bundle bundle, String prefixes) {
        String str;
        if (bundle == null) {
            str = String.format("null", new Object[] { prefixes });
        } else if (bundle.size() == 0) {
            str = String.format("[]", new Object[] { prefixes });
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("%1$s[");
            Iterator iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = String.valueOf(bundle.get(key));
                value = value.replaceAll("%", "%%");
                builder.append("\n%1$s ").append(String.valueOf(key).replaceAll("%", "%%")).append("  :  ").append(value);
            }
            builder.append("\n%1$s]");
            str = String.format(builder.toString(), new Object[] { prefixes });
        }
        return str;
    }
}

/*
 * Renders a Bundle as an indented, bracketed multi-line list of "key  :  value" lines.
 */
package dornerix.android;

import android.os.Bundle;

public class BundleHelper {
    public static String toFullString(Bundle bundle) {
        return toFullString(bundle, "");
    }

    /**
     * %1$s marks every spot the indent goes, and % in keys and values is doubled so String.format
     * prints them literally. A null bundle gives "null" and an empty one gives "[]", with no
     * indent.
     */
    public static String toFullString(Bundle bundle, String indent) {
        if (bundle == null) {
            return String.format("null", indent);
        } else {
            int size = bundle.size();
            if (size == 0) {
                return String.format("[]", indent);
            } else {
                StringBuilder sb = new StringBuilder(
                        "%1$s[");
                for (String key : bundle.keySet()) {
                    sb.append("\n%1$s ").append(String.valueOf(key).replaceAll("%", "%%")).append("  :  ").append(String.valueOf(bundle.get(key)).replaceAll("%", "%%"));
                }
                sb.append("\n%1$s]");
                return String.format(sb.toString(), indent);
            }
        }
    }
}

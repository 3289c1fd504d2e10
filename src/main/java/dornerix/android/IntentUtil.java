package dornerix.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.List;

import dornerix.CollectionUtil;
import dornerix.reflect.ClassUtils;

public class IntentUtil {

    /**
     * Build a string representation of flags. The flags are integer
     * constants defined in {@link Intent Intent}. The difference between
     * this method and {@link #flagsToString(int, String)} is that the
     * latter can control all the subsequent lines' white-spaces.
     *
     * @param flags The flags to build string representation of
     * @return A string representation of the specified flags
     *
     * @see #flagsToString(int, String)
     */
    public static String flagsToString(int flags) {
        return flagsToString(flags, "");
    }

    /**
     * Build a string representation of flags. The flags
     * are integer constants defined in {@link Intent Intent}. The white-spaces
     * which present at the beginning of subsequent lines can be specified by
     * {@code prefixes}.
     *
     * @param flags The flags to build string representation of
     * @param prefixes White-spaces present at the beginning of subsequent lines
     *
     * @return A string representation of the specified flags
     *
     * @see #flagsToString(int)
     */
    public static String flagsToString(int flags, String prefixes) {
        String result = "[]";
        if (flags == 0) return result;

        Field[] fields = ClassUtils.getPublicStaticFinalFieldsMatching(Intent.class, "FLAG_\\S+");
        if (fields != null && fields.length != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("%1$s[");
            for (Field field : fields) {
                try {
                    int f = field.getInt(Intent.class);
                    if ((flags & f) == f) {
                        builder.append("\n%1$s ")
                                .append(field.getName());
                    }
                } catch (Exception e) { dornerix.Logger.error(e); }
            }
            builder.append("\n%1$s]");
            result = String.format(builder.toString(), new Object[] { prefixes });
        }
        return result;
    }

    public static List queryActivities(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean canResolve(Context context, Intent intent) {
        List activities = queryActivities(context, intent);
        return activities.size() > 0;
    }

    /**
     * Build a string representation of {@link Intent Intent}. The difference
     * between this method and {@link #intentToString(Intent, String)} is that
     * the latter can control all the subsequent lines' white-spaces.
     *
     * @param intent The {@link Intent Intent} to build string representation of
     * @return A string representation of the specified {@link Intent Intent}
     *
     * @see #intentToString(Intent, String)
     */
    public static String intentToString(Intent intent) {
        return intentToString(intent, "");
    }

    /**
     * Build a string representation of {@link Intent Intent}
     * and logs it. White-spaces can be specified by {@code prefixes}.
     *
     * @param intent The {@link Intent Intent} to build string representation of
     * @param prefixes White-spaces present at the beginning of subsequent lines
     *
     * @return A string representation of the specified {@link Intent Intent}
     *
     * @see #intentToString(Intent)
     */
    public static String intentToString(Intent intent, String prefixes) {
        StringBuilder builder = new StringBuilder();
        builder.append(">>>>>>>>>>>>>>> IntentUtil::toString <<<<<<<<<<<<<<<");

        builder.append("\n%1$s ComponentName:").append(intent.getComponent());
        builder.append("\n%1$s Package:").append(intent.getPackage());
        builder.append("\n%1$s Action:").append(intent.getAction());
        String categoriesString = CollectionUtil.toString(intent.getCategories(), prefixes);
        builder.append("\n%1$s Categories:").append(categoriesString);

        Uri uri = intent.getData();
        String uriString = UriHelper.toFullString(uri, prefixes);
        builder.append("\n%1$s Uri:").append(String.valueOf(uriString).replace("%", "%%"));

        builder.append("\n%1$s DataString:").append(String.valueOf(intent.getDataString()).replace("%", "%%"));
        builder.append("\n%1$s Scheme:").append(intent.getScheme());
        builder.append("\n%1$s Type:").append(intent.getType());
        builder.append("\n%1$s Flags:").append(flagsToString(intent.getFlags(), prefixes));
        Bundle extras = intent.getExtras();
        String extrasString = BundleUtil.bundleToString(extras, prefixes);
        extrasString = extrasString.replaceAll("%", "%%");
        builder.append("\n%1$s Extras:").append(extrasString);

        dornerix.Logger.info(builder.toString());

        return String.format(builder.toString(), new Object[] { prefixes });
    }

}

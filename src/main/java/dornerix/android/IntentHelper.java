/*
 * Debug text for Intents: flag bits are named by reflecting over Intent's FLAG_ constants,
 * activity resolution goes through PackageManager, and toFullString dumps every field, drawing on
 * UriHelper, BundleHelper and CollectionsEx. Output is built with %1$s placeholders that one final
 * String.format fills with the indent, so nested text has its % signs doubled first.
 */
package dornerix.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.List;

import dornerix.CollectionsEx;
import dornerix.Log;
import dornerix.reflect.ClassEx;

public class IntentHelper {
    public static String flagsToString(int flags) {
        return flagsToString(flags, "");
    }

    /**
     * Zero flags, or no FLAG_ fields found, give "[]" without indent.
     */
    public static String flagsToString(int flags, String indent) {
        if (flags == 0) {
            return "[]";
        } else {
            Field[] flagFields = ClassEx.getAllPSFFields(
                    Intent.class, "FLAG_\\S+");
            if (flagFields == null || flagFields.length == 0) {
                return "[]";
            } else {
                StringBuilder sb = new StringBuilder(
                        "%1$s[");
                for (Field f : flagFields) {
                    try {
                        // The fields are static, so the object passed to getInt is ignored.
                        int value = f.getInt(Intent.class);
                        // Requires every bit of the constant: flags 0x3 matches constants 0x1, 0x2
                        // and 0x3 but not 0x5, and a zero-valued constant matches any flags.
                        if ((flags & value) == value) {
                            sb.append("\n%1$s ").append(f.getName());
                        }
                    } catch (Exception e) {
                        // A field that cannot be read is logged and skipped, so the rest still
                        // print.
                        Log.e(e);
                    }
                }
                sb.append("\n%1$s]");
                return String.format(sb.toString(), indent);
            }
        }
    }

    public static List<ResolveInfo> getIntentResolveInfo(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, which
        // implicit startActivity calls require.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity matches.
        return getIntentResolveInfo(context, intent).size() > 0;
    }

    /***
     * print intent
     */
    public static String toFullString(Intent intent) {
        return toFullString(intent, "");
    }

    /***
     * print intent
     *
     * @param indent 前缀 用于每一行换行是加，用于每一行之前加入标识
     */
    public static String toFullString(Intent intent, String indent) {
        // intent must be non-null. Each line holds a %1$s placeholder, so values that may contain
        // % are doubled before the final format.
        final StringBuilder sb = new StringBuilder(
                ">>>>>>>>>>>>>>> IntentUtil::toString <<<<<<<<<<<<<<<");
        sb.append("\n%1$s ComponentName:").append(intent.getComponent());
        sb.append("\n%1$s Package:").append(intent.getPackage());
        sb.append("\n%1$s Action:").append(intent.getAction());
        sb.append("\n%1$s Categories:").append(CollectionsEx.collectionToString(intent.getCategories(), indent));
        Uri uri = intent.getData();
        // Doubling % keeps escaped characters in the Uri text, such as %20, from being read as
        // format specifiers.
        sb.append("\n%1$s Uri:").append(String.valueOf(UriHelper.toFullString(uri, indent)).replace("%", "%%"));
        sb.append("\n%1$s DataString:").append(String.valueOf(intent.getDataString()).replace("%", "%%"));
        sb.append("\n%1$s Scheme:").append(intent.getScheme());
        sb.append("\n%1$s Type:").append(intent.getType());
        sb.append("\n%1$s Flags:").append(IntentHelper.flagsToString(intent.getFlags(), indent));
        Bundle bundle = intent.getExtras();
        sb.append("\n%1$s Extras:").append
                (BundleHelper.toFullString(bundle, indent).replaceAll("%", "%%"));
        Log.i(sb.toString());
        return String.format(sb.toString(), indent);
    }
}

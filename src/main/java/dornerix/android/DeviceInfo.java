/*
 * Static helpers that read build fields, telephony identifiers, the default display size, the
 * airplane-mode setting and a lazily created main-looper Handler. They also build a browser-style
 * user-agent string from the platform release, the locale, the model and the build id.
 */
package dornerix.android;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

import dornerix.Checks;

public class DeviceInfo {
    private static Handler mainHandler = null;
    /**
     * The single %s receives the platform part that buildUserAgent assembles, for example "4.4;
     * en-us; M1 Build/B2".
     */
    private static String userAgentTemplate = "Mozilla/5.0 (Linux; U; Android %s) " +
            "AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDeviceId(Context context) {
        Checks.checkNotNull(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getSubscriberId(Context context) {
        Checks.checkNotNull(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static void getScreenBounds(Context context, Rect outRect) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(outRect);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The rectangle always starts at the origin; only its width and height come from the
        // default display.
        outRect.set(0, 0, display.getWidth(), display.getHeight());
    }

    public static String getUserAgent() {
        return buildUserAgent(Locale.getDefault());
    }

    /**
     * Worked example: release "4.4", locale en_US, codename "REL", model "M1" and id "B2" give
     * "Mozilla/5.0 (Linux; U; Android 4.4; en-us; M1 Build/B2) AppleWebKit/...". An empty release
     * would put "1.0" in its place.
     */
    public static String buildUserAgent(Locale locale) {
        StringBuffer buffer = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (version.length() > 0)
            buffer.append(version);
        else
            buffer.append("1.0");
        buffer.append("; ");
        String language = locale.getLanguage();
        // A null language falls back to "en". The country is added after a hyphen only when it is
        // non-empty, and both are lower-cased.
        if (language != null) {
            buffer.append(language.toLowerCase());
            String country = locale.getCountry();
            if (country != null && country.length() > 0) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            buffer.append("en");
        }
        // The model is included only when the codename is "REL".
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        // An empty build id leaves out the whole " Build/" part.
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        return String.format(userAgentTemplate, buffer);
    }

    /**
     * Creates the Handler once. The first caller's context supplies the main looper; later calls
     * use their context only for the null check.
     */
    static Handler getMainHandler(Context context) {
        Checks.checkNotNull(context);
        if (mainHandler == null)
            mainHandler = new Handler(context.getMainLooper());
        return mainHandler;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting defaults to 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
}

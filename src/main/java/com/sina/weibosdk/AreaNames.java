/*
 * Static helpers used across the SDK. They strip markup from text, guess an image MIME type from a
 * URL suffix, and create, check and delete files. They also forward messages to the shared
 * Logger, read device identifiers from the telephony and wifi services, and turn province and
 * city indexes into names through AdminRegionNames. The class cannot be instantiated, and its only
 * state is the logger and a precompiled tag pattern.
 */
package com.sina.weibosdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sina.weibosdk.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class AreaNames {

    private static Logger logger = Logger.getInstance();

    /**
     * Matches each run from '<' to the next '>', so "a<b>c</b>" becomes "ac"; a '<' with no
     * closing '>' after it is left in place.
     */
    private static Pattern htmlTagPattern = Pattern.compile("<[^>]+>");

    private AreaNames() {
    }

    /**
     * Null or empty input is returned unchanged instead of being run through the pattern.
     */
    public static String stripHtml(String text) {
        if (!TextUtils.isEmpty(text))
            return htmlTagPattern.matcher(text).replaceAll("");
        return text;
    }

    /**
     * The suffix check is case-sensitive, so "x.JPG" falls through to the PNG default, as does any
     * unknown extension; url must not be null.
     */
    public static String getImageMimeType(String url) {
        String mime = "image/png";

        if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            mime = "image/jpeg";
        } else if (url.endsWith(".gif")) {
            mime = "image/gif";
        }

        return mime;
    }

    public static boolean fileExists(String filePath) {
        return null == filePath ? false : fileExists(new File(filePath));
    }

    public static boolean fileExists(File file) {
        return null == file ? false : file.exists();
    }

    public static boolean createFile(String filePath) {
        return createFile(new File(filePath));
    }

    /**
     * Creates missing parent directories first. Returns true only when a new file was actually
     * created, so a file that already exists gives false; an IOException is logged and also gives
     * false.
     */
    public static boolean createFile(File file) {
        boolean result = false;
        try {
            if (null != file) {
                File parentFile = file.getParentFile();

                // A bare name with no parent component is created directly relative to the working
                // directory.
                if (null != parentFile) {
                    if (parentFile.exists() || parentFile.mkdirs()) {
                        result = file.createNewFile();
                    }

                } else {
                    result = file.createNewFile();
                }
            }

        } catch (IOException e) {
            logError(e.getMessage(), e);
        }

        return result;
    }

    public static void deleteFiles(File... files) {
        if (null != files) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static void logError(String msg, Throwable e) {
        logger.error(msg, e);
    }

    public static void logDebug(String msg) {
        logger.debug(msg);
    }

    public static void logInfo(String msg) {
        logger.debug(msg);
    }

    /**
     * Fallback source for getDeviceIdentifier when the telephony id is empty.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getDeviceId();
    }

    /**
     * Returns the telephony device id, falling back to the wifi MAC address,
     * or an empty string if neither is available.
     */
    public static String getDeviceIdentifier(Context context) {
        String id = getDeviceId(context);

        // A null or empty telephony id triggers the wifi lookup; the second check turns a null MAC
        // into "" so this method never returns null.
        if (TextUtils.isEmpty(id))
            id = getMacAddress(context);
        if (TextUtils.isEmpty(id))
            id = "";

        return id;
    }

    /**
     * Passes the index through to AdminRegionNames unchanged.
     */
    public static String toDisplayString(int provinceIndexInBigEndian) {
        return AdminRegionNames.getProvinceName(provinceIndexInBigEndian);
    }

    public static String toDisplayString(int provinceIndexInBigEndian, int cityIndexInBigEndian) {
        return AdminRegionNames.getCityName(provinceIndexInBigEndian, cityIndexInBigEndian);
    }

}

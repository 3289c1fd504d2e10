package com.sina.openapi.net;

/**
 * Minimal replacement for {@code android.text.TextUtils} with the same method signature.
 */
class TextUtils {


    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().length() == 0;
    }
}

/*
 * Exposes multi-window mode and option constants copied reflectively from WindowManagerPolicy, so
 * a constant missing on a device leaves its field at 0 instead of failing class loading.
 */
package com.raldavia.state;

import android.view.WindowManagerPolicy;

import java.lang.reflect.Field;

public class WindowModeConstants {

    static String[] modeFieldNames = new String[]{
            "WINDOW_MODE_MASK",
            "WINDOW_MODE_NORMAL",
            "WINDOW_MODE_FREESTYLE",
            "WINDOW_MODE_OPTION_COMMON_PINUP",
            "WINDOW_MODE_OPTION_COMMON_MINIMIZED",
            "WINDOW_MODE_OPTION_SPLIT_ZONE_MASK",
            "WINDOW_MODE_OPTION_SPLIT_ZONE_A",
            "WINDOW_MODE_OPTION_SPLIT_ZONE_B",
            "WINDOW_MODE_OPTION_SPLIT_ZONE_UNKNOWN",
            "WINDOW_MODE_OPTION_COMMON_UNIQUEOP_MASK"
    };

    // Copies each constant from WindowManagerPolicy into the field of the same name here.
    static {
        int count = modeFieldNames.length;
        for (int i = 0; i < count; i++) {
            try {
                Field modeField = WindowManagerPolicy.class.getDeclaredField(modeFieldNames[i]);
                // Each name must match one of the public static fields below exactly; a name
                // missing on either side throws NoSuchFieldException, which is swallowed, leaving
                // that field at 0.
                Field field = WindowModeConstants.class.getField(modeFieldNames[i]);
                // Both fields are static, so the object argument passed to setInt and getInt is
                // ignored.
                field.setInt(field, modeField.getInt(modeField));
            } catch (NoSuchFieldException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * These declarations have no initializers, so although they come after the static block in the
     * text, they keep the values it assigned instead of being reset.
     */
    public static int WINDOW_MODE_MASK;
    public static int WINDOW_MODE_NORMAL;
    public static int WINDOW_MODE_FREESTYLE;
    public static int WINDOW_MODE_OPTION_COMMON_PINUP;
    public static int WINDOW_MODE_OPTION_COMMON_MINIMIZED;
    public static int WINDOW_MODE_OPTION_SPLIT_ZONE_MASK;
    public static int WINDOW_MODE_OPTION_SPLIT_ZONE_A;
    public static int WINDOW_MODE_OPTION_SPLIT_ZONE_B;
    public static int WINDOW_MODE_OPTION_SPLIT_ZONE_UNKNOWN;
    public static int WINDOW_MODE_OPTION_COMMON_UNIQUEOP_MASK;
}

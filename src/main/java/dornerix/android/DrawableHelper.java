/*
 * Prints the names of a drawable's current state ids, looked up among android.R.attr constants.
 */
package dornerix.android;

import android.R;
import android.graphics.drawable.Drawable;

import dornerix.reflect.ClassEx;

public class DrawableHelper {
    /**
     * Each name is followed by ",  " and the text ends with a newline; an empty state array gives
     * just "\n".
     */
    public static StringBuilder printDrawableAllStates(Drawable drawable) {
        StringBuilder sb = new StringBuilder();
        int[] states = drawable.getState();
        for (int state : states) {
            sb.append(printState(state)).append(",  ");
        }
        sb.append("\n");
        return sb;
    }

    private static String printState(int state) {
        return ClassEx.getPSFFieldName(
                R.attr.class, state);
    }
}

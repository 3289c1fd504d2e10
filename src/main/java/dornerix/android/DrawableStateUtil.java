/*
 * Renders the current state set of a drawable as one line of android.R.attr constant names, which
 * ClassUtils.findConstantName looks up from each state value.
 */
package dornerix.android;

import android.R;
import android.graphics.drawable.Drawable;

import dornerix.reflect.ClassUtils;

public class DrawableStateUtil {

    public static StringBuilder stateToString(Drawable drawable) {
        StringBuilder builder = new StringBuilder();
        int states[] = drawable.getState();
        int attr;
        for (int i = 0, size = states.length; i < size; i++) {
            attr = states[i];
            // Every name, the last one included, is followed by ",  ", so the line ends with a
            // separator before the newline.
            builder.append(getAttrName(attr))
                    .append(",  ");
        }
        builder.append("\n");
        return builder;
    }

    private static String getAttrName(int attr) {
        return ClassUtils.findConstantName(R.attr.class, attr);
    }
}

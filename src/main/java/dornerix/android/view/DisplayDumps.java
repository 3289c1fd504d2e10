/*
 * Builds multi-line text descriptions of a Display, its DisplayMetrics and the DENSITY_ constants
 * for logging. Each method writes %1$s before every line and finishes with one String.format call
 * that puts tabs there, so a whole block gets the same indent. Nested blocks are formatted first
 * with tabs plus one tab, which indents them one step deeper. Fields are found through ClassUtils
 * reflection helpers, and a field that cannot be read is logged and left out.
 */
package dornerix.android.view;

import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Field;

import dornerix.Checks;
import dornerix.Logger;
import dornerix.android.graphics.PixelFormatConstants;
import dornerix.android.graphics.SurfaceRotationConstants;
import dornerix.reflect.ClassUtils;

public final class DisplayDumps {
    /**
     * A single DisplayMetrics reused by every dumpDisplay call; getMetrics creates it on first
     * use.
     */
    private static DisplayMetrics metrics;

    /**
     * dump当前所有像素密度常量
     * 
     * @param tabs
     *            换行打印前自动添加的换行所需的tab
     * @return 按每个tab换行打印的所有密度常量以及名称
     */
    public static String dumpDensityConstants(String tabs) {
        // Only public static final fields whose names match DENSITY_ followed by non-space
        // characters.
        Field[] fields = ClassUtils.getPublicStaticFinalFieldsMatching(DisplayMetrics.class, "DENSITY_\\S+");
        if (fields == null || fields.length == 0) {
            return "SurfaceRotation CONSTANTS:[]";
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("SurfaceRotation CONSTANTS:[");

        for (Field field : fields) {
            try {
                // For a static field the argument to field.get is ignored; the value comes from
                // the class.
                buffer.append("\n%1$s").append(field.getName()).append(" : ").append(field.get(DisplayMetrics.class));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        buffer.append("\n%1$s]");

        // With tabs set to one tab character, each %1$s becomes that tab, so every constant line
        // and the closing bracket start with it.
        return String.format(buffer.toString(), tabs);
    }

    /**
     * dump Display的主要信息
     * 
     * @param display
     *            目标Display
     * @param tabs
     *            换行打印前自动添加的换行所需的tab
     * @return 按每个tab换行打印的信息名称和值
     */
    public static String dumpDisplay(Display display, String tabs) {
        Checks.checkNotNull(display);

        // Fills the shared metrics from this display before any field check.
        display.getMetrics(getMetrics());
        Field[] fields = ClassUtils.getPublicInstanceFields(DisplayMetrics.class);
        // When no public instance fields are found, the display values are not dumped either.
        if (fields == null || fields.length == 0) {
            return "display:{}";
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("display:{");

        buffer.append("\n%1$sid : ").append(display.getDisplayId());
        buffer.append("\n%1$swidth : ").append(display.getWidth());
        buffer.append("\n%1$sheight : ").append(display.getHeight());
        buffer.append("\n%1$sorientation : ").append(display.getOrientation());
        // Nested dumps receive one more tab, so their lines sit one level deeper.
        buffer.append("\n%1$s").append(SurfaceRotationConstants.dumpConstants(tabs + "\t"));
        buffer.append("\n%1$spixel format : ").append(display.getPixelFormat());
        buffer.append("\n%1$s").append(PixelFormatConstants.dumpConstants(tabs + "\t"));
        buffer.append("\n%1$srefresh rate[帧每秒(fps)] : ").append(display.getRefreshRate());
        buffer.append("\n%1$s").append(dumpMetrics(getMetrics(), tabs + "\t"));

        buffer.append("\n%1$s}");

        return String.format(buffer.toString(), tabs);
    }

    /**
     * dump DisplayMetrics内的所有标量字段信息
     * 
     * @param metrics
     *            为null时返回空描述
     * @param tabs
     *            换行打印前自动添加的换行所需的tab
     * @return 按每个tab换行打印的所有标量字段以及名称和值
     */
    public static String dumpMetrics(DisplayMetrics metrics, String tabs) {
        Field[] fields = ClassUtils.getPublicInstanceFields(DisplayMetrics.class);
        // Null metrics, or no field list to read, yields the empty form.
        if (metrics == null || null == fields || fields.length == 0) {
            return "DisplayMetrics:{}";
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("DisplayMetrics:{");

        for (Field field : fields) {
            try {
                buffer.append("\n%1$s").append(field.getName()).append(" : ").append(field.get(metrics));
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        buffer.append("\n%1$s").append(dumpDensityConstants(tabs + "\t"));
        buffer.append("\n%1$s}");

        return String.format(buffer.toString(), tabs);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    private static synchronized DisplayMetrics getMetrics() {
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }

        return metrics;
    }
}

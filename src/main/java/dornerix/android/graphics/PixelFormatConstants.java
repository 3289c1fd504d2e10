/*
 * Builds a multi-line text listing of PixelFormat's public static final fields, read by reflection
 * through ClassUtils, as "name : value" lines.
 */
package dornerix.android.graphics;

import android.graphics.PixelFormat;

import java.lang.reflect.Field;

import dornerix.Logger;
import dornerix.reflect.ClassUtils;

/**
 * @Desc 获取{@link android.graphics.PixelFormat}常量信息辅助类<br/>
 */
public class PixelFormatConstants {
    /**
     * 获取{@link android.graphics.PixelFormat}常量信息
     *
     * @return 返回值为当前本类中获取到的关于PixelFormat常量信息
     */
    public static String dumpConstants() {
        return dumpConstants("");
    }

    /**
     * 获取{@link android.graphics.PixelFormat}常量信息
     *
     * @param prefixedSpaces 附加在每行前面的空格前缀
     * @return 返回值为当前本类中获取到的关于PixelFormat常量信息
     */
    public static String dumpConstants(String prefixedSpaces) {
        Field[] flds = ClassUtils.getPublicStaticFinalFields(PixelFormat.class);
        // With no fields found, the bare bracket form is returned and no prefix is applied.
        if (flds == null || flds.length == 0) return "PixelFormat CONSTANTS:[]";

        StringBuilder builder = new StringBuilder("PixelFormat CONSTANTS:[");
        for (Field f : flds) {
            try {
                // Each line starts with the %1$s placeholder, which the final String.format
                // replaces with prefixedSpaces. A field that cannot be read is logged and left
                // out.
                builder.append("\n%1$s").append(f.getName()).append(" : ").append(f.get(PixelFormat.class));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        builder.append("\n%1$s]");
        return String.format(builder.toString(), prefixedSpaces);
    }
}

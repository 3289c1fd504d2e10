package dornerix.android.graphics;

import android.view.Surface;

import java.lang.reflect.Field;

import dornerix.Logger;
import dornerix.reflect.ClassUtils;

/**
 * @Desc 获取{@link android.view.Surface}类旋转常量信息辅助类<br/>
 */
public class SurfaceRotationConstants {
    /**
     * 获取{@link android.view.Surface}类旋转常量信息
     *
     * @return 返回值为当前本类中获取到的关于Surface旋转角度的常量信息
     */
    public static String dumpConstants() {
        return dumpConstants("");
    }

    /**
     * 获取{@link android.view.Surface}类旋转常量信息，当前函数能获取到如下表所示的常量信息<br/><br/>
     * <table border="1" width="100%" cellpadding="3" cellspacing="0" summary="Rotation constant summary">
     * <tr><th width="20%">Value</th><th width="20%">Rotation</th><th width="20%">Constant</th></tr>
     * <tr><td>0</td><td>0 degrees rotation (natural orientation)</td><td>Surface.ROTATION_0</td></tr>
     * <tr><td>1</td><td>90 degrees rotation</td><td>Surface.ROTATION_90</td></tr>
     * <tr><td>2</td><td>180 degrees rotation</td><td>Surface.ROTATION_180</td></tr>
     * <tr><td>3</td><td>270 degrees rotation</td><td>Surface.ROTATION_270</td></tr>
     * </table>
     *
     * @param prefixedSpaces 附加在每行前面的空格前缀
     * @return 返回值为当前本类中获取到的关于Surface旋转角度的常量信息
     */
    public static String dumpConstants(String prefixedSpaces) {
        Field[] flds = ClassUtils.getPublicStaticFinalFieldsMatching(Surface.class, "ROTATION_\\S+");
        if (flds == null || flds.length == 0) return "SurfaceRotation CONSTANTS:[]";

        StringBuilder builder = new StringBuilder("SurfaceRotation CONSTANTS:[");
        for (Field f : flds) {
            try {
                builder.append("\n%1$s").append(f.getName()).append(" : ").append(f.get(Surface.class));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        builder.append("\n%1$s]");
        return String.format(builder.toString(), prefixedSpaces);
    }
}

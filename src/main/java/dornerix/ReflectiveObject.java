/*
 * Base class whose equals and toString compare and print the subclass's own declared non-static
 * fields through ReflectionUtil.
 */
package dornerix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * 继承此类,用Reflect的方式实现equals与toString方法.<br/>
 * 默认用类的属性实现.都不考虑static属性.
 * 
 */
public class ReflectiveObject {
    @Override
    public boolean equals(Object o) {
        return ReflectionUtil.equalsByFields(this, o);
    }

    @Override
    public int hashCode() {
        int h = 17;
        for (Field f : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                continue;
            }
            try {
                f.setAccessible(true);
                h = 31 * h + Arrays.deepHashCode(new Object[] { f.get(this) });
            } catch (IllegalAccessException e) {
                // an unreadable field adds nothing to the hash
            }
        }
        return h;
    }

    @Override
    public String toString() {
        return ReflectionUtil.dump(this);
    }
}

/*
 * Serializable, cloneable box for one value whose equality and toString come from
 * ReflectiveObject's field reflection.
 */
package dornerix;

import java.io.Serializable;

/**
 * 持有一个值的容器.
 * 
 */
public class ValueHolder extends ReflectiveObject implements Serializable,
        Cloneable {
    private static final long serialVersionUID = 3787628491247325013L;

    @Override
    public Object clone() {
        try {
            ValueHolder result = (ValueHolder) super.clone();
            try {
                // super.clone left the same reference here; it is replaced by deepClone's result,
                // null included, and kept only if deepClone throws.
                result.value = ReflectionUtil.deepClone(value);
            } catch (Exception e) {
                // 复制失败时保留原来的值
            }
            return result;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /** 持有的值 */
    private Object value;

    public Object getValue() {
        return value;
    }

    public ValueHolder(Object value) {
        this.value = value;
    }
}

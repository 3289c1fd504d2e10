/*
 * Base class whose equals and toString compare and print the subclass's own declared non-static
 * fields through ReflectionUtil.
 */
package dornerix;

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
    public String toString() {
        return ReflectionUtil.dump(this);
    }
}

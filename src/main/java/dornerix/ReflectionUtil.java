/*
 * Reflection helpers that compare and print objects through their declared instance fields, and
 * clone through a public clone method. equalsByFields and dump read only the fields declared on
 * the runtime class itself, skipping statics, and are what ReflectiveObject uses for equals and
 * toString. dumpWithIndent builds its text with "%1$s" markers that one final String.format fills
 * with the indentation.
 */
package dornerix;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import dornerix.reflect.ClassUtils;

public class ReflectionUtil {
    /**
     * 通过反射调用对象的public clone方法.
     * 
     * @return null or cloned Instance;
     */
    public static Object deepClone(Object o) {
        // Result2 is read as a pair whose first element is a Boolean success flag and whose second
        // is the clone; on a false flag null is returned.
        Result2 result = ClassUtils.invokePublic(o, "clone");
        return ((Boolean) result.getFirst()).booleanValue() ? result.getSecond() : null;
    }

    /**
     * Two objects are equal only when they share the exact runtime class and every non-static
     * field declared on that class compares equal; fields inherited from superclasses are not
     * read. Any exception during the field reads is passed to Logger.error and reported as not
     * equal.
     */
    public static boolean equalsByFields(Object o, Object o2) {
        Checks.checkNotNull(o);
        if (o2 == null)
            return false;
        if (o2 == o)
            return true;
        // Exact class match, so an instance and an instance of a subclass are never equal here.
        if (o.getClass() != o2.getClass())
            return false;
        Field[] fields = o.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                if ((field.getModifiers() & Modifier.STATIC) == Modifier.STATIC) // 不关注静态变量(静态变量每个类都是一样的).
                    continue;
                field.setAccessible(true);
                Object v1 = field.get(o);
                Object v2 = field.get(o2);
                // Equality is asked of o2's field value, with o's value as the argument.
                if (v2 == null ? v1 != null : !v2.equals(v1))
                    return false;
            }
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * 输出对象实例的所有非静态变量.<br/>
     */
    public static String dump(Object target) {
        return dumpWithIndent(target, "");
    }

    /**
     * Output is a header line with the class name, then one line per non-static declared field:
     * modifiers, type, name, and the value wrapped as <!-- value --> followed by the value's
     * runtime class. Array values go to ArrayFormatter with the indentation plus one tab.
     */
    public static String dumpWithIndent(Object o, final String indentation) {
        final Class<?> c = o.getClass();
        final Field[] fields = c.getDeclaredFields();
        final StringBuilder sb = new StringBuilder(">>>>>>>>>>>>>>> "
                + c.getCanonicalName() + "\'s instance <<<<<<<<<<<<<<<\n");
        // An object with no declared fields prints a single "null..." line.
        if (fields == null || fields.length == 0)
            sb.append("%1$snull...\n");
        else
            for (Field field : fields) {
                // 不关注静态变量(静态变量每个类都是一样的).
                if ((field.getModifiers() & Modifier.STATIC) == Modifier.STATIC)
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(o);
                    sb.append("%1$s")
                            .append(Modifier.toString(field.getModifiers()))
                            .append(" ")
                            .append(field.getType().getCanonicalName())
                            .append(" ").append(field.getName()).append(" = ");
                    if (value == null)
                        sb.append("<null>");
                    else if (field.getType().isArray())
                        sb.append("<!-- \n")
                                .append(CollectionUtil.arrayToString(
                                        toObjectArray(value), indentation + "\t").replace("%", "%%"))
                                .append("\n%1$s--> ")
                                .append("---- "
                                        + value.getClass().getCanonicalName());
                    else
                        sb.append("<!-- ").append(String.valueOf(value).replace("%", "%%")).append(" --> ")
                                .append("---- "
                                        + value.getClass().getCanonicalName());
                } catch (Exception e) {
                    // A field whose read fails leaves only a line break, which finally still
                    // appends, so the next field starts on its own line.
                    Logger.error(e);
                } finally {
                    sb.append("\n");
                }
            }
        // Every "%1$s" marker placed above is replaced here by the same indentation string; with
        // indentation "\t" each field line begins with one tab.
        return String.format(sb.toString(), indentation);
    }

    private static Object[] toObjectArray(Object array) {
        if (array instanceof Object[])
            return (Object[]) array;
        Object[] boxed = new Object[Array.getLength(array)];
        for (int i = 0; i < boxed.length; i++)
            boxed[i] = Array.get(array, i);
        return boxed;
    }
}

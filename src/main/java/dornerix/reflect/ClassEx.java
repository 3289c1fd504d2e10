/*
 * Lists a class's fields and methods by modifier bits, name regex or getter/setter shape, invokes
 * methods by name through reflection, and dumps a class's metadata to text. The filtering helpers
 * share one pattern: fetch members, keep the matches in a list, log at info level in debug mode
 * when nothing matched, and return an array that is empty rather than null. Calls that can fail
 * catch every exception, log it through Log.e, and report failure as a Tuple2 with a false flag,
 * as false, or as an empty string. Wrapper-to-primitive tables built in the static block feed both
 * argument-type lookup in invoke and isBasicType.
 */
package dornerix.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;

import dornerix.ArraysHelper;
import dornerix.CollectionsEx;
import dornerix.Log;
import dornerix.Tuple2;

/**
 * 类相关扩展封装
 */
public final class ClassEx {
    /**
     * Maps each wrapper class to its primitive class, e.g. Integer.class to int.class. It is
     * filled in the static block and read by getNativeType.
     */
    static final HashMap<Class, Class> NATIVE_CLASS_MAP = new HashMap<>();
    /**
     * Inverse of NATIVE_CLASS_MAP, from primitive to wrapper, built by flipping every entry in the
     * static block.
     */
    static final HashMap<Class, Class> NATIVE_CLASS_MAP2 = new HashMap<>();
    /**
     * Holds the nine primitive classes, void.class included, and is assigned only in the static
     * block from NATIVE_CLASS_MAP2's keys.
     */
    static final HashSet<Class> NATIVE_CLASS_SET;

   /**
    * 强制转换
    */
    public static <T> Tuple2<Boolean, T> cast(Class<T> clazz, Object instance) {
        try {
            // Class.cast throws ClassCastException on a type mismatch, which lands in the catch
            // and yields (false, null). A null instance passes the cast, so (true, null) is a
            // successful cast of null, and callers must read the flag rather than test the value.
            return new Tuple2<>(true, clazz.cast(instance));
        } catch (Exception e) {
            Log.e(e);
        }
        return new Tuple2<>(false, null);
    }

    /**
     * 获取 目标Field-s
     *
     * @param modifier : 修饰符
     */
    public static Field[] getTargetFields(Class<?> clazz, int modifier) {
        // getDeclaredFields covers only this class's own fields of every access level, not
        // inherited ones.
        Field[] allFields = clazz.getDeclaredFields();
        if (allFields == null || allFields.length == 0) {
            return new Field[0];
        }

        LinkedList<Field> resSet = new LinkedList<>();
        for (Field f : allFields) {
            int tempModifier = f.getModifiers();
            // Every bit in modifier must be present. With modifier PUBLIC|STATIC (1|8 = 9), a
            // public static final field has 25, and 25 & 9 = 9 keeps it; a public instance field
            // has 1 & 9 = 1 and is dropped. A modifier of 0 keeps every declared field.
            if ((tempModifier & modifier) == modifier) {
                resSet.add(f);
            }
        }

        // The empty result is reported only when Log is in debug mode; the caller still gets a
        // zero-length array.
        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no Target Field!");
        }

        return resSet.toArray(new Field[0]);
    }

    /**
     * 获取 目标Field-s
     *
     * @param modifier    : 必含修饰符
     * @param notModifier :不含修饰符
     */
    public static Field[] getTargetFields(Class<?> clazz, int modifier, int... notModifier) {
        Field[] allFields = clazz.getDeclaredFields();
        if (allFields == null || allFields.length == 0) {
            return new Field[0];
        }

        LinkedList<Field> resSet = new LinkedList<>();
        for (Field f : allFields) {
            int tempModifier = f.getModifiers();
            // A field is kept when it carries all bits of modifier and none of the bits in any
            // notModifier entry. For example, modifier PUBLIC with notModifier STATIC, FINAL
            // returns public instance fields that can be written.
            if (notModifierIn(tempModifier, notModifier)
                    && (tempModifier & modifier) == modifier) {
                resSet.add(f);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no Target Field!");
        }

        return resSet.toArray(new Field[0]);
    }

    /**
     * tempModifier 不含 notModifier 中任一修饰符时返回 true
     */
    private static boolean notModifierIn(int tempModifier, int[] notModifier) {
        // No exclusions given, such as empty varargs, means nothing is excluded.
        if (notModifier == null || notModifier.length == 0) {
            return true;
        }

        for (int m : notModifier) {
            // Any overlapping bit excludes the member. An entry of 0 overlaps nothing and has no
            // effect, and an entry combining bits such as STATIC|FINAL excludes members that have
            // either one.
            if ((tempModifier & m) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取 目标Method-s
     *
     * @param modifier : 修饰符
     */
    public static Method[] getTargetMethod(Class<?> clazz, int modifier) {

        // Applies the same all-bits modifier rule as getTargetFields to getDeclaredMethods, so
        // inherited methods are not considered.
        Method[] allMethod = clazz.getDeclaredMethods();
        if (allMethod == null || allMethod.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> resSet = new LinkedList<>();
        for (Method m : allMethod) {
            int tempModifier = m.getModifiers();
            if ((tempModifier & modifier) == modifier) {
                resSet.add(m);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no Target Method!");
        }

        return resSet.toArray(new Method[0]);
    }

    /**
     * 获取 目标Method-s
     *
     * @param modifier    : 必含修饰符
     * @param notModifier : 不含修饰符
     */
    public static Method[] getTargetMethod(Class<?> clazz, int modifier, int... notModifier) {

        Method[] allMethod = clazz.getDeclaredMethods();
        if (allMethod == null || allMethod.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> resSet = new LinkedList<>();
        for (Method m : allMethod) {
            int tempModifier = m.getModifiers();
            // Both tests must pass for the method to be kept: no excluded bit, and every required
            // bit present.
            if (notModifierIn(tempModifier, notModifier)
                    && (tempModifier & modifier) == modifier) {
                resSet.add(m);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no Target Method!");
        }

        return resSet.toArray(new Method[0]);
    }

    /**
     * 获取 PUBLIC 非STATIC - Method-s
     */
    public static Method[] getAllPNSMethods(Class<?> clazz) {

        // getMethods returns public methods including those inherited from superclasses and
        // interfaces. The field helpers, by contrast, look only at declared fields.
        Method[] methods = clazz.getMethods();
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            int modifier = m.getModifiers();
            if (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no PUBLIC NON-STATIC Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 获取 PUBLIC 非STATIC - Method-s
     */
    public static Method[] getAllPNSMethods(Class<?> clazz, String namePattern) {
        Method[] methods = clazz.getMethods();
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        // The pattern is compiled once per call, and matches() requires the whole method name to
        // match, so "get" does not match "getName" while "get.*" does. An invalid pattern throws
        // PatternSyntaxException to the caller, since nothing here catches it.
        Pattern p = Pattern.compile(namePattern);
        for (Method m : methods) {
            int modifier = m.getModifiers();
            if (p.matcher(m.getName()).matches()
                    && Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no PUBLIC NON-STATIC Method! {Pattern: " + namePattern + "}");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 获取 PUBLIC 非STATIC 非FINAL - Field-s
     */
    public static Field[] getAllPNSNFFields(Class<?> clazz) {
        // Declared fields only, so a public mutable field inherited from a superclass is not
        // returned.
        Field[] allFields = clazz.getDeclaredFields();
        if (allFields == null || allFields.length == 0) {
            return new Field[0];
        }

        LinkedList<Field> resSet = new LinkedList<>();
        for (Field f : allFields) {
            int modifier = f.getModifiers();
            if (Modifier.isPublic(modifier)
                    && !Modifier.isStatic(modifier) && !Modifier.isFinal(modifier)) {
                resSet.add(f);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no PUBLIC NON-STATIC NON-FINAL Field!");
        }

        return resSet.toArray(new Field[0]);
    }

    /**
     * 获取 PUBLIC 非STATIC 非FINAL - Field-s
     */
    public static Field[] getAllPNSNFFields(Class<?> clazz, String namePattern) {
        Field[] allFields = clazz.getDeclaredFields();
        if (allFields == null || allFields.length == 0) {
            return new Field[0];
        }

        // Applies the same whole-name regex rule as the method variant, then the public,
        // non-static, non-final test.
        Pattern p = Pattern.compile(namePattern);
        LinkedList<Field> resSet = new LinkedList<>();
        for (Field f : allFields) {
            int modifier = f.getModifiers();
            if (p.matcher(f.getName()).matches()
                    && Modifier.isPublic(modifier)
                    && !Modifier.isStatic(modifier) && !Modifier.isFinal(modifier)) {
                resSet.add(f);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no PUBLIC NON-STATIC NON-FINAL Field! {Pattern: " + namePattern + "}");
        }

        return resSet.toArray(new Field[0]);
    }

    /**
     * 获取 PUBLIC STATIC FINAL - Field-s
     */
    public static Field[] getAllPSFFields(Class<?> clazz) {
        Field[] allFields = clazz.getDeclaredFields();
        if (allFields == null || allFields.length == 0) {
            return new Field[0];
        }

        LinkedList<Field> resSet = new LinkedList<>();
        for (Field f : allFields) {
            int modifier = f.getModifiers();
            // All three modifiers must hold, which selects public constants declared directly on
            // the class; getPSFFieldName searches this list.
            if (Modifier.isPublic(modifier)
                    && Modifier.isStatic(modifier) && Modifier.isFinal(modifier)) {
                resSet.add(f);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no PUBLIC STATIC FINAL Field!");
        }

        return resSet.toArray(new Field[0]);
    }

    /**
     * 获取 PUBLIC STATIC FINAL - Field-s
     */
    public static Field[] getAllPSFFields(Class<?> clazz, String namePattern) {
        Field[] allFields = clazz.getDeclaredFields();
        if (allFields == null || allFields.length == 0) {
            return new Field[0];
        }

        Pattern p = Pattern.compile(namePattern);
        LinkedList<Field> resSet = new LinkedList<>();
        for (Field f : allFields) {
            int modifier = f.getModifiers();
            if (p.matcher(f.getName()).matches()
                    && Modifier.isPublic(modifier)
                    && Modifier.isStatic(modifier) && Modifier.isFinal(modifier)) {
                resSet.add(f);
            }
        }

        if (Log.isDebug() && resSet.size() == 0) {
            Log.i("There is no PUBLIC STATIC FINAL Field! {Pattern: " + namePattern + "}");
        }

        return resSet.toArray(new Field[0]);
    }

    /**
     * 获取 PUBLIC STATIC - Method-s
     */
    public static Method[] getAllPSMethods(Class<?> clazz) {
        // Inherited public static methods are included here, since getMethods is used.
        Method[] methods = clazz.getMethods();
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            int modifier = m.getModifiers();
            if (Modifier.isPublic(modifier) && Modifier.isStatic(modifier)) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no PUBLIC STATIC Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 获取 PUBLIC STATIC - Method-s
     */
    public static Method[] getAllPSMethods(Class<?> clazz, String namePattern) {
        Method[] methods = clazz.getMethods();
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        // The regex is tested on the name before the modifiers, and the result keeps the order
        // that getMethods returned.
        Pattern p = Pattern.compile(namePattern);
        for (Method m : methods) {
            int modifier = m.getModifiers();
            if (p.matcher(m.getName()).matches()
                    && Modifier.isPublic(modifier) && Modifier.isStatic(modifier)) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no PUBLIC STATIC Method! {Pattern: " + namePattern + "}");
        }

        return methodSet.toArray(new Method[0]);
    }


    /**
     * 获取 公开可获取值的方法
     */
    public static Method[] getGetterMethod(Class<?> clazz) {
        // Starts from the public instance methods with inherited ones included. Object's getClass
        // therefore also passes the get-prefix, no-parameter and non-void tests and appears in the
        // result.
        Method[] methods = getAllPNSMethods(clazz);
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            Class<?> returnType = m.getReturnType();
            // startsWith("get") also accepts a method named just "get" or a name like "getaway".
            // The return-type test drops methods declared void.
            if (m.getName().startsWith("get")
                    && CollectionsEx.isEmptyOrNull(m.getParameterTypes())
                    && returnType != null && returnType != Void.class && returnType != void.class) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no GETTER Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 获取 公开IS某个属性方法
     */
    public static Method[] getIsMethod(Class<?> clazz) {

        // Same filter as getGetterMethod with the "is" prefix; the return type is only required to
        // be non-void, not boolean.
        Method[] methods = getAllPNSMethods(clazz);
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            Class<?> returnType = m.getReturnType();
            if (m.getName().startsWith("is")
                    && CollectionsEx.isEmptyOrNull(m.getParameterTypes())
                    && returnType != null && returnType != Void.class && returnType != void.class) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no IS Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 无参数的-公开非STATIC方法
     */
    public static Method[] getNoParamsPNSMethods(Class<?> clazz) {

        Method[] methods = clazz.getMethods();
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            int modifier = m.getModifiers();
            // A method passes only when CollectionsEx reports its parameter-type array as empty,
            // together with being public and non-static.
            if (CollectionsEx.isEmptyOrNull(m.getParameterTypes())
                    && Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no PUBLIC NON-STATIC NON-PARAMS Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 无参数的-公开STATIC方法
     */
    public static Method[] getNoParamsPSMethods(Class<?> clazz) {

        Method[] methods = clazz.getMethods();
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            int modifier = m.getModifiers();
            // Static counterpart of getNoParamsPNSMethods; inherited public static methods with no
            // parameters also count.
            if (CollectionsEx.isEmptyOrNull(m.getParameterTypes())
                    && Modifier.isPublic(modifier) && Modifier.isStatic(modifier)) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no PUBLIC STATIC NON-PARAMS Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 根据值反射获取 PUBLIC STATIC FINAL {@link Field} 的全名
     */
    public static String getPSFFieldName(Class<?> clazz, long value) {

        // Only public static final fields declared on clazz are searched, in getDeclaredFields
        // order, and the first whose value equals value wins.
        Field[] fields = getAllPSFFields(clazz);
        if (fields == null || fields.length == 0) {
            return "";
        }
        long num = 0;
        boolean isNum = false;
        for (Field f : fields) {
            try {
                // For a static field Field.get ignores its object argument, so passing clazz
                // simply reads the constant's value.
                Object result = f.get(clazz);
                // Long and Integer values are widened to long for comparison. A constant int FOO =
                // 3 therefore matches value 3L and yields the class's canonical name plus ".FOO".
                if (result instanceof Long) {
                    num = (Long) result;
                    isNum = true;
                } else if (result instanceof Integer) {
                    num = (Integer) result;
                    isNum = true;
                }

                if (isNum && num == value) {
                    // getCanonicalName gives the dotted source-style name, e.g.
                    // "a.b.Outer.Inner.FOO" for a nested class Inner.
                    return clazz.getCanonicalName() + "." + f.getName();
                }

            } catch (Exception e) {
                Log.e(e);
            }
        }

        // An empty string signals that no constant matched, the same result as for a class with no
        // such fields.
        return "";
    }

    /**
     * 公开可设置值的方法
     */
    public static Method[] getSetterMethod(Class<?> clazz) {
        // Setters are recognized by the "set" prefix alone; parameter count and return type are
        // not checked.
        Method[] methods = getAllPNSMethods(clazz);
        if (methods == null || methods.length == 0) {
            return new Method[0];
        }

        LinkedList<Method> methodSet = new LinkedList<>();
        for (Method m : methods) {
            if (m.getName().startsWith("set")) {
                methodSet.add(m);
            }
        }

        if (Log.isDebug() && methodSet.size() == 0) {
            Log.i("There is no SETTER Method!");
        }

        return methodSet.toArray(new Method[0]);
    }

    /**
     * 检测是否有-不可空的- 指定的-PUBLIC-FIELD
     */
    public static boolean hasPublicField(Class<?> clazz, String fieldName) {
        try {
            // getField searches public fields, inherited ones included, and throws
            // NoSuchFieldException when none exists. A missing field therefore reaches the catch,
            // is logged as an error, and yields false.
            Field f = clazz.getField(fieldName);
            return f != null;
        } catch (Exception e) {
            Log.e(e);
        }
        return false;
    }

    /**
     * 检测是否有-不可空的- 指定的-PUBLIC-METHOD
     */
    public static boolean hasPublicMethod(Class<?> clazz, String methodName, Class... parameterTypes) {
        try {
            // getMethod needs the exact parameter types. A missing method throws
            // NoSuchMethodException, which is logged, and the method returns false.
            Method m = clazz.getMethod(methodName, parameterTypes);
            return m != null;
        } catch (Exception e) {
            Log.e(e);
        }
        return false;
    }

    /**
     * 反设・有返回参数-实例DECLARE方法 ; safe != unsafe
     */
    public static Tuple2<Boolean, Object> invokeDMethod(Object instance, String methodName, Object... args) {
        // A null instance passes a null class to invoke, where the lookup throws; the exception is
        // logged and the result is (false, null).
        return invoke(instance == null ? null : instance.getClass(), instance, methodName, true, args);
    }

    /**
     * 反设・有返回方参数-实例方法 ; safe != unsafe
     */
    public static Tuple2<Boolean, Object> invokeMethod(Object instance, String methodName, Object... args) {
        return invoke(instance == null ? null : instance.getClass(), instance, methodName, false, args);
    }

    /**
     * 反设・有返回无参数-实例方法 ; safe != unsafe
     */
    public static Tuple2<Boolean, Object> invokeNoParamsDMethod(Object instance, String methodName) {
        // Calling the varargs overload with no arguments passes an empty array, so invoke looks up
        // a method with zero parameters.
        return invokeDMethod(instance, methodName);
    }

    /**
     * 反设・有返回无参数-实例方法 ; safe != unsafe
     */
    public static Tuple2<Boolean, Object> invokeNoParamsMethod(Object instance, String methodName) {
        return invokeMethod(instance, methodName);
    }

    /**
     * 反设-有返回-静态方法; safe != unsafe
     */
    public static Tuple2<Boolean, Object> invokeStaticDMethod(Class<?> clazz, String methodName, Object... args) {
        // Static calls pass a null instance, which Method.invoke ignores for static methods. The
        // declared lookup limits the search to methods declared on clazz itself.
        return invoke(clazz, null, methodName, true, args);
    }

    /**
     * 反设-有返回-静态方法; safe != unsafe
     */
    public static Tuple2<Boolean, Object> invokeStaticMethod(Class<?> clazz, String methodName, Object... args) {
        return invoke(clazz, null, methodName, false, args);
    }

    /**
     * 反设-有返回方法, 实例或静态 (instance: null为静态; declared: DECLARE方法)
     */
    private static Tuple2<Boolean, Object> invoke(Class<?> clazz, Object instance, String methodName, boolean declared, Object... args) {
        try {
            // Parameter types are rebuilt from the runtime classes of the arguments. For args
            // ("x", 5) this gives {String.class, int.class}, since getNativeType turns the boxed
            // Integer into int.class. The lookup matches only a method whose declared parameter
            // types equal this array exactly.
            int len = args == null ? 0 : args.length;
            Class[] types = new Class[len];
            for (int i = 0; i < len; i++) {
                types[i] = getNativeType(args[i].getClass());
            }
            // declared selects getDeclaredMethod, which finds any access level on this class only,
            // versus getMethod, which finds public methods including inherited ones.
            Method m = declared ? clazz.getDeclaredMethod(methodName, types) : clazz.getMethod(methodName, types);

            // setAccessible lets private or package-private declared methods be called; without it
            // Method.invoke throws IllegalAccessException for them.
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }

            // The value is the method's result, boxed for primitives and null for void methods, so
            // (true, null) is also a successful void call.
            return new Tuple2<>(true, m.invoke(instance, args));
        } catch (Exception e) {
            // Lookup errors, access errors and the invoked method's own exceptions, which arrive
            // wrapped in InvocationTargetException, all end here.
            Log.e(e);
        }
        return new Tuple2<>(false, null);
    }

    /**
     * 获取{@link Class}的对象全字段的字符串
     */
    public static String toFullString(Class<?> clazz) {
        // Uses an empty formatter, so every "%1$s" placeholder is removed and the lines carry no
        // indent prefix.
        return toFullString(clazz, "");
    }

    /**
     * 获取{@link Class}的对象全字段的字符串
     */
    public static String toFullString(Class<?> clazz, String formatter) {
        if (clazz == null) {
            return "null";
        }
        // Each line below starts with the "%1$s" placeholder, which is swapped for formatter in
        // one pass at the end; formatter "\t" turns "%1$s Name:" into "\t Name:". Nested arrays
        // are handed formatter plus one extra tab.
        final StringBuilder sb = new StringBuilder(">>>>>>>>>>>>>>> ClassUtils::toFullString <<<<<<<<<<<<<<<");
        sb.append("\n%1$s Name: ").append(clazz.getName());
        sb.append("\n%1$s SimpleName: ").append(clazz.getSimpleName());
        sb.append("\n%1$s CanonicalName: ").append(clazz.getCanonicalName());
        sb.append("\n%1$s toString: ").append(clazz.toString());
        sb.append("\n%1$s Package: ").append(clazz.getPackage());
        sb.append("\n%1$s isAnnotation: ").append(clazz.isAnnotation());
        sb.append("\n%1$s isAnonymousClass: ").append(clazz.isAnonymousClass());
        sb.append("\n%1$s isArray: ").append(clazz.isArray());
        sb.append("\n%1$s isEnum: ").append(clazz.isEnum());
        sb.append("\n%1$s isInterface: ").append(clazz.isInterface());
        sb.append("\n%1$s isLocalClass: ").append(clazz.isLocalClass());
        sb.append("\n%1$s isMemberClass: ").append(clazz.isMemberClass());
        sb.append("\n%1$s isPrimitive: ").append(clazz.isPrimitive());
        sb.append("\n%1$s isSynthetic: ").append(clazz.isSynthetic());

        // Modifier bits are printed both raw and decoded; for example, 17 (1 + 16) prints as 17
        // ----- <public final>.
        int modifier = clazz.getModifiers();
        sb.append("\n%1$s Modifiers: ").append(modifier).append(" ----- <")
                .append(Modifier.toString(modifier)).append(">");

        sb.append("\n%1$s ComponentType: ").append(clazz.getComponentType());
        // getEnumConstants returns null for classes that are not enums, and that null is passed on
        // to ArraysHelper unchanged.
        sb.append("\n%1$s EnumConstants: ").append(ArraysHelper.toObjectArrayString(
                clazz.getEnumConstants(),
                formatter + "\t"));
        sb.append("\n%1$s Superclass: ").append(clazz.getSuperclass());
        sb.append("\n%1$s Interfaces: ").append(ArraysHelper.toObjectArrayString(
                clazz.getInterfaces(),
                formatter + "\t"));

        Constructor[] constructors = clazz.getConstructors();
        sb.append("\n%1$s Constructors: ").append(ArraysHelper.toObjectArrayString(
                constructors,
                formatter + "\t"));

        constructors = clazz.getDeclaredConstructors();
        sb.append("\n%1$s DeclaredConstructors: ").append(ArraysHelper.toObjectArrayString(
                constructors,
                formatter + "\t"));

        Field[] fields = clazz.getFields();
        sb.append("\n%1$s Fields: ").append(ArraysHelper.toObjectArrayString(
                fields,
                formatter + "\t"));

        fields = clazz.getDeclaredFields();
        sb.append("\n%1$s DeclaredFields: ").append(ArraysHelper.toObjectArrayString(
                fields,
                formatter + "\t"));

        Method[] methods = clazz.getMethods();
        sb.append("\n%1$s Methods: ").append(ArraysHelper.toObjectArrayString(
                methods,
                formatter + "\t"));

        methods = clazz.getDeclaredMethods();
        sb.append("\n%1$s DeclaredMethods: ").append(ArraysHelper.toObjectArrayString(
                methods,
                formatter + "\t"));

        Annotation[] annotations = clazz.getAnnotations();
        sb.append("\n%1$s Annotations: ").append(ArraysHelper.toObjectArrayString(
                annotations,
                formatter + "\t"));

        annotations = clazz.getDeclaredAnnotations();
        sb.append("\n%1$s DeclaredAnnotations: ").append(ArraysHelper.toObjectArrayString(
                annotations,
                formatter + "\t"));

        Class[] classes = clazz.getClasses();
        sb.append("\n%1$s Classes: ").append(ArraysHelper.toObjectArrayString(
                classes,
                formatter + "\t"));

        classes = clazz.getDeclaredClasses();
        sb.append("\n%1$s DeclaredClasses: ").append(ArraysHelper.toObjectArrayString(
                classes,
                formatter + "\t"));

        sb.append("\n%1$s EnclosingMethod: ").append(clazz.getEnclosingMethod());
        sb.append("\n%1$s EnclosingClass: ").append(clazz.getEnclosingClass());
        sb.append("\n%1$s EnclosingConstructor: ").append(clazz.getEnclosingConstructor());

        sb.append("\n%1$s ProtectionDomain: ").append(clazz.getProtectionDomain());

        // String.replace is a literal substitution rather than String.format, so other %
        // characters in the appended text stay as they are.
        return sb.toString().replace("%1$s", formatter);
    }

    static Class getNativeType(Class clazz) {
        // Wrappers become their primitive class; any other class, including primitives and String,
        // is returned unchanged.
        Class c = NATIVE_CLASS_MAP.get(clazz);
        return c != null ? c : clazz;
    }

    /**
     * 基本数据类型确定
     * <p><br>
     * basic type
     * 
     * @return true if is basic type
     */

    public static boolean isBasicType(Class clazz) {
        // True only for the primitive classes, void.class included. Integer.class returns false
        // because the set holds NATIVE_CLASS_MAP2's keys, not the wrappers.
        return NATIVE_CLASS_SET.contains(clazz);
    }

    static {
        // Static initializers run in source order, so the maps declared at the top already exist
        // when this block runs.
        NATIVE_CLASS_MAP.put(Boolean.class, boolean.class);
        NATIVE_CLASS_MAP.put(Byte.class, byte.class);
        NATIVE_CLASS_MAP.put(Short.class, short.class);
        NATIVE_CLASS_MAP.put(Character.class, char.class);
        NATIVE_CLASS_MAP.put(Integer.class, int.class);
        NATIVE_CLASS_MAP.put(Long.class, long.class);
        NATIVE_CLASS_MAP.put(Float.class, float.class);
        NATIVE_CLASS_MAP.put(Double.class, double.class);
        NATIVE_CLASS_MAP.put(Void.class, void.class);

        // NATIVE_CLASS_MAP2 is filled from NATIVE_CLASS_MAP's entries, so every wrapper must be
        // added above before this loop.
        for (Map.Entry<Class, Class> entry : NATIVE_CLASS_MAP.entrySet()) {
            NATIVE_CLASS_MAP2.put(entry.getValue(), entry.getKey());
        }

        // The set copies NATIVE_CLASS_MAP2's keys into a new HashSet, so it is not a live view of
        // the map's key set.
        NATIVE_CLASS_SET = new HashSet<>(NATIVE_CLASS_MAP2.keySet());
    }
}

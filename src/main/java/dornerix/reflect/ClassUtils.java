/*
 * Reflection helpers for finding and filtering a class's fields and methods, invoking methods by
 * name, and describing a class as text. The filters share one pattern: fetch declared or public
 * members, keep those whose modifier bits, name pattern or getter/setter shape match, log at debug
 * when none match, and return an array (empty when nothing matches). Lookups and invocations catch
 * their exceptions, log them, and return false or a Result2 whose flag is false. The static block
 * fills the wrapper/primitive maps, which invoke and FieldUtils depend on.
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
import java.util.Set;
import java.util.regex.Pattern;

import dornerix.CollectionUtil;
import dornerix.Logger;
import dornerix.Result2;

final public class ClassUtils {

	/**
	 * Maps each of the nine wrapper classes, Void included, to its primitive TYPE class;
	 * toPrimitiveClass reads it when invoke builds parameter types.
	 */
	static final HashMap wrapperToPrimitive = new HashMap();
	/**
	 * Inverse of wrapperToPrimitive, filled by the loop in the static block; its key set seeds
	 * primitiveTypes.
	 */
	static final HashMap primitiveToWrapper = new HashMap();

	static {
		wrapperToPrimitive.put(Boolean.class, Boolean.TYPE);
		wrapperToPrimitive.put(Byte.class, Byte.TYPE);
		wrapperToPrimitive.put(Short.class, Short.TYPE);
		wrapperToPrimitive.put(Character.class, Character.TYPE);
		wrapperToPrimitive.put(Integer.class, Integer.TYPE);
		wrapperToPrimitive.put(Long.class, Long.TYPE);
		wrapperToPrimitive.put(Float.class, Float.TYPE);
		wrapperToPrimitive.put(Double.class, Double.TYPE);
		wrapperToPrimitive.put(Void.class, Void.TYPE);

		// Inverts the pairs just added, so both maps hold the same nine pairs in opposite
		// directions.
		for (Map.Entry entry : (Set<Map.Entry>) wrapperToPrimitive.entrySet()) {
			primitiveToWrapper.put(entry.getValue(), entry.getKey());
		}
	}

	/**
	 * Static initializers run in source order, so this copy sees the maps already filled by the
	 * block above; moved above the block it would stay empty. It holds the nine primitive classes,
	 * void.class included.
	 */
	static final HashSet primitiveTypes = new HashSet(primitiveToWrapper.keySet());

//	================== CASTING CHECKED !!!! ======================

	public static Result2 checkedCast(Class cls, Object o) {
		// Class.cast throws ClassCastException when o is non-null and not an instance of cls; a
		// null o casts fine and yields (true, null), so only the flag separates a null value from
		// a failed cast.
		try {
			return new Result2(true, cls.cast(o));
		} catch (Exception e) {
			Logger.error(e);
			return new Result2(false, null);
		}
	}

//==================== REFLECTION PART ==========================	

	public static Field[] getFieldsWithModifiers(Class cls, int modifiers) {
		// getDeclaredFields covers only fields written in cls itself, at any access level, and
		// none inherited.
		Field[] retrievedFields = cls.getDeclaredFields();

		if (retrievedFields == null || retrievedFields.length == 0) {
			return new Field[0];
		}
		LinkedList<Field> matchedFields = new LinkedList<Field>();

		for (Field field : retrievedFields) {
			// Every bit in modifiers must be set on the field, extra bits allowed, so modifiers 0
			// keeps all fields. Example: PUBLIC|STATIC is 1|8 = 9, a public static final field has
			// 25, and 25 & 9 = 9, so it matches.
			if ((field.getModifiers() & modifiers) == modifiers) {
				matchedFields.add(field);
			}
		}
		// An empty result is only logged at debug; the caller still gets an empty array.
		if (Logger.isEnabled() && matchedFields.size() == 0) {
			Logger.debug("There is no Target Field!");
		}
		return matchedFields.toArray(new Field[0]);
	}

	/**
	 * A field carrying any excluded bit is dropped before the required-bits test; with no excluded
	 * values this acts like getFieldsWithModifiers.
	 */
	public static Field[] getFieldsWithModifiersExcluding(Class cls, int modifiers, int... excludedModifiers) {
		Field[] retrievedFields = cls.getDeclaredFields();

		if (retrievedFields == null || retrievedFields.length == 0) {
			return new Field[0];
		}
		LinkedList<Field> matchedFields = new LinkedList<Field>();

		for (Field field : retrievedFields) {
			int fieldModifiers = field.getModifiers();
			if (noneOfModifiers(fieldModifiers, excludedModifiers)) {
				if ((fieldModifiers & modifiers) == modifiers) {
					matchedFields.add(field);
				}
			}

		}
		if (Logger.isEnabled() && matchedFields.size() == 0) {
			Logger.debug("There is no Target Field!");
		}
		return matchedFields.toArray(new Field[0]);
	}

	/**
	 * Each excluded value is tested by bit overlap, so one combined mask rejects a member holding
	 * any of its bits. Example: excluded {FINAL = 16} against modifiers 25 gives 16 & 25 = 16, so
	 * false; a null or empty array rejects nothing.
	 */
	private static boolean noneOfModifiers(int fieldModifiers, int[] excludedModifiers) {
		if (excludedModifiers == null || excludedModifiers.length == 0) {
			return true;
		}

		for (int modifier : excludedModifiers) {
			if ((modifier & fieldModifiers) != 0) {
				return false;
			}
		}
		return true;
	}

	public static Method[] getMethodsWithModifiers(Class cls, int modifiers) {
		// As with the field filter, only methods declared in cls itself, at any access level, are
		// considered.
		Method[] retrievedMethods = cls.getDeclaredMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			if ((method.getModifiers() & modifiers) == modifiers) {
				matchedMethods.add(method);
			}
		}
		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no Target Method!");
		}
		return matchedMethods.toArray(new Method[0]);
	}

	/**
	 * Same exclusion-then-required-bits order as getFieldsWithModifiersExcluding, over declared
	 * methods only.
	 */
	public static Method[] getMethodsWithModifiersExcluding(Class cls, int modifiers, int... excludedModifiers) {
		Method[] retrievedMethods = cls.getDeclaredMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if (noneOfModifiers(methodModifiers, excludedModifiers)) {
				if ((methodModifiers & modifiers) == modifiers) {
					matchedMethods.add(method);
				}
			}
		}

		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no Target Method!");
		}

		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getPublicInstanceMethods(Class cls) {
		// getMethods returns the public methods of cls plus those inherited from superclasses and
		// interfaces, so Object methods such as hashCode and getClass are included; only static
		// ones are dropped.
		Method[] retrievedMethods = cls.getMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if ((Modifier.isPublic(methodModifiers)) && !(Modifier.isStatic(methodModifiers))) {
				matchedMethods.add(method);
			}
		}
		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no PUBLIC NON-STATIC Method!");
		}
		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getPublicInstanceMethodsMatching(Class cls, String regex) {
		Method[] retrievedMethods = cls.getMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();
		// matches() must cover the whole name: "get.*" keeps getName, while "Name" does not. An
		// invalid regex throws PatternSyntaxException to the caller, and it is compiled only after
		// the empty check.
		Pattern pattern = Pattern.compile(regex);

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if ((pattern.matcher(method.getName()).matches()) && (Modifier.isPublic(methodModifiers))
					&& !(Modifier.isStatic(methodModifiers))) {
				matchedMethods.add(method);
			}
		}
		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no PUBLIC NON-STATIC Method! {Pattern: " + regex + "}");
		}
		return matchedMethods.toArray(new Method[0]);
	}

	public static Field[] getPublicInstanceFields(Class cls) {
		// Unlike the method variants, this reads declared fields, so inherited public fields are
		// not returned; final fields are left out too.
		Field[] retrievedFields = cls.getDeclaredFields();

		if (retrievedFields == null || retrievedFields.length == 0) {
			return new Field[0];
		}
		LinkedList<Field> matchedFields = new LinkedList<Field>();

		for (Field field : retrievedFields) {
			int fieldModifiers = field.getModifiers();
			if ((Modifier.isPublic(fieldModifiers)) && !(Modifier.isStatic(fieldModifiers))
					&& !Modifier.isFinal(fieldModifiers)) {
				matchedFields.add(field);
			}
		}

		if (Logger.isEnabled() && matchedFields.size() == 0) {
			Logger.debug("There is no PUBLIC NON-STATIC NON-FINAL Field!");
		}

		return matchedFields.toArray(new Field[0]);
	}

	public static Field[] getPublicInstanceFieldsMatching(Class cls, String regex) {
		Field[] retrievedFields = cls.getDeclaredFields();

		if (retrievedFields == null || retrievedFields.length == 0) {
			return new Field[0];
		}
		// Same whole-name matching as the method variants; the pattern is compiled once per call.
		Pattern pattern = Pattern.compile(regex);
		LinkedList<Field> matchedFields = new LinkedList<Field>();

		for (Field field : retrievedFields) {
			int fieldModifiers = field.getModifiers();
			if ((pattern.matcher(field.getName()).matches()) && (Modifier.isPublic(fieldModifiers))
					&& !(Modifier.isStatic(fieldModifiers)) && !Modifier.isFinal(fieldModifiers)) {
				matchedFields.add(field);
			}
		}

		if (Logger.isEnabled() && matchedFields.size() == 0) {
			Logger.debug("There is no PUBLIC NON-STATIC NON-FINAL Field! {Pattern: " + regex + "}");
		}

		return matchedFields.toArray(new Field[0]);
	}

	public static Field[] getPublicStaticFinalFields(Class cls) {
		// Keeps the constants declared in cls itself; findConstantName scans this list.
		Field[] retrievedFields = cls.getDeclaredFields();

		if (retrievedFields == null || retrievedFields.length == 0) {
			return new Field[0];
		}
		LinkedList<Field> matchedFields = new LinkedList<Field>();

		for (Field field : retrievedFields) {
			int fieldModifiers = field.getModifiers();
			if ((Modifier.isPublic(fieldModifiers)) && (Modifier.isStatic(fieldModifiers))
					&& Modifier.isFinal(fieldModifiers)) {
				matchedFields.add(field);
			}
		}

		if (Logger.isEnabled() && matchedFields.size() == 0) {
			Logger.debug("There is no PUBLIC STATIC FINAL Field!");
		}

		return matchedFields.toArray(new Field[0]);
	}

	public static Field[] getPublicStaticFinalFieldsMatching(Class cls, String regex) {
		Field[] retrievedFields = cls.getDeclaredFields();

		if (retrievedFields == null || retrievedFields.length == 0) {
			return new Field[0];
		}
		Pattern pattern = Pattern.compile(regex);
		LinkedList<Field> matchedFields = new LinkedList<Field>();

		for (Field field : retrievedFields) {
			int fieldModifiers = field.getModifiers();
			if ((pattern.matcher(field.getName()).matches()) && (Modifier.isPublic(fieldModifiers))
					&& (Modifier.isStatic(fieldModifiers)) && (Modifier.isFinal(fieldModifiers))) {
				matchedFields.add(field);
			}
		}

		if (Logger.isEnabled() && matchedFields.size() == 0) {
			Logger.debug("There is no PUBLIC STATIC FINAL Field! {Pattern: " + regex + "}");
		}

		return matchedFields.toArray(new Field[0]);
	}

	public static Method[] getPublicStaticMethods(Class cls) {
		// Public static methods of cls and its superclasses, gathered through getMethods.
		Method[] retrievedMethods = cls.getMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if ((Modifier.isPublic(methodModifiers)) && (Modifier.isStatic(methodModifiers))) {
				matchedMethods.add(method);
			}
		}

		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no PUBLIC STATIC Method!");
		}

		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getPublicStaticMethodsMatching(Class cls, String regex) {
		Method[] retrievedMethods = cls.getMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();
		Pattern pattern = Pattern.compile(regex);

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if ((pattern.matcher(method.getName()).matches()) && (Modifier.isPublic(methodModifiers))
					&& (Modifier.isStatic(methodModifiers))) {
				matchedMethods.add(method);
			}
		}

		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no PUBLIC STATIC Method! {Pattern: " + regex + "}");
		}

		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getGetters(Class cls) {
		// Starts from public instance methods, inherited ones included, so Object.getClass counts
		// as a getter.
		Method[] retrievedMethods = getPublicInstanceMethods(cls);

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			Class returnType = method.getReturnType();
			// The prefix test is case-sensitive and checks nothing after it, so a method named
			// just "get" or "getaway" also counts; CollectionUtil.isEmpty decides the no-argument
			// rule.
			if (method.getName().startsWith("get") && CollectionUtil.isEmpty(method.getParameterTypes())
					&& returnType != null && returnType != Void.class) {
				matchedMethods.add(method);
			}
		}
		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no GETTER Method!");
		}
		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getBooleanGetters(Class cls) {
		Method[] retrievedMethods = getPublicInstanceMethods(cls);

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			Class returnType = method.getReturnType();
			// Only the "is" prefix and an empty parameter list are required; the return type is
			// not restricted to boolean.
			if (method.getName().startsWith("is") && CollectionUtil.isEmpty(method.getParameterTypes())
					&& returnType != null && returnType != Void.class) {
				matchedMethods.add(method);
			}
		}
		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no IS Method!");
		}
		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getPublicInstanceNoArgMethods(Class cls) {
		// Public instance methods taking no arguments, inherited ones included.
		Method[] retrievedMethods = cls.getMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if (CollectionUtil.isEmpty(method.getParameterTypes())
					&& (Modifier.isPublic(methodModifiers)) && !(Modifier.isStatic(methodModifiers))) {
				matchedMethods.add(method);
			}
		}

		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no PUBLIC NON-STATIC NON-PARAMS Method!");
		}

		return matchedMethods.toArray(new Method[0]);
	}

	public static Method[] getPublicStaticNoArgMethods(Class cls) {
		// Public static methods taking no arguments, inherited ones included.
		Method[] retrievedMethods = cls.getMethods();

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			int methodModifiers = method.getModifiers();
			if (CollectionUtil.isEmpty(method.getParameterTypes())
					&& (Modifier.isPublic(methodModifiers)) && (Modifier.isStatic(methodModifiers))) {
				matchedMethods.add(method);
			}
		}

		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no PUBLIC STATIC NON-PARAMS Method!");
		}

		return matchedMethods.toArray(new Method[0]);
	}

	public static String findConstantName(Class cls, long val) {
		// Scans only the public static final fields declared in cls itself.
		Field[] retrievedFields = getPublicStaticFinalFields(cls);

		if (retrievedFields == null || retrievedFields.length == 0) {
			return "";
		}

		long value = 0;
		boolean numeric = false;
		for (Field field : retrievedFields) {
			try {
				// For a static field Field.get ignores its argument, so passing the Class object
				// works.
				Object constantVal = field.get(cls);

				// Only Long and Integer constants are compared; an Integer widens to long, so val
				// 3 matches an int constant 3.
				if (constantVal instanceof Long) {
					value = (Long) constantVal;
					numeric = true;
				} else if (constantVal instanceof Integer) {
					value = (Integer) constantVal;
					numeric = true;
				}

				// The first match in declared-field order wins, e.g. public static final int A = 3
				// in class p.C gives "p.C.A" for val 3; String.valueOf turns a null canonical name
				// into the text "null".
				if (numeric && value == val) {
					return new StringBuilder(String.valueOf(cls.getCanonicalName())).append(".")
							.append(field.getName()).toString();
				}
			} catch (Exception e) {
				// A failing read is logged and the scan moves on to the next field.
				Logger.error(e);
			}

		}

		return "";
	}

	public static Method[] getSetters(Class cls) {
		// Only the "set" prefix is tested; parameter count and return type are not checked.
		Method[] retrievedMethods = getPublicInstanceMethods(cls);

		if (retrievedMethods == null || retrievedMethods.length == 0) {
			return new Method[0];
		}
		LinkedList<Method> matchedMethods = new LinkedList<Method>();

		for (Method method : retrievedMethods) {
			if (method.getName().startsWith("set")) {
				matchedMethods.add(method);
			}
		}
		if (Logger.isEnabled() && matchedMethods.size() == 0) {
			Logger.debug("There is no SETTER Method!");
		}
		return matchedMethods.toArray(new Method[0]);

	}

	public static boolean hasField(Class cls, String name) {
		boolean result = false;
		try {
			// getField finds public fields, inherited ones included. A missing name throws
			// NoSuchFieldException, which is logged at error level before false is returned, so
			// every negative answer writes an error log.
			Field f = cls.getField(name);
			if (f != null) {
				result = true;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	public static boolean hasMethod(Class cls, String name, Class... parameterTypes) {
		boolean result = false;
		try {
			// getMethod needs a public method whose parameter types match exactly; a miss is
			// logged as an error and gives false, as in hasField.
			Method m = cls.getMethod(name, parameterTypes);
			if (m != null) {
				result = true;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	public static Result2 invokeDeclared(Object instance, String methodName, Object... args) {
		// A null instance yields a null class, which makes invoke fail and return (false, null).
		// The declared lookup searches only the runtime class itself, so a method inherited from a
		// superclass is not found.
		return invoke(instance == null ? null : instance.getClass(), instance, methodName, true, args);
	}

	public static Result2 invokePublic(Object instance, String methodName, Object... args) {
		// The public lookup also finds public methods inherited from superclasses and interfaces.
		return invoke(instance == null ? null : instance.getClass(), instance, methodName, false, args);
	}

	public static Result2 invokeDeclared(Object instance, String methodName) {
		return invokeDeclared(instance, methodName, new Object[0]);
	}

	public static Result2 invokePublic(Object instance, String methodName) {
		return invokePublic(instance, methodName, new Object[0]);
	}

	public static Result2 invokeStaticDeclared(Class cls, String methodName, Object... args) {
		// The instance is null, so only static methods can run; for an instance method
		// Method.invoke throws and the result is (false, null).
		return invoke(cls, null, methodName, true, args);
	}

	public static Result2 invokeStaticPublic(Class cls, String methodName, Object... args) {
		return invoke(cls, null, methodName, false, args);
	}

	private static Result2 invoke(Class cls, Object instance, String methodName, boolean declared, Object... args) {
		try {
			// Parameter types come from the arguments' runtime classes, with wrappers turned into
			// primitives. Args (5, "x") give Integer and String, then int.class and String.class,
			// so m(int, String) is looked up. Only an exact match is found, not m(Integer),
			// m(Number) or m(Object), and a null argument throws and yields (false, null).
			int size = args == null ? 0 : args.length;
			Class[] paramClasses = new Class[size];
			for (int i = 0; i < size; i++) {
				paramClasses[i] = toPrimitiveClass(args[i].getClass());
			}
			Method method = declared ? cls.getDeclaredMethod(methodName, paramClasses) : cls.getMethod(methodName, paramClasses);
			// Lets declared private or protected methods be called.
			if (!(method.isAccessible())) {
				method.setAccessible(true);
			}
			// A method returning null, or a void method, gives (true, null). An exception thrown
			// by the invoked method arrives wrapped in InvocationTargetException and, like lookup
			// failures, is logged and turned into (false, null).
			return new Result2(true, method.invoke(instance, args));
		} catch (Exception e) {
			Logger.error(e);
			return new Result2(false, null);
		}
	}

	public static String describe(Class cls) {

		// Top-level description, with no indentation.
		return describeClass(cls, "");

	}

	public static String describeClass(Class cls, String tabs) {
		if (cls == null) {
			return "null";
		}

		// Each line carries a "%1$s" marker; the final step swaps every marker for tabs, so a
		// caller can indent the whole block.
		StringBuilder sb = new StringBuilder(
				">>>>>>>>>>>>>>> ClassUtils::toFullString <<<<<<<<<<<<<<<");
		sb.append("\n%1$s Name: ").append(cls.getName());
		sb.append("\n%1$s SimpleName: ").append(cls.getSimpleName());
		sb.append("\n%1$s CanonicalName: ").append(cls.getCanonicalName());

		sb.append("\n%1$s toString: ").append(cls.toString());
		sb.append("\n%1$s Package: ").append(cls.getPackage());
		sb.append("\n%1$s isAnnotation: ").append(cls.isAnnotation());
		sb.append("\n%1$s isAnonymousClass: ").append(cls.isAnonymousClass());
		sb.append("\n%1$s isArray: ").append(cls.isArray());
		sb.append("\n%1$s isEnum: ").append(cls.isEnum());
		sb.append("\n%1$s isInterface: ").append(cls.isInterface());
		sb.append("\n%1$s isLocalClass: ").append(cls.isLocalClass());
		sb.append("\n%1$s isMemberClass: ").append(cls.isMemberClass());
		sb.append("\n%1$s isPrimitive: ").append(cls.isPrimitive());
		sb.append("\n%1$s isSynthetic: ").append(cls.isSynthetic());
		int modifiers = cls.getModifiers();
		sb.append("\n%1$s Modifiers: ").append(modifiers).append(" ----- <")
				.append(Modifier.toString(modifiers)).append(">");
		sb.append("\n%1$s ComponentType: ").append(cls.getComponentType());

		// Nested arrays are rendered with the indent plus one tab; getEnumConstants is null for a
		// non-enum class.
		sb.append("\n%1$s EnumConstants: ").append(
				CollectionUtil.arrayToString(cls.getEnumConstants(), tabs + "\t"));

		sb.append("\n%1$s Superclass: ").append(cls.getSuperclass());

		sb.append("\n%1$s Interfaces: ").append(
				CollectionUtil.arrayToString(cls.getInterfaces(), tabs + "\t"));

		// Public constructors first, then declared ones of any access. The same public/declared
		// pairing is used below for fields, methods, annotations and member classes.
		Constructor[] constructors = cls.getConstructors();

		sb.append("\n%1$s Constructors: ").append(
				CollectionUtil.arrayToString(constructors, tabs + "\t"));

		constructors = cls.getDeclaredConstructors();

		sb.append("\n%1$s DeclaredConstructors: ").append(
				CollectionUtil.arrayToString(constructors, tabs + "\t"));

		Field[] fields = cls.getFields();

		sb.append("\n%1$s Fields: ").append(CollectionUtil.arrayToString(fields, tabs + "\t"));

		fields = cls.getDeclaredFields();

		sb.append("\n%1$s DeclaredFields: ").append(
				CollectionUtil.arrayToString(fields, tabs + "\t"));

		Method[] methods = cls.getMethods();

		sb.append("\n%1$s Methods: ").append(CollectionUtil.arrayToString(methods, tabs + "\t"));

		methods = cls.getDeclaredMethods();
		sb.append("\n%1$s DeclaredMethods: ").append(
				CollectionUtil.arrayToString(methods, tabs + "\t"));

		Annotation[] annotations = cls.getAnnotations();
		sb.append("\n%1$s Annotations: ").append(
				CollectionUtil.arrayToString(annotations, tabs + "\t"));
		annotations = cls.getDeclaredAnnotations();
		sb.append("\n%1$s DeclaredAnnotations: ").append(
				CollectionUtil.arrayToString(annotations, tabs + "\t"));

		Class[] classes = cls.getClasses();
		sb.append("\n%1$s Classes: ").append(CollectionUtil.arrayToString(classes, tabs + "\t"));
		classes = cls.getDeclaredClasses();
		sb.append("\n%1$s DeclaredClasses: ").append(
				CollectionUtil.arrayToString(classes, tabs + "\t"));

		sb.append("\n%1$s EnclosingMethod: ").append(cls.getEnclosingMethod());

		sb.append("\n%1$s EnclosingClass: ").append(cls.getEnclosingClass());

		sb.append("\n%1$s EnclosingConstructor: ").append(
				cls.getEnclosingConstructor());

		sb.append("\n%1$s ProtectionDomain: ").append(cls.getProtectionDomain());

		// String.replace is literal, not a format call, so every marker becomes tabs exactly as
		// given, even if tabs holds $ or % signs.
		return sb.toString().replace("%1$s", tabs);

	}

	static Class toPrimitiveClass(Class in) {
		// A wrapper class maps to its primitive, e.g. Integer.class to int.class; any other class,
		// primitives included, comes back unchanged.
		final Class c = (Class) wrapperToPrimitive.get(in);
		return c != null ? c : in;
	}

	public static boolean isPrimitiveType(Class cls) {
		// True for the nine TYPE classes, void.class included; wrapper classes such as
		// Integer.class give false.
		return primitiveTypes.contains(cls);
	}
}

/*
 * Per-field helpers that print a field's value, reset it to its type's zero, or load it from the
 * JSONObject key equal to its name. Each makes the field accessible first and uses
 * ClassUtils.isPrimitiveType to pick typed accessors for primitives. loadFieldFromJson falls back
 * to resetField when the JSON value is missing, null or not convertible.
 */
package dornerix.reflect;

import java.lang.reflect.Field;

import org.json.JSONObject;

import dornerix.Checks;
import dornerix.Logger;

final public class FieldUtils {

	/**
	 * Builds "generic declaration = value\t<type>", e.g. "private int p.C.count = 3\t<int>"; a
	 * null field or object gives "".
	 */
	public static String fieldToString(Field f, Object obj) {
		if ((f == null || obj == null)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(f.toGenericString()).append(" = ");

		// Lets private fields be read; the Field object stays accessible after the call.
		if (!(f.isAccessible())) {
			f.setAccessible(true);
		}
		Class type = f.getType();
		try {
			// Primitive fields are read through the matching typed getter. Other fields use get,
			// and the value is appended by its toString, with null printed as "null".
			if (ClassUtils.isPrimitiveType(type)) {

				if (type == Integer.TYPE) {
					sb.append(f.getInt(obj));
				} else if (type == Boolean.TYPE) {
					sb.append(f.getBoolean(obj));
				} else if (type == Byte.TYPE) {
					sb.append(f.getByte(obj));
				} else if (type == Short.TYPE) {
					sb.append(f.getShort(obj));
				} else if (type == Character.TYPE) {
					sb.append(f.getChar(obj));
				} else if (type == Long.TYPE) {
					sb.append(f.getLong(obj));
				} else if (type == Float.TYPE) {
					sb.append(f.getFloat(obj));
				} else if (type == Double.TYPE) {
					sb.append(f.getDouble(obj));
				}
			} else {
				sb.append(f.get(obj));
			}
			sb.append("\t<").append(type.getCanonicalName()).append(">");
		} catch (Exception e) {
			// On a failed read the text ends in " = null" with no type suffix.
			Logger.error(e);
			sb.append("null");
		}
		return sb.toString();
	}

	public static void resetField(Field f, Object obj) throws IllegalAccessException {
		Checks.checkNotNull(f);
		Checks.checkNotNull(obj);

		if (!(f.isAccessible())) {
			f.setAccessible(true);
		}

		Class type = f.getType();
		try {
			if (ClassUtils.isPrimitiveType(type)) {

				if (type == Integer.TYPE) {
					f.setInt(obj, 0);
				} else if (type == Boolean.TYPE) {
					f.setBoolean(obj, false);
				} else if (type == Byte.TYPE) {
					f.setByte(obj, (byte) 0);
				} else if (type == Short.TYPE) {
					f.setShort(obj, (short) 0);
				} else if (type == Character.TYPE) {
					f.setChar(obj, (char) 0);
				} else if (type == Long.TYPE) {
					f.setLong(obj, 0);
				} else if (type == Float.TYPE) {
					f.setFloat(obj, 0.0f);
				} else if (type == Double.TYPE) {
					f.setDouble(obj, 0.0);
				}
			} else {
				f.set(obj, null);
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException, such as obj not being an instance of the declaring
			// class, is rethrown unchecked; IllegalAccessException propagates unchanged.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw e;
		}

	}

	/**
	 * The JSON key is the field name; a missing key gives 0 or false for primitive fields.
	 */
	public static void loadFieldFromJson(Field f, Object obj, JSONObject json) throws IllegalAccessException {
		Checks.checkNotNull(f);
		Checks.checkNotNull(obj);
		Checks.checkNotNull(json);
		if (!(f.isAccessible())) {
			f.setAccessible(true);
		}

		Class type = f.getType();
		try {
			if (ClassUtils.isPrimitiveType(type)) {

				if (type == Integer.TYPE) {
					f.setInt(obj, json.optInt(f.getName(), 0));
				} else if (type == Boolean.TYPE) {
					f.setBoolean(obj, json.optBoolean(f.getName(), false));
				} else if (type == Byte.TYPE) {
					// Byte, short and char take the int value narrowed by the cast, so 300 stored
					// into a byte becomes 44; float is read as a double and then cast.
					f.setByte(obj, (byte) json.optInt(f.getName(), 0));
				} else if (type == Short.TYPE) {
					f.setShort(obj, (short) json.optInt(f.getName(), 0));
				} else if (type == Character.TYPE) {
					f.setChar(obj, (char) json.optInt(f.getName(), 0));
				} else if (type == Long.TYPE) {
					f.setLong(obj, json.optLong(f.getName(), 0L));
				} else if (type == Float.TYPE) {
					f.setFloat(obj, (float) json.optDouble(f.getName(), 0.0d));
				} else if (type == Double.TYPE) {
					f.setDouble(obj, json.optDouble(f.getName(), 0.0d));
				}
			} else {
				Object value = json.opt(f.getName());
				// A missing key or JSON null clears a reference field to null through resetField.
				if (value == null || value == JSONObject.NULL) {
					resetField(f, obj);
				} else if (type.isInstance(value)) {
					f.set(obj, value);
				} else if (value instanceof Number && type == Long.class) {
					f.set(obj, ((Number) value).longValue());
				} else if (value instanceof Number && type == Double.class) {
					f.set(obj, ((Number) value).doubleValue());
				} else if (value instanceof Number && type == Float.class) {
					f.set(obj, ((Number) value).floatValue());
				} else {
					resetField(f, obj);
				}
			}
		} catch (IllegalArgumentException e) {
			// Same exception handling as resetField.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw e;
		}
	}

}

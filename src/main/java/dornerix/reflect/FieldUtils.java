package dornerix.reflect;

import java.lang.reflect.Field;

import org.json.JSONObject;

import dornerix.Checks;
import dornerix.Logger;

final public class FieldUtils {

	public static String fieldToString(Field f, Object obj) {
		if ((f == null || obj == null)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(f.toGenericString()).append(" = ");

		if (!(f.isAccessible())) {
			f.setAccessible(true);
		}
		Class field = f.getType();
		try {
			if (ClassUtils.isPrimitiveType(field)) {

				if (field == Integer.TYPE) {
					sb.append(f.getInt(obj));
				} else if (field == Boolean.TYPE) {
					sb.append(f.getBoolean(obj));
				} else if (field == Byte.TYPE) {
					sb.append(f.getByte(obj));
				} else if (field == Short.TYPE) {
					sb.append(f.getShort(obj));
				} else if (field == Character.TYPE) {
					sb.append(f.getChar(obj));
				} else if (field == Long.TYPE) {
					sb.append(f.getLong(obj));
				} else if (field == Float.TYPE) {
					sb.append(f.getFloat(obj));
				} else if (field == Double.TYPE) {
					sb.append(f.getDouble(obj));
				}
			} else {
				sb.append(f.get(obj));
			}
			sb.append("\t<").append(field.getCanonicalName()).append(">");
		} catch (Exception e) {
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

		Class field = f.getType();
		try {
			if (ClassUtils.isPrimitiveType(field)) {

				if (field == Integer.TYPE) {
					f.setInt(obj, 0);
				} else if (field == Boolean.TYPE) {
					f.setBoolean(obj, false);
				} else if (field == Byte.TYPE) {
					f.setByte(obj, (byte) 0);
				} else if (field == Short.TYPE) {
					f.setShort(obj, (short) 0);
				} else if (field == Character.TYPE) {
					f.setChar(obj, (char) 0);
				} else if (field == Long.TYPE) {
					f.setLong(obj, 0);
				} else if (field == Float.TYPE) {
					f.setFloat(obj, 0.0f);
				} else if (field == Double.TYPE) {
					f.setDouble(obj, 0.0);
				}
			} else {
				f.set(obj, null);
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw e;
		}

	}

	public static void loadFieldFromJson(Field f, Object obj, JSONObject in) throws IllegalAccessException {
		Checks.checkNotNull(f);
		Checks.checkNotNull(obj);
		Checks.checkNotNull(in);
		if (!(f.isAccessible())) {
			f.setAccessible(true);
		}

		Class field = f.getType();
		try {
			if (ClassUtils.isPrimitiveType(field)) {

				if (field == Integer.TYPE) {
					f.setInt(obj, in.optInt(f.getName(), 0));
				} else if (field == Boolean.TYPE) {
					f.setBoolean(obj, in.optBoolean(f.getName(), false));
				} else if (field == Byte.TYPE) {
					f.setByte(obj, (byte) in.optInt(f.getName(), 0));
				} else if (field == Short.TYPE) {
					f.setShort(obj, (short) in.optInt(f.getName(), 0));
				} else if (field == Character.TYPE) {
					f.setChar(obj, (char) in.optInt(f.getName(), 0));
				} else if (field == Long.TYPE) {
					f.setLong(obj, in.optLong(f.getName(), 0L));
				} else if (field == Float.TYPE) {
					f.setFloat(obj, (float) in.optDouble(f.getName(), 0.0d));
				} else if (field == Double.TYPE) {
					f.setDouble(obj, in.optDouble(f.getName(), 0.0d));
				}
			} else {
				Object o = in.opt(f.getName());
				if (o == null || o == JSONObject.NULL) {
					resetField(f, obj);
				} else if (field.isInstance(o)) {
					f.set(obj, o);
				} else if (o instanceof Number && field == Long.class) {
					f.set(obj, ((Number) o).longValue());
				} else if (o instanceof Number && field == Double.class) {
					f.set(obj, ((Number) o).doubleValue());
				} else if (o instanceof Number && field == Float.class) {
					f.set(obj, ((Number) o).floatValue());
				} else {
					resetField(f, obj);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw e;
		}
	}

}

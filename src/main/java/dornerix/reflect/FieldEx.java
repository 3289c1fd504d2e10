package dornerix.reflect;

import java.lang.reflect.Field;

import org.json.JSONObject;

import dornerix.Asserts;
import dornerix.Log;

/**
 * Field extension
 *
 */
public final class FieldEx {

	/**
	 * 获得属性的所有内容
	 * @param field
	 * @param obj
	 * @return
	 */
	public static String toFullString(final Field field, final Object obj) {
		if (field == null || obj == null) {
			return "";
		}
		
		StringBuilder theResult = new StringBuilder(field.toGenericString());
		theResult.append(" = ");
		
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		
		Class<?> theType = field.getType();
		try {
			if (ClassEx.isBasicType(theType)) {
				if (theType == int.class) {
					theResult.append(field.getInt(obj));
				} else if (theType == boolean.class) {
					theResult.append(field.getBoolean(obj));
				} else if (theType == byte.class) {
					theResult.append(field.getByte(obj));
				} else if (theType == short.class) {
					theResult.append(field.getShort(obj));
				} else if (theType == char.class) {
					theResult.append(field.getChar(obj));
				} else if (theType == long.class) {
					theResult.append(field.getLong(obj));
				} else if (theType == float.class) {
					theResult.append(field.getFloat(obj));
				} else if (theType == double.class) {
					theResult.append(field.getDouble(obj));
				}
			} else {
				theResult.append(field.get(obj));
			}
			
			theResult.append("\t<").append(theType.getCanonicalName()).append(">");
		} catch (Exception e) {
			Log.e(e);
			theResult.append("null");
		}
		
		return theResult.toString();
	}
	
	/**
	 * 设置默认值
	 * @param field
	 * @param obj
	 * @throws IllegalAccessException
	 */
	public static void setDefaultValue(final Field field, final Object obj) throws IllegalAccessException {
		Asserts.notNull(field);
		Asserts.notNull(obj);
		
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}

		Class<?> theType = field.getType();
		try {
			if (ClassEx.isBasicType(theType)) {// if it is the basic type
				if (theType == int.class) {
					field.setInt(obj, 0);
				} else if (theType == boolean.class) {
					field.setBoolean(obj, false);
				} else if (theType == byte.class) {
					field.setByte(obj, (byte) 0);
				} else if (theType == short.class) {
					field.setShort(obj, (short) 0);
				} else if (theType == char.class) {
					field.setChar(obj, (char) 0);
				} else if (theType == long.class) {
					field.setLong(obj, 0);
				} else if (theType == float.class) {
					field.setFloat(obj, 0);
				} else if (theType == double.class) {
					field.setDouble(obj, 0);
				}
			} else {
				field.set(obj, null);
			}
		} catch (IllegalArgumentException e) {
			// this exception should not happen, so throw it directly, so I do
			// not need to throw it in the method signature.
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw e;// this is an expected exception
		}
	}

	/**
	 * 设置从json对象赋值（如果json对象中不存在相应field的名字，则设置默认值）
	 * 
	 * @param field
	 * @param obj
	 * @param json
	 * @throws IllegalAccessException
	 */
	public static void setValueFromJson(final Field field, final Object obj, final JSONObject json) throws IllegalAccessException {
		Asserts.notNull(field);
		Asserts.notNull(obj);
		Asserts.notNull(json);
		
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}

		Class<?> theType = field.getType();
		try {
			if (ClassEx.isBasicType(theType)) {// if it is the basic type
				if (theType == int.class) {
					field.setInt(obj, json.optInt(field.getName(), 0));
				} else if (theType == boolean.class) {
					field.setBoolean(obj, json.optBoolean(field.getName(), false));
				} else if (theType == byte.class) {
					field.setByte(obj, (byte) json.optInt(field.getName(), 0));
				} else if (theType == short.class) {
					field.setShort(obj, (short) json.optInt(field.getName(), 0));
				} else if (theType == char.class) {
					field.setChar(obj, (char) json.optInt(field.getName(), 0));
				} else if (theType == long.class) {
					field.setLong(obj, json.optLong(field.getName(), 0));
				} else if (theType == float.class) {
					field.setFloat(obj, (float) json.optDouble(field.getName(), 0));
				} else if (theType == double.class) {
					field.setDouble(obj, json.optDouble(field.getName(), 0));
				}
			} else {// not the basic type
				Object theOpt = json.opt(field.getName());
				if (theOpt == null || theOpt == JSONObject.NULL) {// no such key in the json, or a null value
					setDefaultValue(field, obj);
				} else if (theType.isInstance(theOpt)) {//value is assignable to the field type
					field.set(obj, theOpt);
				} else if (theOpt instanceof Number && theType == Long.class) {
					field.set(obj, ((Number) theOpt).longValue());
				} else if (theOpt instanceof Number && theType == Double.class) {
					field.set(obj, ((Number) theOpt).doubleValue());
				} else if (theOpt instanceof Number && theType == Float.class) {
					field.set(obj, ((Number) theOpt).floatValue());
				} else {//not compatible
					setDefaultValue(field, obj);
				}
			}
		} catch (IllegalArgumentException e) {
			// this exception should not happen, so throw it directly, so I do
			// not need to throw it in the method signature.
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw e;// this is an expected exception
		}
	}

}

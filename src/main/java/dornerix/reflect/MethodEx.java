package dornerix.reflect;

import java.lang.reflect.Method;

/**
 * Ext for method object
 *
 */
public final class MethodEx {

	/**
	 * 全字符串
	 * @param method
	 * @return
	 */
	public static String toFullString(Method method) {
		if (method == null) {
			return "";
		}
		
		return method.toGenericString();
	}
}

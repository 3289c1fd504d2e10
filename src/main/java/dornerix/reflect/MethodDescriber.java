/*
 * Renders a reflected method as its generic signature, or "" for null.
 */
package dornerix.reflect;

import java.lang.reflect.Method;

public final class MethodDescriber {

	public static String describeMethod(Method method) {
		return method == null ? "" : method.toGenericString();
	}
}

/*
 * Maps an int to an EditorInfo constant name through ClassUtils.findConstantName. A combined
 * imeOptions value may match no single constant, so callers decode the flags themselves.
 */
package dornerix.android.inputmethod;

import android.view.inputmethod.EditorInfo;

import dornerix.reflect.ClassUtils;

/**
 * EditorInfoHelper
 */
public final class EditorInfoHelper {

	/**
	 * 反查EditorInfo类任意整数的常量名
	 * 
	 * 因为EditorInfo.imeOptions可以有多个options,
	 * 例如: IME_NULL和IME_FLAG_NATIVE_IME的组合,
	 * 所以其反查的完整返回判断还需要用户自己做~!
	 * 
	 */
	public static String toFullString(int imeOptionFlags) {
		return ClassUtils.findConstantName(EditorInfo.class, imeOptionFlags);
	}
}

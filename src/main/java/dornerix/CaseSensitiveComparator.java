/*
 * Comparator for sortStrings and sortArray that casts both arguments to String and orders them by
 * String.compareTo, so "B" sorts before "a".
 */
package dornerix;

import java.io.Serializable;
import java.util.Comparator;

class CaseSensitiveComparator implements Serializable, Comparator {
	private static final long serialVersionUID = 4900701236481733031L;

	@Override
	public int compare(Object o1, Object o2) {
		return compareStrings((String) o1, (String) o2);
	}

	/**
	 * 区分大小的排序
	 */
	public int compareStrings(String str1, String str2) {
		return str1.compareTo(str2);
	}
}

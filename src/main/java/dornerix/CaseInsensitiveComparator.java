/*
 * Comparator for the IgnoreCase sort methods that casts both arguments to String and orders them
 * by compareToIgnoreCase, so "a" sorts before "B"; both must be non-null Strings.
 */
package dornerix;

import java.io.Serializable;
import java.util.Comparator;

class CaseInsensitiveComparator implements Serializable, Comparator {

    private static final long serialVersionUID = -7885288744567606076L;

    @Override
    public int compare(Object o1, Object o2) {
        return compareStringsIgnoreCase((String) o1, (String) o2);
    }

    /**
     * 不区分大小写的排序
     * 
     */
    public int compareStringsIgnoreCase(String str1, String str2) {
        return str1.compareToIgnoreCase(str2);
    }
}

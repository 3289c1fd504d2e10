/*
 * String helpers for blank checks, digit checks, character counting and escaping, sorting,
 * splitting and joining. The sort methods sort the given list or array in place with the shared
 * comparators and return that same object. splitNonBlank feeds trimAndRemoveBlanks, which relies
 * on isNullOrBlank.
 */
package dornerix;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    private static CaseSensitiveComparator caseSensitiveOrder = new CaseSensitiveComparator();

    private static CaseInsensitiveComparator caseInsensitiveOrder = new CaseInsensitiveComparator();

    /**
     * True only for a non-empty sequence made entirely of characters that trim removes; null and
     * the empty sequence give false, unlike isNullOrBlank.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.length() <= 0 ? false : str.toString()
                .trim().length() == 0 ? true : false;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().length() == 0;
    }

    public static boolean isNullOrBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;

    }

    public static boolean isNumeric(CharSequence charSequence) {
        Checks.checkNotNull(charSequence);
        // Pattern.matches needs the whole input to match, so " 42 " passes while "-1", "4.2" and
        // "" fail.
        String format = "\\s*\\d+\\s*";
        return Pattern.matches(format, charSequence);
    }

    public static int countChar(String str, char c) {
        int result = 0;
        if (!isEmpty(str)) {
            for (char ch : str.toCharArray()) {
                if (c == ch)
                    ++result;
            }
        }
        return result;
    }

    public static String escapeChars(String str) {
        char[] chars = str.toCharArray();
        final StringBuilder buf = new StringBuilder(str.length());
        for (char c : chars) {
            if (c == 0x7f || (c >= 0 && c <= 0x20))
                buf.append("[\\u").append((int) c).append("]");
            else
                buf.append("[").append(c).append("]");
        }
        return buf.toString();
    }

    /** 按字符顺序排序区分大小写 */
    public static List sortStrings(List list) {
        Checks.checkNotNull(list);
        // Elements must be Strings; the comparator casts each one, so any other type throws
        // ClassCastException.
        Collections.sort(list, caseSensitiveOrder);
        return list;
    }

    /** 按字符顺序排序区分大小写 */
    public static String[] sortArray(String[] array) {
        Checks.checkNotNull(array);
        Arrays.sort(array, caseSensitiveOrder);
        return array;
    }

    /** 按字符顺序排序不区分大小写 */
    public static List sortStringsIgnoreCase(List list) {
        Checks.checkNotNull(list);
        Collections.sort(list, caseInsensitiveOrder);
        return list;
    }

    /** 按字符顺序排序不区分大小写 */
    public static String[] sortArrayIgnoreCase(String[] array) {
        Checks.checkNotNull(array);
        Arrays.sort(array, caseInsensitiveOrder);
        return array;
    }

    /** 分开并去掉空行 */
    public static String[] splitNonBlank(String input, String regex) {
        // For example " a ,, b " split on "," gives " a ", "" and " b ", reduced to "a" and "b".
        return trimAndRemoveBlanks(input.split(regex));
    }

    /** 去掉为空行的字符(包括空格\n\t) */
    public static String[] trimAndRemoveBlanks(String[] strings) {
        Checks.checkNotNull(strings);
        int len = strings.length;
        final LinkedList<String> temp = new LinkedList<String>();
        // Kept entries stay in their original order; entries that trim to nothing are dropped.
        for (int i = 0; i < len; i++) {
            String s = strings[i].trim();
            if (isNullOrBlank(s))
                continue;
            temp.add(s);
        }
        return temp.toArray(new String[0]);
    }

    /** 去字符串的空格 */
    public static String trimToEmpty(CharSequence strs) {
        // null and whitespace-only input both give "".
        return isNullOrBlank(strs) ? "" : strs.toString().trim();
    }

    /** 把数组拼成一个字符串,并加上一连接符 */
    public static String joinArray(CharSequence glue, Object[] array) {
        StringBuilder buffer = new StringBuilder();
        boolean first = true;
        // The glue goes only between elements: "-" with {"a","b","c"} gives "a-b-c", and an empty
        // array gives "".
        for (Object obj : array) {
            if (first)
                first = false;
            else
                buffer.append(glue);
            // StringBuilder.append writes a null element as "null".
            buffer.append(obj);
        }
        return buffer.toString();
    }

    /** 把Iterable拼成一个字符串,并加上一连接符 */
    public static String joinIterable(CharSequence glue, Iterable iterable) {
        StringBuilder buffer = new StringBuilder();
        boolean first = true;
        for (Object obj : iterable) {
            if (first)
                first = false;
            else
                buffer.append(glue);
            buffer.append(obj);
        }
        return buffer.toString();
    }
}

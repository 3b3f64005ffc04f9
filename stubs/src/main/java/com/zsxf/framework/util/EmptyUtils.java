// Stand-in for the maker's SDK: emptiness checks.
package com.zsxf.framework.util;

/**
 * Whether a text is null or empty.
 */
public class EmptyUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}

// Stand-in for the maker's SDK: contact format checks.
package com.zsxf.framework.util;

/**
 * Checks for a mainland mobile number and an e-mail address.
 */
public class ValidUtils {
    public static boolean isPhone(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }
}

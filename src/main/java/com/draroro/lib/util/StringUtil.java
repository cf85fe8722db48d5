/*
 * Checks strings: whether they are blank, whether they are eleven-digit numbers starting with 1
 * followed by a digit from 3 to 8, and whether they are passwords of 6 to 16 ASCII letters or
 * digits.
 */
package com.draroro.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

    /**
     * A string of only whitespace counts as empty, so "  " returns true.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static Boolean isPhoneNumber(String phoneNumber) {
        Boolean flag = false;
        try {
            // Exactly eleven digits are required; a null argument throws
            // inside the try and yields false.
            Pattern regex = Pattern.compile("^(1[3-8]\\d{9})$");
            Matcher matcher = regex.matcher(phoneNumber);
            flag = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static Boolean isValidPassword(String pwd) {
        Boolean flag = false;

        // "abc123" passes, while "abc_123" fails because of the underscore. Unlike isPhoneNumber,
        // a null pwd throws NullPointerException here instead of returning false.
        if (pwd.matches("^([0-9A-Za-z]{6,16})$")) {
            flag = true;
        }
        return flag;
    }
}

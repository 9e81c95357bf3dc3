package com.velralio.myelong.utils;

import java.util.regex.Pattern;

/**
 * Checks text against a regular expression.
 */
public final class ValidatorUtils {

    private ValidatorUtils() {
    }

    /** Whether the whole of value matches regex; null value gives false. */
    public static boolean validate(String regex, String value) {
        if (regex == null || value == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(value).matches();
    }
}

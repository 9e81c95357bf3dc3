package com.velralio.myelong.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks national ID card numbers. An 18-character number is 6 digits of region (the first two a
 * province code), the birth date yyyyMMdd, 3 digits of sequence and a check character (0-9 or X)
 * computed from the first 17 digits. The old 15-digit number is 6 digits of region, the birth date
 * yyMMdd in the 1900s and 3 digits of sequence, with no check character.
 */
public class IDCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41,
            42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /** A valid 15-digit or 18-character ID card number. */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim();
        if (id.length() == 15) {
            return isValidate15Idcard(id);
        }
        return isValidate18Idcard(id);
    }

    /** A valid 18-character number: province, birth date and check character ('x' counts as 'X'). */
    public boolean isValidate18Idcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim();
        if (id.length() != 18) {
            return false;
        }
        String body = id.substring(0, 17);
        if (!isDigital(body) || !isProvince(body.substring(0, 2))) {
            return false;
        }
        int year = Integer.parseInt(body.substring(6, 10));
        int month = Integer.parseInt(body.substring(10, 12));
        int day = Integer.parseInt(body.substring(12, 14));
        if (!isBirthDate(year, month, day)) {
            return false;
        }
        return Character.toUpperCase(id.charAt(17)) == checkChar(body);
    }

    private boolean isValidate15Idcard(String id) {
        if (!isDigital(id) || !isProvince(id.substring(0, 2))) {
            return false;
        }
        int year = 1900 + Integer.parseInt(id.substring(6, 8));
        int month = Integer.parseInt(id.substring(8, 10));
        int day = Integer.parseInt(id.substring(10, 12));
        return isBirthDate(year, month, day);
    }

    /** Whether the text is one or more digits 0-9 only. */
    public boolean isDigital(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** The check character of the first 17 digits: weighted sum mod 11 into "10X98765432". */
    private static char checkChar(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS[sum % 11];
    }

    private static boolean isProvince(String code) {
        int c = Integer.parseInt(code);
        for (int p : PROVINCE_CODES) {
            if (p == c) {
                return true;
            }
        }
        return false;
    }

    /** A real calendar day from 1900-01-01 up to today. */
    private static boolean isBirthDate(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = new GregorianCalendar(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        return !birth.after(Calendar.getInstance());
    }
}

// Stand-in for the host app's input validator: real regex, forbidden-character, forbidden-word
// and identity-card number checks.
package com.dp.android.elong;

import android.content.Context;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ElongValidator {

    /** Characters a name, title or address may not contain. */
    public static final String CHARACTER_LIMITSTRING = "~!@#$%^&*()_+=<>?:\"{}|;'\\[]`·！￥…（）—《》？：“”【】、；‘’，。,";

    /**
     * Characters an invoice title may not contain. Parentheses, "&", "-", "." and "," stay
     * allowed, as company names use them.
     */
    public static final String CHARACTER_SpecialStr = "~!@#$%^*_+=<>?:\"{}|;'\\[]`！￥…《》？：“”【】；‘’";

    private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    /** True when the whole string matches the regular expression. */
    public static boolean checkStringWithRegex(String str, String regex) {
        if (str == null || regex == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(str).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /** True when the string contains one of the words; words are separated by , | ; or blanks. */
    public static boolean checkStringWithLimitWords(String str, String limitWords) {
        if (str == null || limitWords == null) {
            return false;
        }
        for (String word : limitWords.split("[,，|;；\\s]+")) {
            if (word.length() > 0 && str.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** True when the string contains one of the characters of limitCharacters. */
    public static boolean checkStringWithLimitCharacter(String str, String limitCharacters) {
        if (str == null || limitCharacters == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (limitCharacters.indexOf(str.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A mainland identity-card number: 18 characters with a valid date and check character, or
     * the old 15-digit form with a valid date.
     */
    public static boolean personIdValidation(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return validDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!validDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK[sum % 11] == id.charAt(17);
    }

    private static boolean validDate(String yyyymmdd) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
            f.setLenient(false);
            f.parse(yyyymmdd);
            return true;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** The host loads extra forbidden characters from its config; this stand-in has none. */
    public static void setSpecialCharacters(Context context) {
    }
}

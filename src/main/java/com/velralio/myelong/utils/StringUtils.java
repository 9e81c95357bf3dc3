package com.velralio.myelong.utils;

import java.util.regex.Pattern;

/**
 * String checks shared by the module (and, through subclasses, by the host's StringUtils names).
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	protected StringUtils() {
	}

	/** True for null and "". */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/** Hides the middle four digits of an 11-digit mobile number: 13812345678 becomes 138****5678. */
	public static String asteriskPhone(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** True when the text holds an emoji or another symbol outside the characters that can be saved. */
	public static boolean containsEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			if (isEmojiCodePoint(cp)) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	private static boolean isEmojiCodePoint(int cp) {
		return cp > 0xFFFF // supplementary planes: emoji, pictographs
				|| (cp >= 0x2600 && cp <= 0x27BF) // misc symbols, dingbats
				|| (cp >= 0x2B00 && cp <= 0x2BFF) // arrows, stars
				|| cp == 0x200D || cp == 0xFE0F // joiner, emoji presentation selector
				|| cp == 0x203C || cp == 0x2049 || cp == 0x2122 || cp == 0x2139
				|| (cp >= 0x2194 && cp <= 0x21AA) || (cp >= 0x231A && cp <= 0x23FF)
				|| cp == 0x24C2 || (cp >= 0x25AA && cp <= 0x25FE)
				|| cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
	}

	/** Drops a zero fraction from a number string: "12.0" and "12.00" become "12"; "12.50" stays. */
	public static String filterEmpty0(String str) {
		if (str == null) {
			return null;
		}
		int dot = str.indexOf('.');
		if (dot < 0) {
			return str;
		}
		for (int i = dot + 1; i < str.length(); i++) {
			if (str.charAt(i) != '0') {
				return str;
			}
		}
		return str.substring(0, dot);
	}
}

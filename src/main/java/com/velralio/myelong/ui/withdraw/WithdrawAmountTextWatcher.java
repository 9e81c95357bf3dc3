package com.velralio.myelong.ui.withdraw;

import android.widget.EditText;

import com.velralio.myelong.ui.RuleTextWatcher;

/**
 * Amount input: digits and one decimal point with at most the given number of decimals, e.g. with
 * 2 "12.345" becomes "12.34". A leading point becomes "0." and a leading zero is not followed by
 * another digit ("05" becomes "5").
 */
public class WithdrawAmountTextWatcher extends RuleTextWatcher {

    private final int decimals;

    public WithdrawAmountTextWatcher(EditText editText, int decimals) {
        super(editText);
        this.decimals = decimals;
    }

    @Override
    protected String apply(String text) {
        StringBuilder sb = new StringBuilder();
        int point = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                if (point >= 0 && sb.length() - point > decimals) {
                    continue;
                }
                if (point < 0 && sb.length() == 1 && sb.charAt(0) == '0') {
                    sb.setLength(0);
                }
                sb.append(c);
            } else if (c == '.' && point < 0 && decimals > 0) {
                if (sb.length() == 0) {
                    sb.append('0');
                }
                point = sb.length();
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

package com.velralio.myelong.ui;

import android.widget.EditText;

/**
 * Card number input: keeps digits only and shows them in groups of four, e.g. "6222020200112233"
 * as "6222 0202 0011 2233". Readers strip the spaces.
 */
public class BankCardTextWatcher extends RuleTextWatcher {

    public BankCardTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    protected String apply(String text) {
        StringBuilder sb = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            if (digits > 0 && digits % 4 == 0) {
                sb.append(' ');
            }
            sb.append(c);
            digits++;
        }
        return sb.toString();
    }
}

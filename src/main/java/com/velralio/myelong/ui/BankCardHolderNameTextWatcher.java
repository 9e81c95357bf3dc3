package com.velralio.myelong.ui;

import android.widget.EditText;

/**
 * Card holder name input: keeps letters (Chinese or Latin), spaces and the name dots ("·", "."),
 * and drops digits and other symbols as they are typed.
 */
public class BankCardHolderNameTextWatcher extends RuleTextWatcher {

    public BankCardHolderNameTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    protected String apply(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c) || c == ' ' || c == '·' || c == '•' || c == '.') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

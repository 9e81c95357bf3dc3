package com.velralio.myelong.ui;

import android.widget.EditText;

/**
 * National ID input: at most 18 characters, digits only except the 18th, which may also be X
 * (a typed x becomes X). Anything else is dropped as it is typed.
 */
public class AuthIDCardTextWatcher extends RuleTextWatcher {

    private static final int ID_LENGTH = 18;

    public AuthIDCardTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    protected String apply(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() && sb.length() < ID_LENGTH; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if ((c == 'x' || c == 'X') && sb.length() == ID_LENGTH - 1) {
                sb.append('X');
            }
        }
        return sb.toString();
    }
}

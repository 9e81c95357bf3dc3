package com.velralio.myelong.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Base of the input watchers: after each change the field's text is replaced by apply(text), and
 * the cursor goes to the end of apply(text before the cursor), so it stays behind what was typed.
 */
public abstract class RuleTextWatcher implements TextWatcher {

    protected final EditText editText;
    private boolean applying;

    protected RuleTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /** Returns the text the field must show for the given input. */
    protected abstract String apply(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (applying) {
            return;
        }
        String text = s.toString();
        String result = apply(text);
        if (result.equals(text)) {
            return;
        }
        int cursor = Selection.getSelectionEnd(s);
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int newCursor = Math.min(apply(text.substring(0, cursor)).length(), result.length());
        applying = true;
        try {
            s.replace(0, s.length(), result);
        } finally {
            applying = false;
        }
        Selection.setSelection(s, Math.min(newCursor, s.length()));
    }
}

// Stand-in for the host app's UI helpers: an input filter that keeps Chinese characters out of
// a field (such as a certificate number), added to the field's own filters.
package com.dp.android.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class UIUtils {

    public static void treatEditTextInputChinese(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter noChinese = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                return changed ? sb.toString() : null;
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noChinese;
        editText.setFilters(filters);
    }
}

/*
 * Formats a bank-card number in an EditText into groups of four characters separated by spaces
 * while the user types. beforeTextChanged records the old length and space count. onTextChanged
 * copies the new text into a shared buffer and decides whether to reformat. afterTextChanged
 * reports the raw text to the listener and, when flagged, rebuilds the spacing, rewrites the field
 * and restores the cursor. The rewrite through setText runs all three callbacks again, and the
 * isChanged flag makes that nested pass skip reformatting.
 */
package com.velralio.myelong.ui.withdraw;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class WithdrawBankCardTextWatcher implements TextWatcher {

    /**
     * Cleared in beforeTextChanged and refilled with the new text in onTextChanged, so
     * afterTextChanged always edits the latest text.
     */
    private final StringBuffer buffer = new StringBuffer();
    private int spaceCount = 0;

    public WithdrawBankCardTextWatcher(EditText editText, TextChangedListener textChangedListener) {
        this.editText = editText;
        this.textChangedListener = textChangedListener;
    }

    private EditText editText;
    private TextChangedListener textChangedListener;
    private char[] tempChar;
    private int beforeTextLength;
    private int onTextLength;
    /**
     * 是否需要重新插入空格
     */
    private boolean isChanged;
    private int location;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        // Counts the spaces (char 32) in the old text so that afterTextChanged can tell whether
        // formatting added any.
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == 32) {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("--变化--", "s的长度" + s.length());
        //s就是实时改变的变量
        onTextLength = s.length();
        buffer.append(s.toString());
        // No reformat happens when the length is unchanged, when the text has three or fewer
        // characters, or on the nested call caused by setText, where isChanged is already true.
        if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("--变化--afterTextChanged","afterTextChanged-->s的长度"+s.length());
        if (null != textChangedListener) {
            textChangedListener.currentDesc(s.toString());
        }
        if (isChanged) {
            location = editText.getSelectionEnd();
            int index = 0;
            // Strips every space; index advances only when nothing was removed, so consecutive
            // spaces are all deleted.
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            index = 0;
            int spaceCountTmp = 0;
            while (index < buffer.length()) {
                // Inserting at indexes 4, 9, 14 and 19 of the growing buffer makes groups of four:
                // "1234567890" becomes "1234 5678 90". At most four spaces are added.
                if (index == 4 || index == 9 || index == 14 || index == 19) {
                    buffer.insert(index, ' ');
                    spaceCountTmp++;
                }
                index++;
            }
            // Example: typing "5" after "1234" gives cursor 5 and one new space, so the cursor
            // moves to 6 in "1234 5".
            if (spaceCountTmp > spaceCount) {
                // location 输入时空格数增加就右移，否则不变
                location += (spaceCountTmp - spaceCount);
            }
            tempChar = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), tempChar, 0);
            String str = buffer.toString();
            if (location > str.length()) {
                location = str.length();
            } else if (location < 0) {
                location = 0;
            }
            // This setText re-enters the watcher, and the listener is called again with the
            // formatted text.
            editText.setText(str);
            Editable text = editText.getText();
            if (text != null) {
                Spannable spanText = (Spannable) text;
                // The cursor is restored only when the text is longer than one character.
                if (spanText.length() > 1) {
                    if (location >= 0 && location <= spanText.length())
                        Selection.setSelection(spanText, location);
                }
            }
            isChanged = false;
        }
    }

    public interface TextChangedListener {
        void currentDesc(String desc);
    }

}

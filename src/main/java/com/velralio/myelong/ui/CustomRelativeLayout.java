/*
 * Builds a form input row around one EditText. The constructor creates an EditTextWithDel with no
 * background, stretches it across the layout and centres it vertically. onFinishInflate then swaps
 * in an EditText child declared in XML, when there is one. The getters and setters act on
 * whichever field is current, so calls made before inflation finishes reach the built-in field,
 * which may later be dropped.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Input row: a RelativeLayout holding one single-line EditText with a clear icon. An EditText
 * child given in the layout is used instead of the built-in one.
 */
public class CustomRelativeLayout extends RelativeLayout {

    private EditText editText;

    public CustomRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditTextWithDel(context);
        editText.setBackground(null);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // isSingleLine runs during construction, before a subclass's own fields are set, so an
        // override must return a value that does not depend on them.
        editText.setSingleLine(isSingleLine());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) editText.getLayoutParams()).addRule(CENTER_VERTICAL);
    }

    /** Whether the built-in field keeps to one line. */
    boolean isSingleLine() {
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first EditText other than the built-in one wins. The built-in field is removed,
            // and the replacement keeps its own XML settings, not the ones applied in the
            // constructor.
            if (child instanceof EditText && child != editText) {
                removeView(editText);
                editText = (EditText) child;
                break;
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditTextID(int id) {
        editText.setId(id);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // The selection step is skipped for null. Otherwise the cursor moves to the end of the new
        // text, e.g. position 5 for "hello".
        if (text != null) {
            editText.setSelection(editText.length());
        }
    }
}

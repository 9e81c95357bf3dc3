package com.velralio.myelong.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts an on-screen keyboard of the module's own (digits, or the ID-card keys) in place of the
 * system keyboard for the EditTexts registered with it. The keyboard view
 * (getKeyboardLayoutResId, a layout holding a KeyboardView, or a frame one is added to) is laid over the bottom of the
 * screen while a registered field has focus (a focus listener the field had keeps being called),
 * and its keys (getKeyboardResId, a keyboard XML)
 * type into that field: a key's code is the character it types (48-57 the digits, 88 "X"),
 * Keyboard.KEYCODE_DELETE (-5) deletes before the cursor, and KEYCODE_DONE (-4) or
 * KEYCODE_CANCEL (-3) closes the keyboard.
 */
public abstract class KeyboardBinder {

    /** Whether the keyboard is on screen. */
    protected boolean isShow;

    private final Activity activity;
    private final List<EditText> editTexts = new ArrayList<EditText>();
    /** The focus listener each registered field had before, called on and given back. */
    private final Map<EditText, View.OnFocusChangeListener> previousFocusListeners =
            new HashMap<EditText, View.OnFocusChangeListener>();
    private View keyboardLayout;
    private EditText currentEditText;

    public KeyboardBinder(Activity activity) {
        this.activity = activity;
    }

    /** The layout that holds the KeyboardView. */
    protected abstract int getKeyboardLayoutResId();

    /** The keyboard XML of the keys. */
    protected abstract int getKeyboardResId();

    /**
     * Types into editText with this keyboard from now on: the system keyboard stays closed for
     * it, and this one opens when it is focused or touched and closes when it loses focus.
     */
    public void registerEditText(final EditText editText) {
        if (editText == null || editTexts.contains(editText)) {
            return;
        }
        editTexts.add(editText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        final View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        previousFocusListeners.put(editText, previous);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    show(editText);
                } else if (currentEditText == editText) {
                    dismiss();
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && editText.isEnabled()) {
                    editText.requestFocus();
                    show(editText);
                }
                // The field still handles the touch itself, so the cursor moves as usual.
                return false;
            }
        });
    }

    /** Gives editText back to the system keyboard; closes this one if it was typing into it. */
    public void unregisterEditText(EditText editText) {
        if (editText == null || !editTexts.remove(editText)) {
            return;
        }
        editText.setOnFocusChangeListener(previousFocusListeners.remove(editText));
        editText.setOnTouchListener(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(true);
        }
        if (currentEditText == editText) {
            dismiss();
            currentEditText = null;
        }
    }

    /** Closes the keyboard. */
    public void dismiss() {
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.GONE);
        }
        isShow = false;
    }

    private void show(EditText editText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        currentEditText = editText;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (keyboardLayout == null && !attachKeyboard()) {
            return;
        }
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboardLayout.bringToFront();
        isShow = true;
    }

    /** Inflates the keyboard layout over the bottom of the screen; false when that is not possible. */
    private boolean attachKeyboard() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        View layout = LayoutInflater.from(activity).inflate(getKeyboardLayoutResId(), content, false);
        KeyboardView view = findKeyboardView(layout);
        if (view == null) {
            if (!(layout instanceof ViewGroup)) {
                return false;
            }
            // A layout that is only the keyboard's frame gets the KeyboardView added at its end.
            view = new KeyboardView(activity, null);
            ((ViewGroup) layout).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setKeyboard(new Keyboard(activity, getKeyboardResId()));
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(new KeyListener());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(layout, params);
        keyboardLayout = layout;
        return true;
    }

    private static KeyboardView findKeyboardView(View view) {
        if (view instanceof KeyboardView) {
            return (KeyboardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyboardView found = findKeyboardView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void onKey(int primaryCode) {
        EditText editText = currentEditText;
        if (editText == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
            dismiss();
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode > 0) {
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    private class KeyListener implements KeyboardView.OnKeyboardActionListener {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            KeyboardBinder.this.onKey(primaryCode);
        }

        @Override
        public void onText(CharSequence text) {
            EditText editText = currentEditText;
            if (editText != null && text != null) {
                int start = Math.max(0, editText.getSelectionStart());
                editText.getText().insert(start, text);
            }
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }
}

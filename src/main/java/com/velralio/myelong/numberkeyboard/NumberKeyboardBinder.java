/*
 * Binds the number keyboard layout and key XML to the KeyboardBinder base and adds back-key
 * handling.
 */
package com.velralio.myelong.numberkeyboard;

import android.app.Activity;

import com.velralio.android.myelong.R;
import com.velralio.myelong.keyboard.KeyboardBinder;

// 自定义数字键盘
public class NumberKeyboardBinder extends KeyboardBinder {

    @Override
    protected int getKeyboardLayoutResId() {

        return R.layout.layout_number_keyboard;
    }

    @Override
    protected int getKeyboardResId() {

        return R.xml.keyboard_number;
    }

    /**
     * Returns true only when a showing keyboard was dismissed, so the caller should consume the
     * back press.
     */
    public boolean intercepteBackKeyDown() {
        if (isShow) {
            dismiss();
            return true;
        }
        return false;
    }

    public NumberKeyboardBinder(Activity activity) {

        super(activity);
    }

}

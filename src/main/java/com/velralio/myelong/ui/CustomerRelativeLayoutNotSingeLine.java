package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Multi-line form of CustomRelativeLayout (e.g. for a postal address).
 */
public class CustomerRelativeLayoutNotSingeLine extends CustomRelativeLayout {

    public CustomerRelativeLayoutNotSingeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    boolean isSingleLine() {
        return false;
    }
}

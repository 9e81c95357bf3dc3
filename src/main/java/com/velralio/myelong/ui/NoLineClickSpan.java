package com.velralio.myelong.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn without an underline; the text colour is left as the caller set it.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    public NoLineClickSpan() {
        super();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

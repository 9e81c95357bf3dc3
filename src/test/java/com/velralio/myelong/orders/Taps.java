package com.velralio.myelong.orders;

import android.view.View;

import com.velralio.myelong.testing.Screens;

/** Taps what a user taps: the shown text, or the row/button around it that takes the click. */
final class Taps {
    private Taps() {
    }

    static void tap(View root, String text) {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + "\n" + Screens.visibleText(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle(300);
    }
}

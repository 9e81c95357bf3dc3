package com.velralio.myelong.refunds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A person's taps are more than the screens' 500 ms double-tap guard apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) view.getParent();
            int position = rows.getPositionForView(view);
            rows.performItemClick(view, position, rows.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        Screens.settle(300);
    }

    /** Clicks a view the way a person does, after the screens' 500 ms double-tap guard. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        Screens.settle(300);
    }

    /** Taps a button of the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : Screens.visibleText(dialog.getWindow().getDecorView());
    }
}

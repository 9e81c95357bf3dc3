package com.velralio.myelong.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import com.velralio.myelong.testing.Screens;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the account tests share: tapping a row by its text, reading the latest dialog. */
final class Account {
    private Account() {
    }

    /** Taps the shown text as a user does: the row (the nearest view with a click listener) gets the tap. */
    static void tap(View root, String text) {
        View view = Screens.withText(root, text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        // The screens ignore a second tap within 500 ms (PluginBaseActivity.isWindowLocked).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** The view tree of the latest dialog still showing, or null. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }
}

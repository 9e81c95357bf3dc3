package com.velralio.myelong.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        tapView(view);
    }

    /** Taps a view; the screens ignore a second tap within 500 ms (PluginBaseActivity.isWindowLocked). */
    static void tapView(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Types into the index-th input field under root (0 = the first). */
    static void type(View root, int index, String text) {
        List<EditText> fields = new ArrayList<EditText>();
        collect(root, fields);
        assertTrue("no input field " + index, fields.size() > index);
        fields.get(index).setText(text);
    }

    private static void collect(View view, List<EditText> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The requests the stand-in back end received, one line each, that contain the given text. */
    static String requests(StandInServer server, String path) {
        StringBuilder out = new StringBuilder();
        for (String line : server.requests()) {
            if (line.contains(path)) {
                out.append(line).append('\n');
            }
        }
        return out.toString();
    }

    /** The view tree of the latest dialog still showing, or null. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }
}

package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the membership tests share: tapping as a user does, following the started screen, reading requests. */
final class Member {
    private Member() {
    }

    /** Taps the shown text: the nearest view with a click listener gets the tap. */
    static void tap(View root, String text) {
        View view = Screens.withText(root, text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        tapView(view);
    }

    /** Lets 600 ms pass: the screens ignore a second tap within 500 ms (PluginBaseActivity.isWindowLocked). */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps a view as a user does, a while after the last tap. */
    static void tapView(View view) {
        tick();
        assertTrue("not tappable: " + view, view.performClick());
        Screens.settle(200);
    }

    /** The screen the given one started last, which must be of the given class, opened. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.open(type, next);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void waitFor(final View root, final String... texts) {
        boolean shown = Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String text : texts) {
                    if (Screens.withText(root, text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertTrue("not shown: " + String.join(", ", texts) + " in\n" + Screens.visibleText(root), shown);
    }

    /** The requests the stand-in back end received whose line contains the given text, one a line. */
    static String requests(StandInServer server, String path) {
        StringBuilder out = new StringBuilder();
        for (String line : server.requests()) {
            if (line.contains(path)) {
                out.append(line).append('\n');
            }
        }
        return out.toString();
    }

    /** Types into the index-th shown input field under root (0 = the first). */
    static void type(View root, int index, String text) {
        java.util.List<android.widget.EditText> fields = new java.util.ArrayList<android.widget.EditText>();
        collect(root, fields);
        assertTrue("no input field " + index, fields.size() > index);
        fields.get(index).setText(text);
    }

    private static void collect(View view, java.util.List<android.widget.EditText> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.EditText) {
            out.add((android.widget.EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of every row of a list, as the user sees it scrolling through (headers included). */
    static String rows(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(Screens.visibleText(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /** The view tree of the latest dialog still showing, or null. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }
}

package com.velralio.myelong.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velralio.stubserver.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the common-info and invoice tests share: following the screens' own navigation and reading the back end's log. */
public final class Steps {
    private Steps() {
    }

    /** Opens the screen a click started, the way Android would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        Screens.settle(300);
        return controller;
    }

    /** Clicks a view as a user would: later than the screens' 500 ms double-tap guard. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        Screens.settle(300);
    }

    /** Taps the shown text, or the row or button around it that takes the click. */
    public static void tap(View root, String text) {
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

    /** Taps a button of the dialog shown last. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps a label: the nearest clickable view around it, or the grid or list row that holds it. */
    public static void tapLabel(View label) {
        View view = label;
        while (view != null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> parent = (AdapterView<?>) view.getParent();
                int position = parent.getPositionForView(view);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position));
                Screens.settle(300);
                return;
            }
            if (view.isClickable()) {
                click(view);
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        throw new AssertionError("nothing to tap around " + label);
    }

    /** Taps the list row that shows the given item (header rows counted). */
    public static void tapRow(final ListView list, Object item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                Screens.settle(300);
                return;
            }
        }
        throw new AssertionError("no row " + item);
    }

    /** The row view that shows the given item, after laying the list out. */
    public static View row(ListView list, Object item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + item);
    }

    /** Long-presses the list row that shows the given item. */
    public static void longPressRow(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
                Screens.settle(100);
                return;
            }
        }
        throw new AssertionError("no row " + item);
    }

    /** Answers the latest confirm dialog with the button that shows the given text. */
    public static void answerDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog");
        }
        View view = Screens.withText(dialog.getWindow().getDecorView(), button);
        if (view == null) {
            throw new AssertionError("no " + button + " in " + Screens.visibleText(dialog.getWindow().getDecorView()));
        }
        click(view);
    }

    /** The text shown by the latest dialog. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : Screens.visibleText(dialog.getWindow().getDecorView());
    }

    /** The requests the back end received for the given path. */
    public static List<String> sent(StandInServer server, String path) {
        List<String> out = new ArrayList<>();
        for (String line : server.requests()) {
            if (line.split(" ")[1].endsWith(path)) {
                out.add(line);
            }
        }
        return out;
    }

    /** The last request the back end received for the given API name, or null. */
    public static String last(StandInServer server, String api) {
        List<String> sent = sent(server, "/" + api);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    public static void waitFor(Callable<Boolean> condition) {
        if (!Screens.await(condition)) {
            throw new AssertionError("timed out");
        }
    }
}

package com.velralio.myelong.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Wallet tests' shared steps: taps (the screens drop a click that comes within 500 ms of the last one), list rows, dialogs, logged requests. */
final class Wallet {
    private Wallet() {
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(android.widget.AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of data rows (headers and footers left out). */
    static int rowCount(android.widget.ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of every row the list's adapter holds (the screen may lay out only the first few). */
    static String rowsText(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(Screens.visibleText(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The text of the latest dialog shown, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : Screens.visibleText(dialog.getWindow().getDecorView());
    }

    static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The logged requests whose path ends with "/" + name. */
    static List<String> requests(StandInServer server, String name) {
        List<String> out = new ArrayList<String>();
        for (String line : server.requests()) {
            String[] parts = line.split(" ", 3);
            if (parts.length > 1 && parts[1].endsWith("/" + name)) {
                out.add(line);
            }
        }
        return out;
    }
}

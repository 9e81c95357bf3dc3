package com.velralio.myelong.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

/**
 * What the order tests share. Taps what a user taps: the shown text, or the row/button around it
 * that takes the click; and reads the requests the screens sent.
 */
final class Taps {
    private Taps() {
    }

    /** Opens my orders on the given tab, e.g. 全部订单 or 待点评. */
    static MyElongOrderListActivity openOrderList(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongOrderListActivity.class);
        intent.putExtra("bundle_key_4_myelong_order_type", type);
        return Screens.open(MyElongOrderListActivity.class, intent);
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

    /** How many requests to the service api were sent so far. */
    static int count(StandInServer server, String api) {
        int n = 0;
        for (String line : server.requests()) {
            n += line.contains("/" + api + " ") ? 1 : 0;
        }
        return n;
    }

    /** The last request to the service api, or null. */
    static String lastRequest(StandInServer server, String api) {
        String found = null;
        for (String line : server.requests()) {
            found = line.contains("/" + api + " ") ? line : found;
        }
        return found;
    }
}

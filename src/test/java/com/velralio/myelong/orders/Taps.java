package com.velralio.myelong.orders;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

/**
 * What the order tests share: opening my orders and reading the requests the screens sent.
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

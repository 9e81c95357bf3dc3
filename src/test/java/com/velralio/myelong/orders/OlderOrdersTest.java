/*
 * Checks the older-orders screen reached from the order list's header button, against the
 * orders/list server data. The test signs in itself, opens the list, presses the header button and
 * expects MyElongAllOrderActivity started for result; it then opens that screen with the same
 * intent and checks that the hotel and international flight lines start their screens in other
 * modules. It ends by signing out and checking that a line then asks for sign-in.
 */
package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongAllOrderActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Older orders by business line, from the order list's header button 全部订单. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OlderOrdersTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // No sign-in here, unlike the other order tests; the test signs in itself and later signs
        // out.
        server = Screens.serve(new File("src/test/resources/orders/list"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachLineOpensItsOwnOrderList() {
        Screens.signIn("190000000001");
        // Opens the order list through its 全部订单 entry.
        MyElongOrderListActivity list = Taps.openOrderList("全部订单");
        list.findViewById(R.id.common_head_ok).performClick();
        ShadowActivity.IntentForResult older = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MyElongAllOrderActivity.class.getName(), older.intent.getComponent().getClassName());
        // The screen is started for a result with request code 33.
        assertEquals(33, older.requestCode);

        // The recorded intent is reused so the screen gets exactly the extras the list passed.
        MyElongAllOrderActivity lines = Screens.open(MyElongAllOrderActivity.class, older.intent);
        View root = lines.getWindow().getDecorView();
        Steps.tap(root, "酒店订单");
        Intent hotel = shadowOf(lines).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), hotel.getComponent().getClassName());
        String screen = hotel.getStringExtra(OtherModuleActivity.EXTRA_SCREEN);
        // The hotel line goes through OtherModuleActivity, naming the hotel module's order list
        // screen.
        assertTrue(screen, screen.endsWith("OrderManagerHotelListLoginActivity"));

        Steps.tap(root, "国际机票订单");
        Intent flight = shadowOf(lines).getNextStartedActivity();
        screen = flight.getStringExtra(OtherModuleActivity.EXTRA_SCREEN);
        assertTrue(screen, screen.endsWith("FlightOrderListNewActivity"));
        // The international line must pass type 2; the 0 default makes a missing extra fail.
        assertEquals(2, flight.getIntExtra("type", 0));

        // Signed out, a line asks for sign-in first.
        User.getInstance().logout();
        Steps.tap(root, "酒店订单");
        // The same tap now starts LoginActivity instead of the hotel order list.
        assertEquals(LoginActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
    }
}

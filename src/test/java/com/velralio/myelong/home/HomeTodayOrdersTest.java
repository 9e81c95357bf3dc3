/*
 * Checks the signed-in home's strip of today's hotel-order cards. Once a known hotel name appears,
 * the test asserts that the order frame is visible, that the pager has height, and that the
 * visible text holds each card's status, actions and room/night counts. It then confirms that the
 * order-list request went out for the account. Finally it taps a pay button and waits for the
 * order-fetch request.
 */
package com.velralio.myelong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Today's hotel-order cards on the signed-in home (getTodayOrderList). */
@RunWith(RobolectricTestRunner.class)
public class HomeTodayOrdersTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/home"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedInHomeShowsTodaysOrderCards() {
        // Signing in before the activity is built makes the home open in its signed-in state, the
        // state that leads to the order-list request.
        Screens.signIn("190000000001");
        UserCenterActivity home = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        assertTrue(Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.withText(root, "钟山商务酒店") != null;
            }
        }));
        assertEquals(View.VISIBLE, root.findViewById(R.id.frag_home_order_fl).getVisibility());
        // A height above zero shows the pager was measured and laid out, not only set visible.
        assertTrue(root.findViewById(R.id.frag_myelong_home_viewpager).getHeight() > 0);
        String text = Screens.visibleText(root);
        assertTrue(text, text.contains("西湖畔酒店"));
        assertTrue(text, text.contains("等待支付"));
        assertTrue(text, text.contains("请尽快支付"));
        assertTrue(text, text.contains("去支付"));
        assertTrue(text, text.contains("取消订单"));
        assertTrue(text, text.contains("1间/2晚"));
        assertTrue(text, text.contains("2间/1晚"));
        assertNotNull(Screens.withText(root, "带我去酒店"));
        boolean asked = false;
        for (String line : server.requests()) {
            asked |= line.contains("/myelong/getTodayOrderList") && line.contains("190000000001");
        }
        assertTrue(asked);

        // A card's button acts on its order: paying fetches the order for the payment counter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The click only starts the order fetch, so the request is polled for instead of being
        // read at once.
        Screens.withText(root, "去支付").performClick();
        assertTrue(Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().toString().contains("/myelong/getHotelOrder");
            }
        }));
        // The order number is looked for anywhere in the log, not tied to the order-fetch line.
        assertTrue(server.requests().toString().contains("3100077001"));
    }
}

/*
 * Opens the older order and review activities by class and checks that each renders its own text,
 * against the orders/older server data with a card signed in. The shown helper opens a screen,
 * waits, stores its root view in the root field and returns the visible text, so taps after it act
 * on the most recently opened screen. Further tests host the ticket reviews fragment in a bare
 * Activity, follow the older feedback link and open the older assistant popup.
 */
package com.velralio.myelong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.HotelCommentNewActivity;
import com.velralio.myelong.activity.MyElongHotelCommentDraftActivity;
import com.velralio.myelong.activity.MyElongRecentOrdersActivity;
import com.velralio.myelong.activity.order.MyElongNotTravelOrderActivity;
import com.velralio.myelong.activity.order.MyElongUnpaidOrderActivity;
import com.velralio.myelong.fragment.commented.MyelongCommentedTicketsFragment;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The older versions of the order and review screens still open (the host opens them by name). */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/orders/older"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by each call to shown; any Steps.tap on it must come after the shown call for the
     * intended screen.
     */
    private View root;

    /**
     * Waits a fixed 300 ms rather than for a given text, so it suits screens whose content is not
     * known ahead.
     */
    private String shown(Class<? extends Activity> type) {
        Activity screen = Screens.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
        Screens.settle(300);
        root = screen.getWindow().getDecorView();
        return Screens.visibleText(root);
    }

    @Test
    public void olderScreensOpenWithTheirLayouts() {
        String text = shown(MyElongRecentOrdersActivity.class);
        assertTrue(text, text.contains("钟山商务酒店"));
        // Its 有效订单 tab asks for the valid orders.
        Steps.tap(root, "有效订单");
        // The 有效订单 tab must request getRecentOrderList with orderType 1.
        assertTrue(Taps.lastRequest(server, "getRecentOrderList"),
                Taps.lastRequest(server, "getRecentOrderList").contains("\"orderType\":1"));
        text = shown(MyElongUnpaidOrderActivity.class);
        assertTrue(text, text.contains("待付款订单"));
        text = shown(MyElongNotTravelOrderActivity.class);
        assertTrue(text, text.contains("未出行订单"));
        text = shown(HotelCommentNewActivity.class);
        assertTrue(text, text.contains("酒店点评"));
        // Its reviewed tab lists my reviews.
        Steps.tap(root, "已点评酒店");
        // The reviewed tab loads its rows after the tap, so this one waits instead of reading the
        // text at once.
        assertTrue(Screens.visibleText(root), Screens.await(() -> Screens.withText(root, "西湖畔酒店") != null));
        text = shown(MyElongHotelCommentDraftActivity.class);
        assertTrue(text, text.contains("草稿箱"));

        // The ticket-reviews wrapper hosts the ticket module's screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyelongCommentedTicketsFragment()).commitNow();
        Screens.settle(100);
        text = Screens.visibleText(host.getWindow().getDecorView());
        // The wrapper is checked only by the ticket module's screen name appearing in its text.
        assertTrue(text, text.contains("TicketMyCommentActivity"));
    }

    @Test
    public void olderRecentOrdersOpenTheFeedbackPage() {
        // 入住反馈 opens the feedback page from the app configuration.
        shown(MyElongRecentOrdersActivity.class);
        Steps.tap(root, "入住反馈");
        assertTrue(Screens.await(() -> Taps.lastRequest(server, "getAppConfig") != null));
        Screens.settle(200);
        // The activity is read from the application's shadow because shown keeps only the root
        // view, not the activity.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        // The link carries order 30002 and the card number signed in by setUp.
        assertTrue(feedback.getStringExtra("url"), feedback.getStringExtra("url").startsWith(
                "https://feedback.invalid/checkin?order=30002&card=190000000001&session="));
    }

    @Test
    public void olderNotTravelledOrderOpensTheAssistant() {
        // A confirmed order's assistant: a discount without cash back still shows the popup.
        shown(MyElongNotTravelOrderActivity.class);
        root.findViewById(R.id.assistant_enter_btn).performClick();
        // The popup appears only after the getHotelOrder reply, hence the wait and settle.
        assertTrue(Screens.await(() -> Taps.lastRequest(server, "getHotelOrder") != null));
        Screens.settle(200);
        // Read from the application's shadow, since the test holds no reference to the activity.
        PopupWindow assistant = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(assistant != null && assistant.isShowing());
        String popup = Screens.visibleText(assistant.getContentView());
        assertTrue(popup, popup.contains("鼓浪屿花园酒店") && !popup.contains("返现"));
    }
}

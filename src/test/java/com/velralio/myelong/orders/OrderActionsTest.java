/*
 * Acts on orders in the order list against the orders/actions server data. setUp signs in, opens
 * the list through 全部订单 and waits for the 鼓浪屿花园酒店 row, so each test starts on a loaded list. The
 * first test chains cancel, urge, call, review and delete; the second chains pay, check-in
 * feedback and edit. Each action is checked through its toast, the request the server logged, or
 * the intent the list started.
 */
package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Act on an order from the list (the home's 全部订单 tile opens it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OrderActionsTest {
    private StandInServer server;
    private MyElongOrderListActivity list;
    private View root;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/orders/actions"));
        Screens.signIn("190000000001");
        // list and root are kept in fields so both tests tap and read the same loaded screen.
        list = Taps.openOrderList("全部订单");
        root = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "鼓浪屿花园酒店") != null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cancelUrgeCallDeleteAndReview() {
        // Cancel: confirm, cancelHotelOrder, toast and a reload of page 1.
        Steps.tap(root, "取消订单");
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("确定要取消该订单吗？"));
        Steps.tapInDialog("是");
        assertTrue(Screens.await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
        // Checks the whole logged line: method, path and body with CardNo as a number and OrderNo
        // 30001 as a string.
        assertEquals("POST /myelong/cancelHotelOrder - {\"CardNo\":190000000001,\"OrderNo\":\"30001\"}",
                Taps.lastRequest(server, "cancelHotelOrder"));
        // Two list requests: the first load plus the page 1 reload after the cancel.
        assertTrue(Screens.await(() -> Taps.count(server, "getOrderListByType") == 2));

        // Urge: the reply's message.
        Steps.tap(root, "催确认");
        assertTrue(Screens.await(() -> "已提醒酒店尽快确认您的订单".equals(ShadowToast.getTextOfLatestToast())));
        String urge = Taps.lastRequest(server, "urgeConfirmOrder");
        // Here OrderNo is sent as the number 30001, not a string as in the cancel request.
        assertTrue(urge, urge.contains("\"OrderNo\":30001"));

        // Call a hotel that has no phone number.
        Steps.tap(root, "致电酒店");
        // Checked without waiting, so this toast has to appear during the tap itself.
        assertEquals("暂无该酒店的联系电话", ShadowToast.getTextOfLatestToast());

        // Review: the form for that order.
        Steps.tap(root, "点评");
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(MyElongHotelCommentFillinActivity.class.getName(), review.getComponent().getClassName());
        // The review form is opened for order 30002, passed in the commentData JSON.
        assertTrue(review.getStringExtra("commentData"), review.getStringExtra("commentData").contains("\"OrderID\":\"30002\""));

        // Delete: confirm, updateOrderHideStatus, the row goes.
        Steps.tap(root, "删除订单");
        Steps.tapInDialog("确定");
        assertTrue(Screens.await(() -> "订单已删除".equals(ShadowToast.getTextOfLatestToast())));
        String hide = Taps.lastRequest(server, "updateOrderHideStatus");
        // 30002 is the order shown as 西湖畔酒店, which is why that row must vanish next.
        assertTrue(hide, hide.contains("30002"));
        assertNull(Screens.withText(root, "西湖畔酒店"));
        assertTrue(Screens.visibleText(root).contains("钟山商务酒店"));
    }

    @Test
    public void payOpensTheCounterTheReplyChoosesFeedbackTheWebPageAndEditTheEditPage() {
        Steps.tap(root, "去支付");
        assertTrue(Screens.await(() -> Taps.lastRequest(server, "getHotelOrder") != null));
        // The payment screen is started after the getHotelOrder reply, so the test settles before
        // reading the intent.
        Screens.settle(200);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), pay.getComponent().getClassName());
        String counter = pay.getStringExtra(OtherModuleActivity.EXTRA_SCREEN);
        // Matched by the class name's ending, spelled as the code spells it.
        assertTrue(counter, counter.endsWith(".PreHotelPaymengCounterImpl"));
        assertEquals("30003", pay.getStringExtra("orderId"));
        // 800 is compared with a 0.001 tolerance because it is a double extra.
        assertEquals(800d, pay.getDoubleExtra("totalPrice", 0), 0.001);

        Steps.tap(root, "入住反馈");
        assertTrue(Screens.await(() -> Taps.lastRequest(server, "getAppConfig") != null));
        Screens.settle(200);
        Intent feedback = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getStringExtra("url"), feedback.getStringExtra("url").startsWith(
                "https://feedback.invalid/checkin?order=30003&card=190000000001&session="));

        // Edit: the app configuration is asked for again, then the hotel module's edit page opens.
        int configs = Taps.count(server, "getAppConfig");
        Steps.tap(root, "修改订单");
        assertTrue(Screens.await(() -> Taps.count(server, "getAppConfig") == configs + 1));
        Screens.settle(200);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), edit.getComponent().getClassName());
        // Here the screen extra is the plain name editorder, not a class name.
        assertEquals("editorder", edit.getStringExtra(OtherModuleActivity.EXTRA_SCREEN));
        assertEquals("30003", edit.getStringExtra("orderNo"));
    }
}

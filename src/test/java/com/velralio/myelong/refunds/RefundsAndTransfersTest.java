package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongRefundAndTransferActivity;
import com.velralio.myelong.activity.MyElongRefundDetailActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Refunds and transfers, from the account home's 退款/转让 tile. */
@RunWith(RobolectricTestRunner.class)
public class RefundsAndTransfersTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/refunds/refund"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refundRowsShowTheirProgressTransferTabAndOnlineChat() {
        UserCenterActivity home = Screens.open(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        // Tapping the home tile records the intent for the refunds screen without starting it. The
        // test then opens that screen itself with the same intent.
        Steps.click(home.findViewById(R.id.user_center_order_refund_transfer));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyElongRefundAndTransferActivity.class.getName(), next.getComponent().getClassName());
        MyElongRefundAndTransferActivity refunds = Screens.open(MyElongRefundAndTransferActivity.class, next);
        final View root = refunds.getWindow().getDecorView();
        // The tile's "new" mark sends ass_guide_switch: the transfer tab, the hotel module's transfer list, opens first.
        assertTrue(next.getBooleanExtra("ass_guide_switch", false));
        assertTrue(Screens.visibleText(root), Screens.visibleText(root).contains("HotelMyTransferentialOrderActivity"));
        Steps.tap(root, "退款");
        assertTrue(Screens.await(() -> Screens.withText(root, "湖滨花园酒店") != null));
        String shown = Screens.visibleText(root);
        assertTrue(shown, shown.contains("退款中") && shown.contains("¥300.00") && shown.contains("¥250.00")
                && shown.contains("-¥50.00") && shown.contains("仅显示近半年的退款订单"));
        // The last logged request must be the refund list: a GET whose JSON carries the card
        // number as a bare number and Type 5.
        String request = server.requests().get(server.requests().size() - 1);
        assertTrue(request, request.startsWith("GET /myelong/getHotelOrdersByType")
                && request.contains("\"CardNo\":190000000001") && request.contains("\"Type\":5"));

        // The progress link opens the progress screen: group 0 and group 1 of the trace.
        Steps.tap(root, "退款进度");
        Intent progress = shadowOf(refunds).getNextStartedActivity();
        assertEquals(MyElongRefundDetailActivity.class.getName(), progress.getComponent().getClassName());
        View detail = Screens.open(MyElongRefundDetailActivity.class, progress).getWindow().getDecorView();
        String steps = Screens.visibleText(detail);
        // The progress screen shows entries from both trace groups, with their times.
        assertTrue(steps, steps.contains("退款申请已提交") && steps.contains("银行处理中") && steps.contains("2026-12-02 09:30"));

        // A row opens the hotel order detail of the hotel module.
        Steps.tap(root, "湖滨花园酒店");
        Intent order = shadowOf(refunds).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), order.getComponent().getClassName());
        // The hotel order number is passed as a long extra.
        assertEquals(30101L, order.getLongExtra("OrderNo", 0));

        // Online chat shows with a size and opens the web page with the card number.
        View chatEntry = refunds.findViewById(R.id.fl_refound_invoices_goto_onlinechatting);
        // isShown alone would pass for a view with no size, so width and height are checked as
        // well.
        assertTrue(chatEntry.isShown() && chatEntry.getWidth() > 0 && chatEntry.getHeight() > 0);
        Steps.click(chatEntry);
        Intent chat = shadowOf(refunds).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
        // The chat URL ends with the card number as its last query parameter.
        assertTrue(chat.getStringExtra("url"), chat.getStringExtra("url").endsWith("ElCardNoDec=190000000001"));
    }

    @Test
    public void aRowWithoutRefundTraceShowsNothingOfTheRowItReuses() {
        MyElongRefundAndTransferActivity refunds = Screens.open(MyElongRefundAndTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongRefundAndTransferActivity.class));
        final View root = refunds.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "湖滨花园酒店") != null));
        ListView rows = (ListView) refunds.findViewById(R.id.sv_all_refund_orders);
        // Builds the first data row after the headers with no view to reuse, then builds the next
        // row into that same view. None of the first row's hotel name or amount may remain on it.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        View reused = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, first, rows);
        String shown = Screens.visibleText(reused);
        assertFalse(shown, shown.contains("湖滨花园酒店") || shown.contains("¥300.00"));
    }

    @Test
    public void aLongStayRowOpensItsOrderPageOverHttps() {
        MyElongRefundAndTransferActivity refunds = Screens.open(MyElongRefundAndTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongRefundAndTransferActivity.class));
        final ListView rows = (ListView) refunds.findViewById(R.id.sv_all_refund_orders);
        // Waits until there are at least three data rows, so the one at headers + 2 exists. That
        // row is the long-stay order.
        assertTrue(Screens.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 2));
        Steps.tapRow(rows, rows.getAdapter().getItem(rows.getHeaderViewsCount() + 2));
        Intent page = shadowOf(refunds).getNextStartedActivity();
        assertEquals("https://m.travelsite.example/longstayh5/#/orderdetail?goid=LS7001", page.getStringExtra("url"));
    }

    @Test
    public void aRefreshAnsweredWithAnErrorCanBePulledAgain() throws Exception {
        server.stop();
        // An empty data folder: every request is answered with an error reply.
        server = Screens.serve(Files.createTempDirectory("no-replies").toFile());
        MyElongRefundAndTransferActivity refunds = Screens.open(MyElongRefundAndTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongRefundAndTransferActivity.class));
        SuperListView rows = (SuperListView) refunds.findViewById(R.id.sv_all_refund_orders);
        // The first list request comes from opening the screen, so this pull to refresh is the
        // second request.
        rows.showRefreshDemo();
        Steps.waitFor(() -> Steps.sent(server, "/myelong/getHotelOrdersByType").size() == 2);
        // Lets the failed refresh finish. A third request then shows that a second pull still goes
        // out.
        Screens.settle(300);
        rows.showRefreshDemo();
        Steps.waitFor(() -> Steps.sent(server, "/myelong/getHotelOrdersByType").size() == 3);
    }

    @Test
    public void aRefreshThatFailsOnTheNetworkCanBePulledAgain() {
        MyElongRefundAndTransferActivity refunds = Screens.open(MyElongRefundAndTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongRefundAndTransferActivity.class));
        SuperListView rows = (SuperListView) refunds.findViewById(R.id.sv_all_refund_orders);
        Steps.waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The list has loaded, so stopping the server now makes only the refresh fail, at the
        // network level.
        server.stop();
        rows.showRefreshDemo();
        Screens.settle(1000);
        // The new server's log starts empty, so one request means the second pull was sent.
        server = Screens.serve(new File("src/test/resources/refunds/refund"));
        rows.showRefreshDemo();
        Steps.waitFor(() -> Steps.sent(server, "/myelong/getHotelOrdersByType").size() == 1);
    }

    @Test
    public void afterTheScreenIsRecreatedTheRefundsShowOnce() {
        ActivityController<MyElongRefundAndTransferActivity> refunds = Robolectric.buildActivity(
                MyElongRefundAndTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongRefundAndTransferActivity.class)).setup();
        // Lets the first load finish before the activity is recreated.
        Screens.settle(300);
        refunds.recreate();
        final View root = refunds.get().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "湖滨花园酒店") != null));
        Screens.settle(300);
        String text = Screens.visibleText(root);
        // indexOf equals lastIndexOf only when the hotel name appears once, so recreation must not
        // show the rows twice.
        assertEquals(text, text.indexOf("湖滨花园酒店"), text.lastIndexOf("湖滨花园酒店"));
    }
}

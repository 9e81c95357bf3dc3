/*
 * Requests invoices for finished orders, from the home's service grid through the order list to
 * the fill-in form. The list tests select orders, choose unmerged invoices and check the totals
 * and the count. The form tests check e-mail validation, the request body, the next screen, and
 * postage for a paper invoice sent by express. Other tests cover submitting with nothing selected,
 * a merged request for one order, and pulling to refresh after a dropped network, after an error
 * reply, and after a reply with no orders left.
 */
package com.velralio.myelong.invoices;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.activity.invoice.InvoiceFillinActivity;
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Request an invoice for finished orders, from the order list to the fill-in form. */
@RunWith(RobolectricTestRunner.class)
public class RequestInvoiceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/invoices/request"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tickTwoOrdersNotMergedAndRequestElectronicInvoices() {
        // From the account home's service grid.
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        final View homeRoot = home.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.withText(homeRoot, "发票服务") != null);
        View entry = Screens.withText(homeRoot, "发票服务");
        // The label may not take clicks itself; climbing to the first clickable ancestor finds the
        // cell that does, and the climb stops at the top of the view tree.
        while (!entry.isClickable() && entry.getParent() instanceof View) {
            entry = (View) entry.getParent();
        }
        Steps.click(entry);
        final MyElongInvoiceOrderActivity host = Steps.follow(home, MyElongInvoiceOrderActivity.class).get();
        final ListView list = (ListView) host.findViewById(R.id.myelong_invoice_order_list);
        // The adapter count includes header and footer entries, as the empty-list test shows, so
        // not all four entries are orders.
        Steps.waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(Steps.sent(server, "/myelong/reissueInvoiceList").get(0).contains("\"pageIndex\":1"));
        // Read before any row is tapped, so this is the total over the loaded orders.
        assertEquals("1380.50", text(host, R.id.tv_total_invoice_money));

        // Only ReissueInvoiceEntity items are tapped, which skips headers and footers; tapping
        // each order selects all of them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReissueInvoiceEntity) {
                Steps.tapRow(list, item);
            }
        }
        View bar = host.findViewById(R.id.ll_invoice_selected_bar);
        assertEquals("1380.50", ((TextView) bar.findViewById(R.id.tv_invoice_money)).getText().toString());
        // Not merging issues one invoice per order, so two selected orders give a count of two.
        Steps.click(host.findViewById(R.id.ctv_not_merge_invoice));
        assertEquals("(共2张)", ((TextView) bar.findViewById(R.id.tv_invoice_amount)).getText().toString());

        Steps.click(host.findViewById(R.id.tv_invoice_submit));
        InvoiceFillinActivity fill = Steps.follow(host, InvoiceFillinActivity.class).get();
        Steps.waitFor(() -> "杭州青木科技有限公司".equals(text(fill, R.id.tv_invoice_title)));
        // The form's amount repeats the total selected on the list.
        assertTrue(text(fill, R.id.tv_invoice_amount).contains("1380.50"));
        assertEquals("代订房费", text(fill, R.id.tv_invoice_content));
        // An electronic invoice is not posted: the postal recipient is not shown.
        assertTrue(!Screens.visibleText(fill.getWindow().getDecorView()).contains("林小雨"));

        // Electronic is the preset type: the phone and the e-mail are checked before sending.
        ((EditText) fill.findViewById(R.id.etwd_invoice_contact_phone)).setText("13800000001");
        ((EditText) fill.findViewById(R.id.etwd_invoice_email)).setText("lin@");
        Steps.click(fill.findViewById(R.id.tv_invoice_submit));
        assertEquals("请填写正确的电子邮箱地址", ShadowToast.getTextOfLatestToast());
        // The malformed address is rejected on the form, and no request reaches the server.
        assertTrue(Steps.sent(server, "/myelong/doReissueInvoices").isEmpty());

        ((EditText) fill.findViewById(R.id.etwd_invoice_email)).setText("lin@example.com");
        Steps.click(fill.findViewById(R.id.tv_invoice_submit));
        Steps.waitFor(fill::isFinishing);
        String sent = Steps.sent(server, "/myelong/doReissueInvoices").get(0);
        // mergeFlag false follows the unmerged choice, and order 3102 must be among the orders in
        // the body.
        assertTrue(sent, sent.contains("\"mergeFlag\":false") && sent.contains("杭州青木科技有限公司")
                && sent.contains("\"postEmail\":\"lin@example.com\"") && sent.contains("\"3102\""));
        // Two separate invoices: the records tab of the invoice screen comes next.
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(MyElongInvoiceOrderActivity.class.getName(), next.getComponent().getClassName());
        // selectedPage 1 opens the records tab, the tab the issued-invoices tests use.
        assertEquals(1, next.getIntExtra("selectedPage", 0));
    }

    @Test
    public void aPaperInvoiceSentByExpressAsksForThePostage() {
        final MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class, new Intent());
        final ListView list = (ListView) host.findViewById(R.id.myelong_invoice_order_list);
        Steps.waitFor(() -> list.getAdapter().getCount() == 4);
        // Selects a single entry by position and submits only that entry.
        Steps.tapRow(list, list.getAdapter().getItem(1));
        Steps.click(host.findViewById(R.id.tv_invoice_submit));
        InvoiceFillinActivity fill = Steps.follow(host, InvoiceFillinActivity.class).get();
        Steps.waitFor(() -> "杭州青木科技有限公司".equals(text(fill, R.id.tv_invoice_title)));
        Steps.click(Screens.withText(fill.getWindow().getDecorView(), "纸质发票"));
        // Paper by express (type 1, 10 yuan): the form pays the postage instead of just submitting.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.tv_invoice_pay).getVisibility());
        Steps.click(fill.findViewById(R.id.tv_invoice_pay));
        // The invoice body is read once the pay-token request appears, on the assumption that it
        // was logged first.
        Steps.waitFor(() -> !Steps.sent(server, "/hotel/getPayToken").isEmpty());
        String sent = Steps.sent(server, "/myelong/doReissueInvoices").get(0);
        assertTrue(sent, sent.contains("\"delieverFeeType\":1") && sent.contains("\"deliveryName\":\"林小雨\""));
        assertTrue(Steps.sent(server, "/hotel/getPayToken").get(0).contains("3101"));
        // Lets the token reply be handled before the payment screen's intent is read.
        Screens.settle(300);
        Intent pay = shadowOf(fill).getNextStartedActivity();
        assertEquals("T20261202001", pay.getStringExtra("tradeToken"));
        // The amount to pay is the postage alone, 10.0, not the order's price.
        assertEquals(10.0, pay.getDoubleExtra("totalPrice", 0), 0.001);
        assertTrue(pay.getStringExtra("descInfo").contains("浙江省杭州市西湖区文三路100号"));

        // Postage paid on delivery: nothing to pay here, the pay row goes.
        Steps.click(fill.findViewById(R.id.ll_invoice_deliever_type));
        // popup() returns the latest popup's content already laid out, so the option can be found
        // by its text.
        Steps.tap(popup(), "邮费到付(收件时付邮费)");
        assertTrue(!fill.findViewById(R.id.tv_invoice_pay).isShown() && fill.findViewById(R.id.tv_invoice_submit).isShown());
    }

    @Test
    public void theListChecksComeBeforeTheForm() {
        final MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class, new Intent());
        final ListView list = (ListView) host.findViewById(R.id.myelong_invoice_order_list);
        Steps.waitFor(() -> list.getAdapter().getCount() == 4);
        Steps.click(host.findViewById(R.id.tv_invoice_submit));
        assertTrue(Steps.dialogText().contains(host.getString(R.string.myelong_invoice_zero_select_hint)));
        // While the zero-selection dialog is showing, no screen has been started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aMergedRequestForOneOrderSendsWhatWasPaid() {
        // One order with mergeFlag true, whose payMoney of 520 differs from its invoiceMoney of
        // 500.
        InvoiceFillinActivity fill = Screens.open(InvoiceFillinActivity.class, new Intent().putExtra("ReissueInvoicesParams",
                "{\"mergeFlag\":true,\"invoiceMoney\":500.00,\"reissueInvoiceEntities\":[{\"hotelName\":\"北京国贸公寓\","
                + "\"orderNo\":\"3102\",\"payMoney\":520.00,\"invoiceMoney\":500.00,\"roomNum\":1,\"invoiceClass\":"
                + "[{\"TypeContent\":\"纸质发票\",\"invoiceType\":0},{\"TypeContent\":\"电子发票\",\"invoiceType\":1}]}]}"));
        Steps.waitFor(() -> "杭州青木科技有限公司".equals(text(fill, R.id.tv_invoice_title)));
        ((EditText) fill.findViewById(R.id.etwd_invoice_contact_phone)).setText("13800000001");
        ((EditText) fill.findViewById(R.id.etwd_invoice_email)).setText("lin@example.com");
        Steps.click(fill.findViewById(R.id.tv_invoice_submit));
        Steps.waitFor(() -> !Steps.sent(server, "/myelong/doReissueInvoices").isEmpty());
        String sent = Steps.sent(server, "/myelong/doReissueInvoices").get(0);
        // With a single order the request goes out unmerged, and the order amount is the 520 paid,
        // not the 500 invoiced.
        assertTrue(sent, sent.contains("\"mergeFlag\":false") && sent.contains("\"orderInvoiceMoney\":520"));
    }

    @Test
    public void aRefreshThatFailsOnTheNetworkCanBePulledAgain() {
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class, new Intent());
        final SuperListView list = (SuperListView) host.findViewById(R.id.myelong_invoice_order_list);
        Steps.waitFor(() -> list.getAdapter().getCount() == 4);
        // With the server stopped, the pull fails on the network; the new server counts requests
        // from zero, so a single request proves the second pull went out.
        server.stop();
        list.showRefreshDemo();
        // Gives the failed refresh time to finish before pulling again.
        Screens.settle(1000);
        server = Screens.serve(new File("src/test/resources/invoices/request"));
        list.showRefreshDemo();
        Steps.waitFor(() -> Steps.sent(server, "/myelong/reissueInvoiceList").size() == 1);
    }

    @Test
    public void aRefreshAnsweredWithAnErrorCanBePulledAgain() throws Exception {
        server.stop();
        // An empty data folder: every request is answered with an error reply.
        server = Screens.serve(Files.createTempDirectory("no-replies").toFile());
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class, new Intent());
        SuperListView list = (SuperListView) host.findViewById(R.id.myelong_invoice_order_list);
        list.showRefreshDemo();
        // Two requests are expected: the load on opening and the pulled refresh, both answered
        // with errors.
        Steps.waitFor(() -> Steps.sent(server, "/myelong/reissueInvoiceList").size() == 2);
        Screens.settle(300);
        list.showRefreshDemo();
        // A third request shows that the list accepts another pull after an error reply.
        Steps.waitFor(() -> Steps.sent(server, "/myelong/reissueInvoiceList").size() == 3);
    }

    @Test
    public void aRefreshOnceEveryOrderIsInvoicedEmptiesTheList() {
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class, new Intent());
        final SuperListView list = (SuperListView) host.findViewById(R.id.myelong_invoice_order_list);
        Steps.waitFor(() -> list.getAdapter().getCount() == 4);
        server.stop();
        server = Screens.serve(new File("src/test/resources/invoices/all-invoiced"));
        list.showRefreshDemo();
        Steps.waitFor(() -> Steps.sent(server, "/myelong/reissueInvoiceList").size() == 1);
        Screens.settle(300);
        // Once the reply has no orders, only the header and footer entries remain in the adapter.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        // The empty-order view is shown once no orders are left.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_invoice_not_has_order).getVisibility());
    }

    private static View popup() {
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Measuring and laying out the content in a fixed 480 by 800 frame gives its children
        // sizes and positions before they are searched and tapped.
        window.measure(0, 0);
        window.layout(0, 0, 480, 800);
        return window;
    }

    /**
     * Trimmed, so padded titles and amounts still compare equal.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }
}

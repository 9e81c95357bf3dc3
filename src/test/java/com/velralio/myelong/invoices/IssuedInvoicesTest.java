/*
 * Covers issued invoices on the records tab, which opens with selectedPage 1. The first test takes
 * the first two IssueInvoice rows as the electronic and the paper invoice. It previews the
 * electronic one and checks the e-mail dialog's intent, then opens the paper one's details, its
 * parcel tracking and the order's second invoice tab. Other tests swap in a data folder where a
 * record's mold differs from its class, edit a paper invoice and confirm the reload, and open
 * tracking with no order number.
 */
package com.velralio.myelong.invoices;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongInvoiceLogisticActivity;
import com.velralio.myelong.activity.invoice.HotelInvoiceDialogActivity;
import com.velralio.myelong.activity.invoice.HotelOrderInvoiceDetailActivity;
import com.velralio.myelong.activity.invoice.InvoiceFillinActivity;
import com.velralio.myelong.activity.invoice.InvoicePreviewActivity;
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issued invoices: the records tab, preview, details and the parcel's tracking. */
@RunWith(RobolectricTestRunner.class)
public class IssuedInvoicesTest {
    /**
     * Some tests stop this server and assign a new one, so tearDown stops whichever one is
     * current.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/invoices/issued"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void previewAnElectronicInvoiceThenTrackAPaperOne() {
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class,
                new Intent().putExtra("selectedPage", 1));
        final ListView list = (ListView) host.findViewById(R.id.myelong_invoice_record_listview);
        Steps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The first records request asks for page index 1.
        assertTrue(Steps.sent(server, "/myelong/issuedInvoiceList").get(0).contains("\"pageIndex\":1"));
        IssueInvoice electronic = null;
        IssueInvoice paper = null;
        // Entries that are not IssueInvoice are skipped. The first invoice becomes electronic and
        // each later one overwrites paper, so with more than two rows the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IssueInvoice) {
                if (electronic == null) {
                    electronic = (IssueInvoice) item;
                } else {
                    paper = (IssueInvoice) item;
                }
            }
        }

        // Preview: the PDF address, the ids, and sending it by e-mail.
        View electronicRow = Steps.row(list, electronic);
        // The row's text confirms that the first invoice picked really is the electronic one.
        assertTrue(Screens.visibleText(electronicRow).contains("电子发票"));
        Steps.click(Screens.withText(electronicRow, "预览发票"));
        InvoicePreviewActivity preview = Steps.follow(host, InvoicePreviewActivity.class).get();
        String shown = Screens.visibleText(preview.getWindow().getDecorView());
        // The preview shows the PDF address, the invoice id and the order id taken from the tapped
        // record.
        assertTrue(shown, shown.contains("https://invoice.example/pdf/INV9001.pdf") && shown.contains("INV9001")
                && shown.contains("3101"));
        Steps.click(preview.findViewById(R.id.tv_invoice_preview_send_email));
        Intent mail = shadowOf(preview).getNextStartedActivity();
        assertEquals(HotelInvoiceDialogActivity.class.getName(), mail.getComponent().getClassName());
        // Only the launch intent is checked: the dialog receives the record's address under
        // postEmail and is never built.
        assertEquals("lin@example.com", mail.getStringExtra("postEmail"));

        // Details of the paper invoice, then its parcel.
        Steps.click(Steps.row(list, paper));
        HotelOrderInvoiceDetailActivity detail = Steps.follow(host, HotelOrderInvoiceDetailActivity.class).get();
        final View detailRoot = detail.getWindow().getDecorView();
        // Waits for the recipient, which comes with the details reply, before reading the request
        // log and the tip.
        Steps.waitFor(() -> Screens.visibleText(detailRoot).contains("林小雨"));
        // The details request names the paper invoice's order, 3102.
        assertTrue(Steps.sent(server, "/myelong/getInvoiceDetails").get(0).contains("3102"));
        // The tip joins a status and its description with a colon, taken from the mailed state in
        // the details reply.
        assertEquals("发票已邮寄:发票已开具成功，已经寄往指定地址，请注意查收",
                ((TextView) detail.findViewById(R.id.hotel_order_invoice_detail_tip)).getText().toString());
        Steps.click(detail.findViewById(R.id.hotel_order_invoice_detail_invoiceflow));
        MyElongInvoiceLogisticActivity logistic = Steps.follow(detail, MyElongInvoiceLogisticActivity.class).get();
        final View logisticRoot = logistic.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.visibleText(logisticRoot).contains("快递信息以快递公司为准"));
        // Tracking asks by orderNo for the same order the details screen loaded.
        assertTrue(Steps.sent(server, "/myelong/getLogisticsInfo").get(0).contains("\"orderNo\":\"3102\""));

        // The order's second invoice is electronic: its tab shows neither the paper one's recipient nor its stay.
        Steps.tap(detailRoot, "发票2");
        // Read again from the same root after the tab switch, so the text holds only the second
        // invoice's content.
        String second = Screens.visibleText(detailRoot);
        assertTrue(second, second.contains("lin@example.com") && !second.contains("林小雨") && !second.contains("入住时间"));
    }

    @Test
    public void aRecordKeepsItsClassWhenItsMoldDiffers() {
        // Replaces the server before any screen opens, so the records come from the mold variant.
        server.stop();
        server = Screens.serve(new File("src/test/resources/invoices/issued-mold"));
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class,
                new Intent().putExtra("selectedPage", 1));
        final View list = host.findViewById(R.id.myelong_invoice_record_listview);
        // Waits for the edit button because the records load asynchronously.
        Steps.waitFor(() -> Screens.withText(list, "修改发票") != null);
        Steps.click(Screens.withText(list, "修改发票"));
        // Class 1 whose only allowed switch is to paper (mold 0 here) asks before the edit opens.
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("你是否确认关闭微信免密支付服务"));
    }

    @Test
    public void editAnIssuedInvoiceThenTheRecordsReload() {
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class,
                new Intent().putExtra("selectedPage", 1));
        final ListView list = (ListView) host.findViewById(R.id.myelong_invoice_record_listview);
        Steps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        IssueInvoice paper = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Picks the paper invoice by its id rather than by position, so the order of rows in
            // the reply does not matter.
            if (item instanceof IssueInvoice && "INV9002".equals(((IssueInvoice) item).getInvoiceId())) {
                paper = (IssueInvoice) item;
            }
        }
        Steps.click(Screens.withText(Steps.row(list, paper), "修改发票"));
        // The edit is started for a result; its intent is kept so the form's result can be
        // delivered back to the host.
        ShadowActivity.IntentForResult toEdit = shadowOf(host).getNextStartedActivityForResult();
        InvoiceFillinActivity fill = Screens.open(InvoiceFillinActivity.class, toEdit.intent);
        assertEquals("杭州青木科技有限公司", ((TextView) fill.findViewById(R.id.tv_invoice_title)).getText().toString());
        Steps.click(fill.findViewById(R.id.tv_invoice_submit));
        Steps.waitFor(fill::isFinishing);
        // The edit goes out with opType 1, the issued invoice's id and the recipient loaded into
        // the form.
        String sent = Steps.sent(server, "/myelong/doReissueInvoices").get(0);
        assertTrue(sent, sent.contains("\"opType\":1") && sent.contains("\"invoiceId\":\"INV9002\"")
                && sent.contains("\"deliveryName\":\"林小雨\""));

        // Handing the form's result back makes the host ask whether to refresh; confirming leads
        // to a second records request.
        shadowOf(host).receiveResult(toEdit.intent, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        assertTrue(Steps.dialogText().contains(host.getString(R.string.invoice_refresh_info)));
        Steps.answerDialog(host.getString(R.string.invoice_confirm));
        // Two records requests in total: the first load and the reload after confirming.
        Steps.waitFor(() -> Steps.sent(server, "/myelong/issuedInvoiceList").size() == 2);
    }

    @Test
    public void theParcelScreenWithoutAnOrderNumberCloses() {
        // Without an order number, the tracking screen shows a toast and closes before sending any
        // request.
        Activity logistic = Screens.open(MyElongInvoiceLogisticActivity.class, new Intent());
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
        assertTrue(logistic.isFinishing());
        assertTrue(Steps.sent(server, "/myelong/getLogisticsInfo").isEmpty());
    }
}

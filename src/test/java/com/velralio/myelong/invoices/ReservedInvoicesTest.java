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
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.activity.invoice.ReserveInvoiceDetailActivity;
import com.velralio.myelong.activity.invoice.ReserveInvoiceFillInActivity;
import com.velralio.myelong.entity.BookedInvoiceDetail;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Reserved invoices: the list tab, a booked invoice's details, and changing it. */
@RunWith(RobolectricTestRunner.class)
public class ReservedInvoicesTest {
    /**
     * Started fresh before each test and stopped after it, so requests recorded by one test never
     * show up in another.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/invoices/reserved"));
        // The booking request must later carry this number as its cardNo.
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openABookedInvoiceAndReviseIt() {
        MyElongInvoiceOrderActivity host = Screens.open(MyElongInvoiceOrderActivity.class, new Intent());
        Steps.click(host.findViewById(R.id.rl_reserve_invoices_tab));
        final ListView list = (ListView) host.findViewById(R.id.slv_reverse_invoice_list_view);
        // The list fills asynchronously, so this waits for at least one row; reading getCount
        // before that could give zero and skip the loop.
        Steps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertTrue(Steps.sent(server, "/myelong/getBookedInvoiceList").get(0).contains("\"PageIndex\":1"));
        BookedInvoiceDetail booked = null;
        // Keeps the last row whose item is a BookedInvoiceDetail and skips rows of other types; if
        // there is none, booked stays null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof BookedInvoiceDetail) {
                booked = (BookedInvoiceDetail) list.getAdapter().getItem(i);
            }
        }
        Steps.tapRow(list, booked);
        // Takes the screen the host started for the tapped row, which must be the detail screen,
        // and opens it.
        ReserveInvoiceDetailActivity detail = Steps.follow(host, ReserveInvoiceDetailActivity.class).get();
        final View detailRoot = detail.getWindow().getDecorView();
        // The hotel name comes from the detail reply, so its appearance shows the detail request
        // has been answered.
        Steps.waitFor(() -> Screens.visibleText(detailRoot).contains("上海外滩酒店"));
        assertEquals("预约纸质发票信息", text(detail, R.id.tv_reserve_invoice_detail_title));
        assertTrue(Steps.sent(server, "/myelong/getBookedInvoiceDetail").get(0).contains("\"orderId\":4201"));

        // The header's ok button is the way from the details to the fill-in form.
        Steps.click(detail.findViewById(R.id.common_head_ok));
        ReserveInvoiceFillInActivity fill = Steps.follow(detail, ReserveInvoiceFillInActivity.class).get();
        // Waits for the content field to load before reading the title, which is filled in from
        // the booked invoice.
        Steps.waitFor(() -> "代订房费".equals(text(fill, R.id.tv_invoice_content)));
        assertEquals("杭州青木科技有限公司", text(fill, R.id.tv_invoice_title));
        Steps.click(fill.findViewById(R.id.tv_invoice_submit));
        // The form finishes once the booking call returns, so the request is recorded before it is
        // read below.
        Steps.waitFor(fill::isFinishing);
        String sent = Steps.sent(server, "/myelong/bookOrReviseInvoiceInfo").get(0);
        // The request body is passed as the message, so a failure shows what was actually sent.
        assertTrue(sent, sent.contains("\"cardNo\":\"190000000001\"") && sent.contains("\"orderId\":4201")
                && sent.contains("\"invoiceTitle\":\"杭州青木科技有限公司\""));
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
        // Opened from the details, it goes back there instead of opening them again.
        assertEquals(null, shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void bookingWithoutATitleIsRefused() {
        // Opened with only the order id 4201 and no booked invoice, so no title is filled in.
        ReserveInvoiceFillInActivity fill = Screens.open(ReserveInvoiceFillInActivity.class,
                new Intent().putExtra("OrderId", 4201L));
        Steps.waitFor(() -> "代订房费".equals(text(fill, R.id.tv_invoice_content)));
        Steps.click(fill.findViewById(R.id.tv_invoice_submit));
        assertEquals("请选择发票抬头", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the booking path has no recorded requests.
        assertTrue(Steps.sent(server, "/myelong/bookOrReviseInvoiceInfo").isEmpty());
    }

    /**
     * Trimmed so that padding spaces in the shown text do not break the equality checks.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }
}

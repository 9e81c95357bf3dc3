/*
 * Walks an electronic invoice from its preview to the e-mail dialog. The preview is opened with
 * the extras the records tab passes, and its send button leads to the dialog, whose address field
 * is prefilled from the passed address. A malformed address shows the tip and sends nothing.
 * Correcting it hides the tip, and a second tap sends the invoice, closes the dialog with
 * RESULT_OK and shows a toast.
 */
package com.velralio.myelong.invoices;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.invoice.HotelInvoiceDialogActivity;
import com.velralio.myelong.activity.invoice.InvoicePreviewActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** E-mailing an electronic invoice, from its preview. */
@RunWith(RobolectricTestRunner.class)
public class EmailInvoiceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/invoices/email"));
        // Signed in before any screen opens, so every screen below runs for a signed-in account.
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBadAddressShowsTheTipThenTheInvoiceIsSent() {
        // The preview as the records tab opens it.
        InvoicePreviewActivity preview = Screens.open(InvoicePreviewActivity.class, new Intent()
                .putExtra("PdfUrl", "https://invoice.example/pdf/INV9001.pdf").putExtra("InvoiceId", "INV9001")
                .putExtra("OrderId", "3101").putExtra("EmailAddr", "lin@example"));
        Steps.click(preview.findViewById(R.id.tv_invoice_preview_send_email));
        HotelInvoiceDialogActivity mail = Steps.follow(preview, HotelInvoiceDialogActivity.class).get();
        EditText address = (EditText) mail.findViewById(R.id.hotel_invoice_detail_email_address);
        // The passed address reaches the field unchanged, even though it is malformed.
        assertEquals("lin@example", address.getText().toString());

        Steps.click(mail.findViewById(R.id.hotel_invoice_detail_sendEM));
        assertEquals(View.VISIBLE, mail.findViewById(R.id.hotel_invoice_detail_email_address_tip).getVisibility());
        // An empty list for this path shows the malformed address stopped the send before any
        // request went out.
        assertTrue(Steps.sent(server, "/myelong/sendInvoiceToUserMail").isEmpty());

        address.setText("lin@example.com");
        // The tip hides as soon as the text changes, before any further tap, so the dialog reacts
        // to edits of the field.
        assertEquals(View.GONE, mail.findViewById(R.id.hotel_invoice_detail_email_address_tip).getVisibility());
        Steps.click(mail.findViewById(R.id.hotel_invoice_detail_sendEM));
        // Sending is asynchronous and the dialog finishes only after the reply, so the log, toast
        // and result are read after this wait.
        Steps.waitFor(mail::isFinishing);
        String sent = Steps.sent(server, "/myelong/sendInvoiceToUserMail").get(0);
        // The body must carry the typed address, the order id given to the preview and the PDF
        // name, so all three extras have to reach the request.
        assertTrue(sent, sent.contains("\"userEmail\":\"lin@example.com\"") && sent.contains("\"orderId\":\"3101\"")
                && sent.contains("INV9001.pdf"));
        assertEquals("电子发票已发送至邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
    }
}

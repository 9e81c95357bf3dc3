/*
 * Exercises the guest's invoice form, opened with an order passed as a JSON string extra. A
 * confirm without a mailing address is refused with a toast. The address screen is then built from
 * the form's recorded intent, filled in, and given a province, city and district through a
 * simulated picker result, and its result is handed back to the form by hand. A second confirm
 * finishes the form with the invoice flag and a serialised invoice. Two smaller tests cover an
 * order without type lists and a missing order extra.
 */
package com.velralio.myelong.invoices;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.invoice.InvoiceFillinNotloginActivity;
import com.velralio.myelong.activity.invoice.MailAddressFillinNotLoginActivity;
import com.velralio.myelong.activity.MyElongAddressSelectProvinceActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The guest's invoice form the host's booking screen opens, with its mailing address. */
@RunWith(RobolectricTestRunner.class)
public class GuestInvoiceFormTest {
    /**
     * Two invoice types with their descriptions at matching indexes, plus a one-entry list that
     * gives the hotel and the amounts.
     */
    private static final String ORDER = "{\"invoiceMoney\":620.00,\"availableInvoiceType\":[\"0\",\"1\"],"
            + "\"availableInvoiceTypeDes\":[\"纸质发票\",\"电子发票\"],"
            + "\"reissueInvoiceEntities\":[{\"hotelName\":\"上海外滩酒店\",\"invoiceMoney\":620.00,\"payMoney\":620.00}]}";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/invoices/guest"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fillInAPaperInvoiceWithItsAddressAndHandItBack() {
        InvoiceFillinNotloginActivity form = Screens.open(InvoiceFillinNotloginActivity.class,
                new Intent().putExtra("ReissueInvoicesParams", ORDER));
        // Chooses the first type option, which leads to the confirm below asking for a mailing
        // address.
        Steps.click(form.findViewById(R.id.tv_invoice_type_one));
        ((EditText) form.findViewById(R.id.et_invoice_title)).setText("杭州青木科技有限公司");
        ((EditText) form.findViewById(R.id.et_taxpayer_number)).setText("91330100MA2CW12345");
        Steps.click(form.findViewById(R.id.common_head_ok));
        assertEquals("请输入邮寄地址", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal, so the same instance takes the second confirm.
        assertTrue(!form.isFinishing());

        Steps.click(form.findViewById(R.id.ll_invoice_mail_address));
        // Only the request is recorded; the address screen is built from this intent, and its
        // result must be delivered back to the form explicitly.
        Intent toAddress = shadowOf(form).getNextStartedActivityForResult().intent;
        MailAddressFillinNotLoginActivity address = Screens.open(MailAddressFillinNotLoginActivity.class, toAddress);
        ((EditText) address.findViewById(R.id.customer_name)).setText("林小雨");
        ((EditText) address.findViewById(R.id.phone_number)).setText("13800000001");
        Steps.click(address.findViewById(R.id.select_localization));
        // The province picker (the addresses screen's) answers with the chosen province, city and district.
        Intent toPicker = shadowOf(address).getNextStartedActivityForResult().intent;
        assertEquals(MyElongAddressSelectProvinceActivity.class.getName(), toPicker.getComponent().getClassName());
        // Answers the picker by hand, so the province screen is never built; the extra keys must
        // match the ones the address screen reads, or the district would be missing from the
        // joined address.
        shadowOf(address).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("area", "西湖区"));
        ((EditText) address.findViewById(R.id.address)).setText("文三路100号");
        Steps.click(address.findViewById(R.id.tv_submit));
        assertTrue(address.isFinishing());
        // Passes back exactly the address screen's result code and intent under the original
        // request, as a real return would.
        shadowOf(form).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        Steps.click(form.findViewById(R.id.common_head_ok));
        assertTrue(form.isFinishing());
        Intent result = shadowOf(form).getResultIntent();
        assertTrue(result.getBooleanExtra("IsNeedInvoice", false));
        String invoice = result.getStringExtra("CustomerInvoice");
        // District and street arrive joined with no separator, showing that the address screen
        // combines the picked area with the typed street.
        assertTrue(invoice, invoice.contains("杭州青木科技有限公司") && invoice.contains("91330100MA2CW12345")
                && invoice.contains("西湖区文三路100号") && invoice.contains("林小雨"));
    }

    @Test
    public void anOrderWithoutInvoiceTypesStillOpens() {
        // The same order without availableInvoiceType or its descriptions; the form has to stay
        // open without them.
        InvoiceFillinNotloginActivity form = Screens.open(InvoiceFillinNotloginActivity.class, new Intent().putExtra(
                "ReissueInvoicesParams", "{\"invoiceMoney\":620.00,\"reissueInvoiceEntities\":[{\"hotelName\":\"上海外滩酒店\","
                + "\"invoiceMoney\":620.00,\"payMoney\":620.00}]}"));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void withoutTheOrderTheFormCloses() {
        // With no order extra, the form shows a toast and finishes straight away.
        Activity form = Screens.open(InvoiceFillinNotloginActivity.class, new Intent());
        assertEquals("请传入订单信息", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }
}

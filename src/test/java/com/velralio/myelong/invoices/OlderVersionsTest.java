/*
 * Checks that the older invoice screens still start and show their layouts. Each screen is opened
 * with the extras it reads, and shows() asserts that it has not finished and that its visible text
 * holds an expected label. The fill-in screen takes the order as a parsed object, while
 * HotelOrderInvoiceActivity takes the same order as a raw JSON string. A second test checks that
 * the address list's static launcher starts it for a result with its own request code.
 */
package com.velralio.myelong.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velralio.myelong.activity.MyElongInvoiceAddressAddActivity;
import com.velralio.myelong.activity.MyElongInvoiceAddressListActivity;
import com.velralio.myelong.activity.invoice.HotelOrderInvoiceActivity;
import com.velralio.myelong.activity.invoice.MyElongInVoiceFillinActivity;
import com.velralio.myelong.activity.invoice.MyElongInvoiceSelectAddressActivity;
import com.velralio.myelong.activity.invoice.MyElongInvoiceSelectTitleActivity;
import com.velralio.myelong.entity.ReissueInvoicesParams;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The older invoice screens nothing opens any more still open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionsTest {
    /**
     * Unlike the guest form's order, this entity carries an orderNo.
     */
    private static final String ORDER = "{\"invoiceMoney\":620.00,\"availableInvoiceType\":[\"0\",\"1\"],"
            + "\"availableInvoiceTypeDes\":[\"纸质发票\",\"电子发票\"],"
            + "\"reissueInvoiceEntities\":[{\"hotelName\":\"上海外滩酒店\",\"orderNo\":\"4201\",\"invoiceMoney\":620.00,\"payMoney\":620.00}]}";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/invoices/older"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theOlderScreensOpen() {
        // fastjson maps the string onto the entity class, and passing it to putExtra requires
        // ReissueInvoicesParams to be Serializable or Parcelable.
        ReissueInvoicesParams order = JSON.parseObject(ORDER, ReissueInvoicesParams.class);
        shows(Screens.open(MyElongInVoiceFillinActivity.class, new Intent().putExtra("ReissueInvoicesParams", order)),
                "上海外滩酒店");
        shows(Screens.open(HotelOrderInvoiceActivity.class, new Intent().putExtra("ReissueInvoicesParams", ORDER)),
                "纸质发票");
        shows(Screens.open(MyElongInvoiceSelectTitleActivity.class, new Intent()), "选择发票抬头");
        shows(Screens.open(MyElongInvoiceSelectAddressActivity.class, new Intent()), "选择邮寄地址");
        shows(Screens.open(MyElongInvoiceAddressListActivity.class, new Intent()), "常用邮寄地址");
        shows(Screens.open(MyElongInvoiceAddressAddActivity.class, new Intent()), "返回");
    }

    @Test
    public void theAddressListLauncherWaitsForTheTappedAddress() {
        // A bare Activity acts as the caller, so only the launcher's intent and request code are
        // checked.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyElongInvoiceAddressListActivity.startActivityForResult(caller);
        ShadowActivity.IntentForResult list = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MyElongInvoiceAddressListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(MyElongInvoiceAddressListActivity.LABEL_INVOICEFILLINACTIVITY, list.requestCode);
    }

    /**
     * Reads the text first; a screen that closed while starting fails with its class name as the
     * message.
     */
    private static void shows(Activity activity, String text) {
        String shown = Screens.visibleText(activity.getWindow().getDecorView());
        assertFalse(activity.getClass().getSimpleName(), activity.isFinishing());
        assertTrue(shown, shown.contains(text));
    }
}

/*
 * Exercises the first-version red packet screens for a signed-in member whose phone number is set
 * and whose static AppConstants.HONGBAO_ISVERIFIED flag starts false. The one test goes from the
 * list and a tab switch to the verify screen the list starts by itself. It then sends a text
 * message code, verifies, and opens the statement and prepaid screens separately. Verifying must
 * flip that static flag to true. Because the flag lives in the process and not in the test, setUp
 * resets it before each run.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dp.android.elong.AppConstants;
import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashRechargeActivity;
import com.velralio.myelong.activity.MyElongCashWhatPrepaidActivity;
import com.velralio.myelong.activity.MyElongHongBaoActiveActivity;
import com.velralio.myelong.activity.MyElongHongBaoDetailActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The first-version red packet screens, opened by the host by name. */
@RunWith(RobolectricTestRunner.class)
public class LegacyRedPacketsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/legacy"));
        AppConstants.HONGBAO_ISVERIFIED = false;
        Screens.signIn("190000000001");
        // The phone number set here is what the membership check must send.
        User.getInstance().setPhoneNo("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUnverifiedMemberSeesTheListAndVerifiesByTextMessage() {
        final Activity list = Screens.open(MyElongCashRechargeActivity.class, new Intent());
        final ListView rows = (ListView) list.findViewById(R.id.hongbao_list);
        // Awaited until the first tab holds three data rows, with headers and footers left out of
        // the count.
        assertTrue(Screens.await(() -> Wallet.rowCount(rows) == 3));
        String shown = Wallet.rowsText(rows);
        assertTrue(shown, shown.contains("新客酒店红包") && shown.contains("火车票红包"));
        // After the air tab is tapped, the same list view must hold air packets only.
        Wallet.tap(list.findViewById(R.id.tv_tab_airport));
        shown = Wallet.rowsText(rows);
        assertTrue(shown, shown.contains("机票红包") && !shown.contains("新客酒店红包") && !shown.contains("火车票红包"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_hongbao_active).getVisibility());
        // The membership check carries the phone number set in setUp.
        assertTrue(Wallet.requests(server, "isMemberVerified").get(0).contains("13800000001"));

        // Not yet verified: the check opens by itself the first time.
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MyElongHongBaoActiveActivity.class.getName(), next.getComponent().getClassName());
        // Opened from the intent the list started, so it gets the list's extras.
        final Activity active = Screens.open(MyElongHongBaoActiveActivity.class, next);
        Wallet.tap(active.findViewById(R.id.get_check_code));
        // The toast saying the code was sent is awaited, since it follows a server reply.
        assertTrue(Screens.await(() -> active.getString(R.string.cash_account_auth_code_send).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) active.findViewById(R.id.check_code)).setText(" 428913 ");
        // The code was typed with spaces around it; the request must carry it trimmed, as 428913.
        Wallet.tap(active.findViewById(R.id.active_hongbao));
        assertTrue(Screens.await(() -> Wallet.dialogText().contains(active.getString(R.string.active_hongbao_verify_success))));
        assertTrue(Wallet.requests(server, "verifyMember").get(0).contains("\"VerifyCode\":\"428913\""));
        Wallet.tap(Screens.withText(Wallet.dialogRoot(), active.getString(R.string.confirm)));
        assertTrue(active.isFinishing());
        // The verify screen finishes with RESULT_OK for the list that started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(active).getResultCode());
        // The shared static flag is now true, the reverse of the value setUp gave it.
        assertTrue(AppConstants.HONGBAO_ISVERIFIED);

        // The red packet statement and the prepaid explanation open too.
        final Activity detail = Screens.open(MyElongHongBaoDetailActivity.class, new Intent());
        // Awaited because the statement row comes from the reply.
        assertTrue(Screens.await(() -> Screens.visibleText(detail.getWindow().getDecorView()).contains("+28.50")));
        // The statement request must ask for accountType 3.
        assertTrue(Wallet.requests(server, "getIncomeAndExpensesRecord").get(0).contains("\"accountType\":\"3\""));
        Steps.tap(detail.getWindow().getDecorView(), "+28.50");
        // Tapping the +28.50 row starts the hotel order details, named by its EXTRA_SCREEN string.
        assertEquals("com.velralio.hotel.activity.HotelOrderDetailsActivity",
                shadowOf(detail).getNextStartedActivity().getStringExtra(OtherModuleActivity.EXTRA_SCREEN));
        Activity prepaid = Screens.open(MyElongCashWhatPrepaidActivity.class, new Intent());
        // The prepaid explanation only has to lay out its phone view.
        assertNotNull(prepaid.findViewById(R.id.tel));
    }
}

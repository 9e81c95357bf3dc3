/*
 * Opens the coupon screen directly with an empty Intent and checks how its rows split between the
 * valid tab and the expired tab. The rows come from the getCouponCode4UCenter reply in
 * src/test/resources/wallet/coupons, which must carry the signed-in member id. The valid tab is
 * shown first, and both tabs fill the same ListView. Each tab switch is asserted right after the
 * tap, so switching does not wait for a new reply.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongDiscountCodeActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The member's coupons, valid and expired (the host opens the screen by name). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/coupons"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void validCouponsShowFirstAndTheOtherTabShowsExpiredOnes() {
        Screens.signIn("190000000001");
        final Activity coupons = Screens.open(MyElongDiscountCodeActivity.class, new Intent());
        final ListView rows = (ListView) coupons.findViewById(R.id.discount_code_list);
        // Both the adapter and the two rows are awaited, because the reply arrives off the test
        // thread.
        assertTrue(Screens.await(() -> rows.getAdapter() != null && Wallet.rowCount(rows) == 2));
        String shown = Wallet.rowsText(rows);
        // Coupons without a use limit show 无限次, while limited ones show how many uses are left.
        assertTrue(shown, shown.contains("酒店满300减30") && shown.contains("无限次")
                && shown.contains("周末酒店9折") && shown.contains("还可用：2次"));
        // The expired coupon must not show on the valid tab.
        assertFalse(shown, shown.contains("国庆酒店立减50"));
        assertTrue(Wallet.requests(server, "getCouponCode4UCenter").get(0).contains("190000000001"));

        Wallet.tap(coupons.findViewById(R.id.discount_code_invalid_rl));
        // The expired tab holds only the one expired coupon.
        assertEquals(1, Wallet.rowCount(rows));
        assertTrue(Wallet.rowsText(rows).contains("国庆酒店立减50"));
        Wallet.tap(coupons.findViewById(R.id.discount_code_effective_rl));
        // Switching back shows the two valid rows again.
        assertEquals(2, Wallet.rowCount(rows));
    }
}

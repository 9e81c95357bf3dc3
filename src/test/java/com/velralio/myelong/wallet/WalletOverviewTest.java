package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongAccountDetailActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongCashSetPwdActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1: the wallet overview, opened from the account home. */
@RunWith(RobolectricTestRunner.class)
public class WalletOverviewTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/overview"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsBalancesCountsAndTipsAndSendsTheExtractRowToThePasswordScreenFirst() {
        Screens.signIn("190000000001");
        final Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        final View root = wallet.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "2张") != null && Screens.withText(root, "3个") != null));
        // Total = gift card (20 + 100.5) + back cash 30 + cash 12000.
        assertNotNull(Screens.withText(root, "12150.5"));
        assertNotNull(Screens.withText(root, "120.5"));
        assertNotNull(Screens.withText(root, "1w+"));
        assertNotNull(Screens.withText(root, "12万+"));
        assertNotNull(Screens.withText(root, "30元返现将于月底过期"));
        assertNotNull(Screens.withText(root, "礼品卡20元即将过期"));
        assertNotNull(Screens.withText(root, "去认证"));
        assertNotNull(Screens.withText(root, "未设置"));

        // No payment password yet: the cash row goes to the password screen first, with the amount.
        Wallet.tap(root.findViewById(R.id.user_center_cash_rl));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongCashSetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromCashRecharge", false));
        assertEquals(12000d, next.getDoubleExtra("backcash", 0), 0.001);
        assertEquals(2, next.getIntExtra("cashType", 0));
        // The statement button opens all statements.
        Wallet.tap(root.findViewById(R.id.common_head_details));
        assertEquals(MyElongAccountDetailActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}

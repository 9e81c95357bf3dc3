/*
 * Checks the wallet home screen's figures, the rows that lead on to other screens, and the extras
 * each row passes. Each test serves one resource directory and signs in before opening the screen.
 * It then waits for labels that appear only after the replies are handled, before asserting or
 * tapping. The tap helper consumes the next started intent, so each row tap is checked against the
 * screen it started. tearDown stops the server that the test set.
 */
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
import com.velralio.myelong.activity.MyElongBackCashExtractActivity;
import com.velralio.myelong.activity.MyElongBankCardListActivity;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongGiftCardHomeActivity;
import com.velralio.myelong.activity.MyElongPointsActivity;
import com.velralio.myelong.activity.MyElongRedPacketsActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongCashSetPwdActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

/** The wallet overview, opened from the account home. */
@RunWith(RobolectricTestRunner.class)
public class WalletOverviewTest {
    /**
     * Assigned by each test, since each picks its own directory; tearDown needs it set.
     */
    private StandInServer server;


    @Test
    public void withAPaymentPasswordEachRowOpensItsScreen() {
        server = Screens.serve(new File("src/test/resources/wallet/rows"));
        Screens.signIn("190000000001");
        Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        View root = wallet.getWindow().getDecorView();
        // The two labels come from separate replies, so the wait covers both before any row is
        // tapped.
        assertTrue(Screens.await(() -> Screens.withText(root, "3个") != null && Screens.withText(root, "1w+") != null));
        // The server says a password is set, so the row offers to change it.
        assertTrue(Screens.await(() -> Screens.withText(root, "修改支付密码") != null));

        // The back cash row passes its amount, 30, with cash type 1; the cash row below passes
        // 12000 with type 2.
        Intent backCash = tap(wallet, R.id.user_center_back_cash_rl, MyElongBackCashExtractActivity.class);
        assertEquals(30d, backCash.getDoubleExtra("backcash", 0), 0.001);
        assertEquals(1, backCash.getIntExtra("cashType", 0));
        Intent cash = tap(wallet, R.id.user_center_cash_rl, MyElongCashExtractActivity.class);
        assertEquals(12000d, cash.getDoubleExtra("backcash", 0), 0.001);
        assertEquals(2, cash.getIntExtra("cashType", 0));
        Intent gift = tap(wallet, R.id.user_center_gift_card_rl, MyElongGiftCardHomeActivity.class);
        // The gift card screen receives the whole balance reply as a JSON string rather than
        // single figures.
        assertTrue(gift.getStringExtra("cashAmountResponseStr").contains("\"UniversalAmount\":100.5"));
        assertEquals(125000, tap(wallet, R.id.user_center_points_rl, MyElongPointsActivity.class).getIntExtra("points", 0));
        tap(wallet, R.id.user_center_red_packet_rl, MyElongRedPacketsActivity.class);
        tap(wallet, R.id.user_center_bank_card_rl, MyElongBankCardListActivity.class);
        // Changing the password is asked for a result: 7 relabels the row.
        Intent setPwd = tap(wallet, R.id.cash_home_item_password, MyElongCashSetPwdActivity.class);
        // The flag marks that the password screen was reached from the password row, not from a
        // withdrawal.
        assertTrue(setPwd.getBooleanExtra("isFromSetPwd", false));
        // Feeding the result back through the shadow runs the wallet's result handling as if the
        // password screen had finished with code 7.
        shadowOf(wallet).receiveResult(setPwd, 7, new Intent());
        assertNotNull(Screens.withText(root, "修改支付密码"));
    }

    @Test
    public void figuresKeepTheirValuesWhereTheDeviceWritesADecimalComma() {
        // The default locale is process-wide, so it is saved here and restored in finally;
        // otherwise later tests would format numbers with a decimal comma.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            server = Screens.serve(new File("src/test/resources/wallet/overview"));
            Screens.signIn("190000000001");
            Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
            View root = wallet.getWindow().getDecorView();
            assertTrue(Screens.await(() -> Screens.withText(root, "3个") != null));
            // Under the German locale a locale-aware number format would write a comma, so finding
            // the dotted total shows the figure is written independently of the device locale.
            assertNotNull(Screens.withText(root, "12150.5"));
            assertNotNull(Screens.withText(root, "12万+"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive taps each see only the
     * screen their own row started; a wrong target fails at the class check.
     */
    private static Intent tap(Activity wallet, int row, Class<?> screen) {
        Wallet.tap(wallet.findViewById(row));
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsBalancesCountsAndTipsAndSendsTheExtractRowToThePasswordScreenFirst() {
        server = Screens.serve(new File("src/test/resources/wallet/overview"));
        Screens.signIn("190000000001");
        // Starts at the account home so that the wallet entry's own intent, not a blank one, is
        // used to open the wallet.
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        Wallet.tap(home.findViewById(R.id.ll_mine_my_wallet));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyElongCashHomeActivity.class.getName(), opened.getComponent().getClassName());
        final Activity wallet = Screens.open(MyElongCashHomeActivity.class, opened);
        final View root = wallet.getWindow().getDecorView();
        // The counts arrive in separate replies; waiting for both means the balances and tips
        // checked below have been applied.
        assertTrue(Screens.await(() -> Screens.withText(root, "2张") != null && Screens.withText(root, "3个") != null));
        // Total = gift card (20 + 100.5) + back cash 30 + cash 12000.
        assertNotNull(Screens.withText(root, "12150.5"));
        // The gift card row shows its own sum: 20 + 100.5 = 120.5.
        assertNotNull(Screens.withText(root, "120.5"));
        assertNotNull(Screens.withText(root, "1w+"));
        assertNotNull(Screens.withText(root, "12万+"));
        assertNotNull(Screens.withText(root, "30元返现将于月底过期"));
        assertNotNull(Screens.withText(root, "礼品卡20元即将过期"));
        // Uncertified and with no password set: the cash row check below depends on the second of
        // these states.
        assertNotNull(Screens.withText(root, "去认证"));
        assertNotNull(Screens.withText(root, "未设置"));

        // No payment password yet: the cash row goes to the password screen first, with the amount.
        Wallet.tap(root.findViewById(R.id.user_center_cash_rl));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongCashSetPwdActivity.class.getName(), next.getComponent().getClassName());
        // The flag tells the password screen to go on to the withdrawal once the password is set,
        // using the amount and type passed along here.
        assertTrue(next.getBooleanExtra("isFromCashRecharge", false));
        assertEquals(12000d, next.getDoubleExtra("backcash", 0), 0.001);
        assertEquals(2, next.getIntExtra("cashType", 0));
        // The statement button opens all statements.
        Wallet.tap(root.findViewById(R.id.common_head_details));
        assertEquals(MyElongAccountDetailActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}

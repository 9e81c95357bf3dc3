/*
 * Drives the gift card screens under Robolectric against the server built from a resource
 * directory, then checks both what the screens show and the requests that server logged. The first
 * test walks from the wallet home to the gift card home, its statement and the recharge form. On
 * the form it taps submit with one more field filled each time. The second test swaps in a server
 * built from another directory and follows a refused recharge. Each screen is opened with the
 * intent the previous one started, so a wrong target fails before the next screen opens.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongGiftCardActivity;
import com.velralio.myelong.activity.MyElongGiftCardDetailsActivity;
import com.velralio.myelong.activity.MyElongGiftCardHomeActivity;
import com.velralio.myelong.activity.MyElongRefundAndTransferActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Gift card balance and a recharge with card, password and picture code. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {
    /**
     * Reassigned inside the refusal test, so tearDown stops whichever server the test left here.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Built before every test; each request check below reads this instance's log.
        server = Screens.serve(new File("src/test/resources/wallet/giftcard"));
    }

    @After
    public void tearDown() {
        // Stops the server the field holds at the end, including the one the refusal test swapped
        // in.
        server.stop();
    }

    @Test
    public void theBalanceShowsAndACardIsRechargedOnceEveryFieldIsFilled() {
        Screens.signIn("190000000001");
        final Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        // The balance is awaited rather than asserted at once, since it is filled in from the
        // server reply.
        assertTrue(Screens.await(() -> Screens.withText(wallet.getWindow().getDecorView(), "128.5") != null));
        Wallet.tap(wallet.findViewById(R.id.user_center_gift_card_rl));
        // getNextStartedActivity takes the intent the wallet started, and that same intent then
        // opens the gift card home with whatever extras the wallet put on it.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongGiftCardHomeActivity.class.getName(), next.getComponent().getClassName());
        final Activity home = Screens.open(MyElongGiftCardHomeActivity.class, next);
        // Asserted without await, so the balance must already be on screen when open returns.
        assertNotNull(Screens.withText(home.getWindow().getDecorView(), "128.5"));

        // Statements: a hotel refund row opens refunds.
        Steps.tap(home.getWindow().getDecorView(), "礼品卡明细");
        next = shadowOf(home).getNextStartedActivity();
        final Activity details = Screens.open(MyElongGiftCardDetailsActivity.class, next);
        assertTrue(Screens.await(() -> Screens.withText(details.getWindow().getDecorView(), "+60.00") != null));
        Steps.tap(details.getWindow().getDecorView(), "+60.00");
        // Only the started intent's class is checked; the refunds screen itself is never opened.
        assertEquals(MyElongRefundAndTransferActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        Steps.tap(home.getWindow().getDecorView(), "充值礼品卡");
        // The recharge screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult and not from getNextStartedActivity.
        next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyElongGiftCardActivity.class.getName(), next.getComponent().getClassName());
        final Activity recharge = Screens.open(MyElongGiftCardActivity.class, next);
        // Opening the form must fetch exactly one picture code and show its image.
        assertEquals(1, Wallet.requests(server, "getRechargeVCode").size());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.myelong_cash_recharge_authImg).getVisibility());

        View submit = recharge.findViewById(R.id.myelong_cash_recharge_submit);
        // Submit is tapped empty, then with the card only, then with card and password. Each time
        // the dialog must name the first empty field, in the order card, password, picture code.
        Wallet.tap(submit);
        assertTrue(Wallet.dialogText().contains("请填写礼品卡"));
        ((EditText) recharge.findViewById(R.id.myelong_cash_recharge_cardNum)).setText("8800123456");
        Wallet.tap(submit);
        assertTrue(Wallet.dialogText().contains("请填写密码"));
        ((EditText) recharge.findViewById(R.id.myelong_cash_recharge_pwd)).setText("654321");
        Wallet.tap(submit);
        assertTrue(Wallet.dialogText().contains("请填写图形验证码"));
        // None of those three taps may reach the recharge endpoint.
        assertTrue(Wallet.requests(server, "newGiftCardRecharge").isEmpty());

        ((EditText) recharge.findViewById(R.id.myelong_cash_recharge_authCode)).setText("x7k2");
        Wallet.tap(submit);
        assertTrue(Screens.await(() -> Wallet.dialogText().contains(recharge.getString(R.string.cash_recharge_success))));
        String sent = Wallet.requests(server, "newGiftCardRecharge").get(0);
        // The card number and password must be sent as MyElongUtils.encryptAndEncoding output,
        // while the picture code goes as typed. The whole logged line is printed if the check
        // fails.
        assertTrue(sent, sent.contains("x7k2") && sent.contains(MyElongUtils.encryptAndEncoding("8800123456"))
                && sent.contains(MyElongUtils.encryptAndEncoding("654321")));
        // The plain card number and password must appear nowhere in the logged line, path
        // included.
        assertFalse(sent, sent.contains("8800123456") || sent.contains("654321"));
        Wallet.tap(Screens.withText(Wallet.dialogRoot(), recharge.getString(R.string.confirm)));
        // Confirming the success dialog finishes the form.
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void aRefusedRechargeSaysSoAndFetchesANewPictureCode() {
        // Stops the setUp server before building one from the failed-reply directory.
        server.stop();
        server = Screens.serve(new File("src/test/resources/wallet/giftcard-failed"));
        Screens.signIn("190000000001");
        // Opened straight away with an empty intent, skipping the wallet and gift card home.
        final Activity recharge = Screens.open(MyElongGiftCardActivity.class, new Intent());
        ((EditText) recharge.findViewById(R.id.myelong_cash_recharge_cardNum)).setText("8800123456");
        ((EditText) recharge.findViewById(R.id.myelong_cash_recharge_pwd)).setText("000000");
        ((EditText) recharge.findViewById(R.id.myelong_cash_recharge_authCode)).setText("x7k2");
        Wallet.tap(recharge.findViewById(R.id.myelong_cash_recharge_submit));
        assertTrue(Screens.await(() -> Wallet.dialogText().contains("没有充值成功")));
        // The refusal alone has not fetched a second picture code.
        assertEquals(1, Wallet.requests(server, "getRechargeVCode").size());
        Wallet.tap(Screens.withText(Wallet.dialogRoot(), recharge.getString(R.string.confirm)));
        // Confirming the refusal dialog brings the fetch count from one to two.
        assertTrue(Screens.await(() -> Wallet.requests(server, "getRechargeVCode").size() == 2));
        // The form stays open for another try.
        assertFalse(recharge.isFinishing());
    }
}

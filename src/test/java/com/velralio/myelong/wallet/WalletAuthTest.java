/*
 * Drives the wallet home screen against server replies from a resource directory and checks the
 * real-name authentication row. Each test starts the server and signs in before opening the
 * screen, and tearDown stops whichever server that test started. openWallet and tapAuthRow chain
 * the shared steps: showing the home, then bringing up the payment password dialog. sentTo
 * searches the requests the server recorded, so checks on what was sent must come after a wait for
 * that call.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.auth.AuthStateActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Real-name authentication started from the wallet's auth row, through the payment password. */
@RunWith(RobolectricTestRunner.class)
public class WalletAuthTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePaymentPasswordOpensTheAuthForm() {
        Activity wallet = openWallet("auth");
        Dialog dialog = tapAuthRow(wallet);

        // With the password field still empty, confirm is refused with a prompt toast and nothing
        // is started.
        Wallet.tap(dialog.findViewById(R.id.tv_cash_password_confirm));
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.cet_password)).setText("246810");
        Wallet.tap(dialog.findViewById(R.id.tv_cash_password_confirm));
        // Verifying the password is a server round trip, so the test waits for the next activity
        // instead of reading it at once.
        assertTrue(Screens.await(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AuthFillActivity.class.getName(), next.getComponent().getClassName());
        // The verify request carries the member card number, but the typed digits must not appear
        // in it as plain text.
        String sent = sentTo("/myelong/verifyCashAccountPwd");
        assertTrue(sent.contains("190000000001"));
        assertFalse("the password travels encrypted", sent.contains("246810"));
    }

    @Test
    public void aLockedAccountGetsOnlyAConfirm() {
        Activity wallet = openWallet("auth-locked");
        Dialog dialog = tapAuthRow(wallet);
        ((EditText) dialog.findViewById(R.id.cet_password)).setText("111111");
        Wallet.tap(dialog.findViewById(R.id.tv_cash_password_confirm));

        // The lock message arrives in a new dialog, so the wait requires the latest dialog to
        // differ from the password dialog and to be showing.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View error = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.withText(error, "密码错误次数过多，账户已锁定"));
        assertNotNull(Screens.withText(error, "确定"));
        // Only a confirm button is offered, with no forget-password entry, and no activity is
        // started.
        assertNull(Screens.withText(error, "忘记密码"));
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void anAuthenticatedMemberSeesTheAuthState() {
        server = Screens.serve(new File("src/test/resources/wallet/auth-done"));
        Screens.signIn("190000000001");
        final Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        // Where the row leads depends on the certification reply, so the test waits for that
        // request and settles before tapping.
        assertTrue(Screens.await(() -> sentTo("/user/getCertificationInfo") != null));
        Screens.settle(200);
        Wallet.tap(wallet.findViewById(R.id.cash_home_item_auth));
        // For a certified member the row opens the state screen directly, with no password dialog,
        // and passes the name, state 1 and ID number as extras.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AuthStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", next.getStringExtra("bundle_auth_name_key"));
        assertEquals(1, next.getIntExtra("bundle_auth_state_key", -1));
        assertEquals("110101199003071234", next.getStringExtra("bundle_auth_id_key"));
    }

    /**
     * The go-to-certify label appears only once the certification reply has been handled, so taps
     * made after this return take the uncertified path.
     */
    private Activity openWallet(String data) {
        server = Screens.serve(new File("src/test/resources/wallet/" + data));
        Screens.signIn("190000000001");
        final Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        final View root = wallet.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "去认证") != null));
        return wallet;
    }

    /**
     * Returns the dialog the row opened and fails unless it is showing; callers find the password
     * field and confirm button inside it.
     */
    private static Dialog tapAuthRow(Activity wallet) {
        Wallet.tap(wallet.findViewById(R.id.cash_home_item_auth));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns the first recorded request line that contains the path, or null when no such request
     * has been sent yet.
     */
    private String sentTo(String path) {
        for (String line : server.requests()) {
            if (line.contains(path)) {
                return line;
            }
        }
        return null;
    }
}

package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.withdraw.WithdrawCompleteActivity;
import com.velralio.myelong.activity.withdraw.WithdrawConfirmActivity;
import com.velralio.myelong.activity.withdraw.WithdrawFillInActivity;
import com.velralio.myelong.activity.withdraw.WithdrawTypeSelectedActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.withdraw.WithdrawBankView;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 4: withdrawing the cash balance to Alipay, from the wallet to the completion screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/withdraw"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cashGoesToAlipayAfterTheChecksAndThePasswordLessTheFee() {
        Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        assertTrue(Screens.await(() -> sentTo("/myelong/cashAmountByBizType") != null));
        Screens.settle(200);
        Wallet.tap(wallet.findViewById(R.id.user_center_cash_rl));
        Activity extract = Screens.open(MyElongCashExtractActivity.class, next(wallet, MyElongCashExtractActivity.class));
        assertTrue(Screens.await(() -> sentTo("/myelong/getWithdrawRule") != null));
        assertNotNull(Screens.withText(extract.getWindow().getDecorView(), "500"));

        // Phone and member card pass the fraud checks, then the payment password.
        Wallet.tap(extract.findViewById(R.id.item_cash_extract));
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cet_password) != null));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.cet_password)).setText("246810");
        Wallet.tap(password.findViewById(R.id.tv_cash_password_confirm));
        assertTrue(Screens.await(() -> shadowOf(extract).peekNextStartedActivity() != null));
        Intent type = next(extract, WithdrawTypeSelectedActivity.class);
        assertEquals("李四", type.getStringExtra("bundle_key_4_certificat_name"));
        assertEquals(2, count("/myelong/validateFraud"));

        Activity typePage = Screens.open(WithdrawTypeSelectedActivity.class, type);
        Wallet.tap(typePage.findViewById(R.id.include_withdraw_type_alipay));
        Activity fill = Screens.open(WithdrawFillInActivity.class, next(typePage, WithdrawFillInActivity.class));
        assertTrue(Screens.await(() -> sentTo("/myelong/getWithdrawRule") != null && count("/myelong/getWithdrawRule") == 2));
        ViewGroup rows = (ViewGroup) fill.findViewById(R.id.ll_container);
        EditText amount = input(rows, 1);
        assertEquals("500.00", amount.getText().toString());
        EditText alipay = input(rows, 2);
        assertEquals("李四", input(rows, 3).getText().toString());

        // A user mistake: no Alipay account.
        Wallet.tap(fill.findViewById(R.id.tv_withdraw_next));
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝账号不能为空"));
        ShadowDialog.getLatestDialog().dismiss();

        alipay.setText("pay@example.com");
        Wallet.tap(fill.findViewById(R.id.tv_withdraw_next));
        assertTrue(Screens.await(() -> shadowOf(fill).peekNextStartedActivity() != null));
        Activity confirm = Screens.open(WithdrawConfirmActivity.class, next(fill, WithdrawConfirmActivity.class));
        View shown = confirm.getWindow().getDecorView();
        assertNotNull(Screens.withText(shown, "500.00元"));
        assertNotNull(Screens.withText(shown, "498.00元"));

        Wallet.tap(confirm.findViewById(R.id.tv_withdraw_next));
        assertTrue(Screens.await(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Intent complete = next(confirm, WithdrawCompleteActivity.class);
        assertTrue(confirm.isFinishing());
        assertEquals(102, shadowOf(confirm).getResultCode());
        String sent = sentTo("/myelong/withdrawToBankCardV2");
        assertTrue(sent.contains("\"amount\":500"));
        assertTrue(sent.contains("\"accountType\":\"8301\""));
        assertTrue(sent.contains("\"businessType\":\"1051\""));
        assertTrue(sent.contains("\"accountName\":\"李四\""));
        assertFalse("the account travels encrypted", sent.contains("pay@example.com"));

        Activity done = Screens.open(WithdrawCompleteActivity.class, complete);
        assertNotNull(Screens.withText(done.getWindow().getDecorView(), "498.00元"));
    }

    private static EditText input(ViewGroup rows, int index) {
        return ((WithdrawBankView) rows.getChildAt(index)).getInputClearView();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int count(String path) {
        int n = 0;
        for (String line : server.requests()) {
            if (line.contains(path)) {
                n++;
            }
        }
        return n;
    }

    private String sentTo(String path) {
        for (String line : server.requests()) {
            if (line.contains(path)) {
                return line;
            }
        }
        return null;
    }
}

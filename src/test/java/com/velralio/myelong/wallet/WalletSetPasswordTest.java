/*
 * Exercises the payment password screen: requesting an SMS code, the form's checks, the requests
 * sent on submit, and where the screen goes afterwards. setUp zeroes the static
 * AppConstants.CASH_SET_PWD_TIMES_REMAIN, serves the setpwd directory, signs in and binds a phone
 * on the User singleton. tearDown zeroes the counter again, since static state outlives a test.
 * The screen is either reached from the wallet, so that real extras arrive, or opened directly
 * with hand-built extras. latestDialog and sentTo read dialogs and recorded requests, which pile
 * up over a test.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dp.android.elong.AppConstants;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongBackCashExtractActivity;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongCashSetPwdActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Setting the payment password by SMS code on the way from the wallet to a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletSetPasswordTest {
    /**
     * Started fresh in setUp for each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // A static field survives between tests in the same process, so it is reset both before
        // and after each one.
        AppConstants.CASH_SET_PWD_TIMES_REMAIN = 0;
        server = Screens.serve(new File("src/test/resources/wallet/setpwd"));
        Screens.signIn("190000000001");
        // With a bound phone the screen shows that number and sends codes to it; the no-phone test
        // clears it to reach the typed-number path.
        User.getInstance().setPhoneNo("13912345678");
    }

    @After
    public void tearDown() {
        AppConstants.CASH_SET_PWD_TIMES_REMAIN = 0;
        server.stop();
    }

    @Test
    public void smsCodeAndTwiceTheSamePasswordSetItAndGoOnToTheWithdrawal() {
        Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        View home = wallet.getWindow().getDecorView();
        // The not-set label shows the wallet knows no password exists, so the cash row will lead
        // to the password screen.
        assertTrue(Screens.await(() -> Screens.withText(home, "未设置") != null));
        Wallet.tap(wallet.findViewById(R.id.user_center_cash_rl));
        // Opens the password screen with the intent the wallet started, so the screen receives the
        // wallet's amount and cash type.
        Activity page = Screens.open(MyElongCashSetPwdActivity.class, shadowOf(wallet).getNextStartedActivity());

        assertEquals("13912345678", ((TextView) page.findViewById(R.id.myelong_cash_home_setpwd_phone)).getText().toString());
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_get_check_code));
        // The toast marks that the send reply has been handled; only then are the request and the
        // button state checked.
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null));
        assertTrue(sentTo("/myelong/sendCheckCodeSms").contains("13912345678"));
        // The button stays disabled while the resend countdown runs.
        assertFalse(page.findViewById(R.id.myelong_cash_home_get_check_code).isEnabled());

        ((EditText) page.findViewById(R.id.myelong_cash_home_check_code)).setText("6655");
        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd)).setText("135790");
        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd_again)).setText("135791");
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_submit));
        // Mismatched entries are caught on the device with a dialog; dismissing it lets the next
        // latestDialog lookup find a fresh dialog.
        assertNotNull(Screens.withText(latestDialog(), "密码不一致"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd_again)).setText("135790");
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_submit));
        // Waits for both the set request and the success dialog's confirm button, since the dialog
        // appears only after the replies arrive.
        assertTrue(Screens.await(() -> sentTo("/myelong/setCashAccountPwd") != null
                && Screens.withText(latestDialog(), "确定") != null));
        // The code is verified first, in a request of its own, before the password is set.
        assertTrue(sentTo("/myelong/verifySmsCheckCode").contains("6655"));
        String set = sentTo("/myelong/setCashAccountPwd");
        // SetType 1 is sent on this path, and the password does not appear in plain text.
        assertTrue(set.contains("\"SetType\":1"));
        assertFalse("the password travels encrypted", set.contains("135790"));

        // Confirming the success dialog has three effects: the screen goes on to the cash
        // withdrawal with the wallet's amount 12000 and type 2, the page finishes, and the
        // signed-in user is marked as having a password.
        Screens.withText(latestDialog(), "确定").performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyElongCashExtractActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12000d, next.getDoubleExtra("backcash", 0), 0.001);
        assertEquals(2, next.getIntExtra("cashType", 0));
        assertTrue(page.isFinishing());
        assertTrue(User.getInstance().isHasSetPwdForCashAccount());
    }

    @Test
    public void noMoreCodesTodayOnceTheServerSaysNoneRemain() {
        Activity page = Screens.open(MyElongCashSetPwdActivity.class, new Intent());
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_get_check_code));
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null));
        // The 120 s countdown runs out and the button comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(page.findViewById(R.id.myelong_cash_home_get_check_code).isEnabled());

        // The second request is refused on the device: a failure dialog shows, and the count below
        // proves that only one send request was recorded.
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_get_check_code));
        assertNotNull(Screens.withText(latestDialog(), "发送失败"));
        int sent = 0;
        for (String line : server.requests()) {
            if (line.contains("/myelong/sendCheckCodeSms")) {
                sent++;
            }
        }
        assertEquals(1, sent);
    }

    @Test
    public void theLockedAmountTravelsOnToTheBackCashWithdrawal() {
        // These extras match what the back cash row sends (type 1), plus a locked amount; the test
        // checks that both amounts reach the back cash withdrawal unchanged.
        Intent intent = new Intent();
        intent.putExtra("isFromCashRecharge", true);
        intent.putExtra("backcash", 30d);
        intent.putExtra("lockedAmount", 8.5d);
        intent.putExtra("cashType", 1);
        Activity page = Screens.open(MyElongCashSetPwdActivity.class, intent);
        ((EditText) page.findViewById(R.id.myelong_cash_home_check_code)).setText("6655");
        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd)).setText("135790");
        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd_again)).setText("135790");
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_submit));
        assertTrue(Screens.await(() -> sentTo("/myelong/setCashAccountPwd") != null
                && Screens.withText(latestDialog(), "确定") != null));
        Screens.withText(latestDialog(), "确定").performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyElongBackCashExtractActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(30d, next.getDoubleExtra("backcash", 0), 0.001);
        assertEquals(8.5d, next.getDoubleExtra("lockedAmount", 0), 0.001);
    }

    @Test
    public void aMemberWithoutABoundPhoneTypesOneThatMatchesTheAreaRule() {
        // Clearing the bound phone makes the screen fetch area codes and show the area code picker
        // with an editable number.
        User.getInstance().setPhoneNo(null);
        Activity page = Screens.open(MyElongCashSetPwdActivity.class, new Intent());
        assertTrue(Screens.await(() -> sentTo("/mtools/getAreaCode") != null));
        // Settles after the area code request so that its reply has set up the picker and the
        // number rule.
        Screens.settle(200);
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_areacode_container).getVisibility());
        TextView phone = (TextView) page.findViewById(R.id.myelong_cash_home_setpwd_phone);
        View getCode = page.findViewById(R.id.myelong_cash_home_get_check_code);
        // A number the rule rejects keeps the send button disabled; a matching number enables it,
        // and the send request then carries the typed number.
        phone.setText("2391234567");
        assertFalse(getCode.isEnabled());
        phone.setText("13912345678");
        assertTrue(getCode.isEnabled());
        Wallet.tap(getCode);
        assertTrue(Screens.await(() -> sentTo("/myelong/sendCheckCodeSms") != null));
        assertTrue(sentTo("/myelong/sendCheckCodeSms").contains("13912345678"));
    }

    @Test
    public void theFormTellsEachMistakeBeforeAnythingIsSent() {
        Activity page = Screens.open(MyElongCashSetPwdActivity.class, new Intent());
        // Each case fixes the earlier fields so that only one check fails, in the order the form
        // tests them: code missing, password not 6 digits, confirmation not 6 digits, all digits
        // equal, digits consecutive.
        assertMistake(page, "", "135790", "135790", "请填写验证码");
        assertMistake(page, "6655", "1357", "135790", "输入6位支付密码");
        assertMistake(page, "6655", "135790", "1357", "输入6位支付确认密码");
        assertMistake(page, "6655", "111111", "111111", "支付密码不能为相同的数字");
        assertMistake(page, "6655", "123456", "123456", "支付密码不能为连续的数字");
        // None of these cases reaches the server: no code verification request is recorded.
        assertEquals(null, sentTo("/myelong/verifySmsCheckCode"));
    }

    /**
     * Fills all three fields and submits. It then requires the message in the latest dialog and
     * dismisses it, so that the next case finds its own dialog.
     */
    private static void assertMistake(Activity page, String code, String pwd, String again, String message) {
        ((EditText) page.findViewById(R.id.myelong_cash_home_check_code)).setText(code);
        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd)).setText(pwd);
        ((EditText) page.findViewById(R.id.myelong_cash_home_prepaid_pwd_again)).setText(again);
        Wallet.tap(page.findViewById(R.id.myelong_cash_home_submit));
        assertNotNull(message, Screens.withText(latestDialog(), message));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * With no dialog yet, this returns an empty view, so withText finds nothing and the caller's
     * check fails cleanly instead of throwing.
     */
    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new View(org.robolectric.RuntimeEnvironment.getApplication()) : dialog.getWindow().getDecorView();
    }

    /**
     * Returns the first recorded request line that contains the path, or null.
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

/*
 * Walks withdrawals from the wallet to completion, checking what each screen shows and what the
 * final withdrawal request carries. The path runs through the fraud checks, the payment password,
 * the type choice, the fill-in form and the confirmation. setUp serves the withdraw directory.
 * Tests that need other replies stop that server, copy the directory into a temporary folder,
 * rewrite or delete reply files, and serve the copy instead. Helpers read the form's rows by index
 * as WithdrawBankView items, consume started intents with a class check, drive the form's drop-up
 * picker, and search the recorded requests.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.withdraw.WithdrawCompleteActivity;
import com.velralio.myelong.activity.withdraw.WithdrawConfirmActivity;
import com.velralio.myelong.activity.withdraw.WithdrawFillInActivity;
import com.velralio.myelong.activity.withdraw.WithdrawTypeSelectedActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.withdraw.WithdrawBankView;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Withdrawing cash to Alipay from the wallet to the completion screen; back cash to a saved bank card. */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawTest {
    /**
     * Replaced by tests that serve a modified copy; tearDown stops whichever server is current.
     */
    private StandInServer server;

    /**
     * Holds the modified reply copies; each test gets its own folder, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        // The cash row's target and extras depend on the balance reply, so the test waits for it
        // and settles before tapping.
        assertTrue(Screens.await(() -> sentTo("/myelong/cashAmountByBizType") != null));
        Screens.settle(200);
        Wallet.tap(wallet.findViewById(R.id.user_center_cash_rl));
        Activity extract = Screens.open(MyElongCashExtractActivity.class, next(wallet, MyElongCashExtractActivity.class));
        assertTrue(Screens.await(() -> sentTo("/myelong/getWithdrawRule") != null));
        // Once the rule reply is handled, the withdrawal page shows the balance of 500.
        assertNotNull(Screens.withText(extract.getWindow().getDecorView(), "500"));

        // Phone and member card pass the fraud checks, then the payment password.
        Wallet.tap(extract.findViewById(R.id.item_cash_extract));
        // The fraud checks run before the password dialog, so the wait is for a showing dialog
        // that has the password field, not just any dialog.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cet_password) != null));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.cet_password)).setText("246810");
        Wallet.tap(password.findViewById(R.id.tv_cash_password_confirm));
        assertTrue(Screens.await(() -> shadowOf(extract).peekNextStartedActivity() != null));
        Intent type = next(extract, WithdrawTypeSelectedActivity.class);
        assertEquals("李四", type.getStringExtra("bundle_key_4_certificat_name"));
        // Two fraud check requests were sent before the type page opened.
        assertEquals(2, count("/myelong/validateFraud"));

        Activity typePage = Screens.open(WithdrawTypeSelectedActivity.class, type);
        Wallet.tap(typePage.findViewById(R.id.include_withdraw_type_alipay));
        Activity fill = Screens.open(WithdrawFillInActivity.class, next(typePage, WithdrawFillInActivity.class));
        // The fill-in page asks for the withdrawal rule again, so the wait is for the second such
        // request.
        assertTrue(Screens.await(() -> sentTo("/myelong/getWithdrawRule") != null && count("/myelong/getWithdrawRule") == 2));
        ViewGroup rows = (ViewGroup) fill.findViewById(R.id.ll_container);
        // Row 1 is the amount, prefilled with the full 500.00; row 2 takes the Alipay account, and
        // row 3 holds the certified name passed on from the type page.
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
        // The confirmation shows the amount and, 2 less, the amount received: 500.00 becomes
        // 498.00.
        assertNotNull(Screens.withText(shown, "498.00元"));

        Wallet.tap(confirm.findViewById(R.id.tv_withdraw_next));
        assertTrue(Screens.await(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Intent complete = next(confirm, WithdrawCompleteActivity.class);
        // Confirming finishes the page with result code 102 and starts the completion screen.
        assertTrue(confirm.isFinishing());
        assertEquals(102, shadowOf(confirm).getResultCode());
        String sent = sentTo("/myelong/withdrawToBankCardV2");
        // This path uses account type 8301 and business type 1051, and the account is sent only in
        // encrypted form.
        assertTrue(sent.contains("\"amount\":500"));
        assertTrue(sent.contains("\"accountType\":\"8301\""));
        assertTrue(sent.contains("\"businessType\":\"1051\""));
        assertTrue(sent.contains("\"accountName\":\"李四\""));
        assertFalse("the account travels encrypted", sent.contains("pay@example.com"));

        Activity done = Screens.open(WithdrawCompleteActivity.class, complete);
        // The completion screen repeats the received amount.
        assertNotNull(Screens.withText(done.getWindow().getDecorView(), "498.00元"));
    }

    @Test
    public void backCashGoesToASavedBankCardOnceProvinceAndCityArePicked() throws Exception {
        // Stops the server from setUp so that the modified copy can be served in its place.
        server.stop();
        File data = folder.newFolder("withdraw");
        copy(new File("src/test/resources/wallet/withdraw"), data);
        // The reply holds the card number in the form MyElongUtils.encryptAndEncoding gives it;
        // the form below must show the plain digits.
        String encrypted = MyElongUtils.encryptAndEncoding("6222020200112233445");
        write(new File(data, "myelong/withdrawBankCardHistory.json"), "{\"IsError\":false,\"bankCardHistories\":[{\"id\":77,"
                + "\"cardIssuer\":\"工商银行\",\"bankNumber\":\"" + encrypted + "\",\"holderName\":\"王五\","
                + "\"phoneNo\":\"13912345678\",\"cardCategoryId\":1}]}");
        // The first province-city reply lists two provinces; picking position 0 below chooses code
        // 33.
        write(new File(data, "myelong/getProvinceCityOfBankCard.json"),
                "{\"IsError\":false,\"list\":[{\"code\":\"33\",\"name\":\"浙江省\"},{\"code\":\"32\",\"name\":\"江苏省\"}]}");
        server = Screens.serve(data);

        Intent intent = new Intent();
        intent.putExtra("cashType", 1);
        // Cash type 1 matches what the wallet's back cash row sends.
        intent.putExtra("bundle_key_4_certificat_name", "");
        Activity typePage = Screens.open(WithdrawTypeSelectedActivity.class, intent);
        Wallet.tap(typePage.findViewById(R.id.include_withdraw_type_unionpay));
        Activity fill = Screens.open(WithdrawFillInActivity.class, next(typePage, WithdrawFillInActivity.class));
        // Row 1 holds the amount, 30.00 here. Row 2 holds the first saved card's number, shown
        // decrypted in groups of four and disabled. Row 3 shows its issuing bank and row 6 its
        // holder.
        ViewGroup rows = (ViewGroup) fill.findViewById(R.id.ll_container);
        // Back cash: the amount is the new back amount; the first saved card is filled in, locked.
        assertTrue(Screens.await(() -> "30.00".equals(input(rows, 1).getText().toString())
                && "6222 0202 0011 2233 445".equals(input(rows, 2).getText().toString())));
        assertFalse(input(rows, 2).isEnabled());
        assertNotNull(Screens.withText(rows.getChildAt(3), "工商银行"));
        assertEquals("王五", input(rows, 6).getText().toString());

        Wallet.tap(fill.findViewById(R.id.tv_withdraw_next));
        // Without a province chosen, the form stops with a province prompt.
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择开卡省"));
        ShadowDialog.getLatestDialog().dismiss();

        pick(fill, rows.getChildAt(4), 0);
        // The reply file is rewritten between the two picks, so the city request receives a city
        // list; this relies on the copy being read again for the later request.
        write(new File(data, "myelong/getProvinceCityOfBankCard.json"),
                "{\"IsError\":false,\"list\":[{\"code\":\"3301\",\"name\":\"杭州市\"}]}");
        pick(fill, rows.getChildAt(5), 0);
        // The first province-city request used code "1", and the latest one used the chosen
        // province's code, 33.
        assertTrue(sentTo("/myelong/getProvinceCityOfBankCard").contains("\"code\":\"1\""));
        assertTrue(server.requests().get(server.requests().size() - 1).contains("\"code\":\"33\""));

        Wallet.tap(fill.findViewById(R.id.tv_withdraw_next));
        assertTrue(Screens.await(() -> shadowOf(fill).peekNextStartedActivity() != null));
        // A saved card is checked as "member card&card id".
        assertTrue(lastTo("/myelong/validateFraud").contains("\"fraudValue\":\"190000000001&77\""));
        Activity confirm = Screens.open(WithdrawConfirmActivity.class, next(fill, WithdrawConfirmActivity.class));
        // The received amount is again 2 less: 30 becomes 28.00.
        assertNotNull(Screens.withText(confirm.getWindow().getDecorView(), "28.00元"));
        Wallet.tap(confirm.findViewById(R.id.tv_withdraw_next));
        assertTrue(Screens.await(() -> sentTo("/myelong/withdrawToBankCardV2") != null));
        String sent = sentTo("/myelong/withdrawToBankCardV2");
        assertTrue(sent.contains("\"bankProvince\":\"浙江省\""));
        assertTrue(sent.contains("\"bankCity\":\"杭州市\""));
        // The bank path uses account type 8304, business type 1012 and cash type 1. The card
        // number appears neither plain nor in its grouped display form.
        assertTrue(sent.contains("\"accountType\":\"8304\""));
        assertTrue(sent.contains("\"businessType\":\"1012\""));
        assertTrue(sent.contains("\"cashType\":1"));
        assertFalse("the card number travels encrypted", sent.contains("6222020200112233445") || sent.contains("6222 0202"));
    }

    @Test
    public void theFillInFormTellsEachMistake() throws Exception {
        // Opens the fill-in form directly; type extra 19 gives a form whose row 2 takes a bank
        // card number, as the card messages below show.
        Intent intent = new Intent();
        intent.putExtra("cashType", 2);
        intent.putExtra("bundle_key_4_certificat_name", "");
        intent.putExtra("bundle_key_4_withdraw_type", 19);
        Activity fill = Screens.open(WithdrawFillInActivity.class, intent);
        ViewGroup rows = (ViewGroup) fill.findViewById(R.id.ll_container);
        // Waits for the amount to be prefilled, which needs the balance reply, before any case
        // runs.
        assertTrue(Screens.await(() -> "500.00".equals(input(rows, 1).getText().toString())));
        // The amount checks run in the form's order: empty, too long, not over 1, over the 500
        // balance, under the 10.00 minimum. 100 passes on to the card check; a 12-digit card is
        // too short, and a valid card still needs an issuing bank.
        assertMistake(fill, rows, 1, "", "请输入提现金额");
        assertMistake(fill, rows, 1, "12345678901", "请输入正确的金额");
        assertMistake(fill, rows, 1, "1", "起提金额需大于1元");
        assertMistake(fill, rows, 1, "501", "提现金额超限");
        assertMistake(fill, rows, 1, "8", "起提金额为10.00元,提现金额不足,请重新输入金额!");
        assertMistake(fill, rows, 1, "100", "请输入16-20位储蓄银行卡号");
        assertMistake(fill, rows, 2, "622202020011", "请输入16-20位储蓄银行卡号");
        assertMistake(fill, rows, 2, "6222020200112233445", "请选择发卡银行");
        // None of the cases reached the fraud check.
        assertEquals(0, count("/myelong/validateFraud"));
    }

    @Test
    public void withoutTheBalanceReplyTheAmountIsRefused() throws Exception {
        server.stop();
        File data = folder.newFolder("withdraw");
        copy(new File("src/test/resources/wallet/withdraw"), data);
        // Deleting the balance reply, asserted to succeed, leaves the form without a balance, so
        // even 100 is refused as over the limit.
        assertTrue(new File(data, "myelong/cashAmountByBizType.json").delete());
        server = Screens.serve(data);
        Intent intent = new Intent();
        intent.putExtra("cashType", 2);
        intent.putExtra("bundle_key_4_certificat_name", "");
        intent.putExtra("bundle_key_4_withdraw_type", 19);
        Activity fill = Screens.open(WithdrawFillInActivity.class, intent);
        assertTrue(Screens.await(() -> sentTo("/myelong/cashAmountByBizType") != null));
        Screens.settle(200);
        assertMistake(fill, (ViewGroup) fill.findViewById(R.id.ll_container), 1, "100", "提现金额超限");
    }

    /**
     * Each case is dismissed afterwards, so a tap that shows no new dialog leaves a dismissed one
     * as latest, which fails the isShowing check.
     */
    private static void assertMistake(Activity fill, ViewGroup rows, int row, String typed, String message) {
        input(rows, row).setText(typed);
        Wallet.tap(fill.findViewById(R.id.tv_withdraw_next));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(message, dialog.isShowing());
        assertNotNull(message, Screens.withText(dialog.getWindow().getDecorView(), message));
        dialog.dismiss();
    }

    /** Taps a picker row and chooses an entry of the list that drops up. */
    private static void pick(Activity fill, View row, int position) throws Exception {
        // Rows are compound views, so the first descendant with a click listener is the one
        // tapped.
        Wallet.tap(tappable(row));
        // The drop-up is read from the activity's private withdrawPopWindow field.
        java.lang.reflect.Field field = fill.getClass().getDeclaredField("withdrawPopWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(fill);
        assertTrue(Screens.await(popup::isShowing));
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_pop_withdraw);
        // Clicks the entry through the list's item click path, using the view the adapter builds;
        // the settle lets the pick's request and reply run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.settle(100);
    }

    /**
     * Searches depth-first, the view itself before each child in order, and returns null when
     * nothing in the subtree has a click listener.
     */
    private static View tappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Copies recursively into a fresh folder; Files.copy without options would fail if a target
     * already existed.
     */
    private static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }

    /**
     * Writes UTF-8 so that the Chinese names in the replies survive, replacing any existing
     * content.
     */
    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the last matching request line, for paths sent more than once, or null when there is
     * none.
     */
    private String lastTo(String path) {
        String last = null;
        for (String line : server.requests()) {
            if (line.contains(path)) {
                last = line;
            }
        }
        return last;
    }

    /**
     * Rows are WithdrawBankView children of the container, indexed by form position; a row of
     * another type throws ClassCastException.
     */
    private static EditText input(ViewGroup rows, int index) {
        return ((WithdrawBankView) rows.getChildAt(index)).getInputClearView();
    }

    /**
     * Consumes the next started intent and fails unless it exists and targets the expected class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Counts the recorded requests that contain the path.
     */
    private int count(String path) {
        int n = 0;
        for (String line : server.requests()) {
            if (line.contains(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first matching request line, or null.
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

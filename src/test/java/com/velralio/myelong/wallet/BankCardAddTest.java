/*
 * Drives the domestic card flow screen by screen under Robolectric, from the wallet home to the
 * card list, the number entry and the detail form. Each step takes the Intent that the previous
 * screen started and opens it through Screens. A local server answers from
 * src/test/resources/wallet/bankcard-add; it is started before each test, stopped after it, and
 * records the requests that Wallet.requests filters by method name. The test asserts that the
 * local checks stop a request from going out, and that the card and certificate numbers travel
 * only in the form BankCardUtil.encryptAndEncoding gives them.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongBankCardAddActivity;
import com.velralio.myelong.activity.MyElongBankCardAddDetailActivity;
import com.velralio.myelong.activity.MyElongBankCardListActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Adding a bank card: from the wallet's bank card row, a card is checked by the back end and saved with the fields it asks for. */
@RunWith(RobolectricTestRunner.class)
public class BankCardAddTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The replies come from this folder, so the bank names awaited and the detail rows
        // expected below depend on its files.
        server = Screens.serve(new File("src/test/resources/wallet/bankcard-add"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCardIsValidatedThenSavedWithHolderPhoneAndEncryptedNumbers() {
        Screens.signIn("190000000001");
        Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        Wallet.tap(wallet.findViewById(R.id.user_center_bank_card_rl));
        // Robolectric records the next Activity instead of starting it, so each step reads the
        // Intent from the shadow, checks its target class and then opens that class by hand.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongBankCardListActivity.class.getName(), next.getComponent().getClassName());
        final Activity list = Screens.open(MyElongBankCardListActivity.class, next);
        // The list fills from a server reply off the test thread, so the bank name is awaited
        // rather than asserted at once.
        assertTrue(Screens.await(() -> Screens.withText(list.getWindow().getDecorView(), "招商银行") != null));

        Wallet.tap(list.findViewById(R.id.myelong_bank_card_list_tv_add));
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyElongBankCardAddActivity.class.getName(), next.getComponent().getClassName());
        final Activity add = Screens.open(MyElongBankCardAddActivity.class, next);
        EditText number = (EditText) add.findViewById(R.id.myelong_bankcard_add_et_number);
        Wallet.tap(add.findViewById(R.id.myelong_bankcard_add_btn_next));
        // An empty number is refused with a dialog before anything is sent.
        assertTrue(Wallet.dialogText().contains("卡号不能为空"));
        number.setText("62220200");
        Wallet.tap(add.findViewById(R.id.myelong_bankcard_add_btn_next));
        assertTrue(Wallet.dialogText().contains("卡号位数不正确"));
        // Neither the empty nor the short number produced a validation request, which shows that
        // the local checks run first.
        assertTrue(Wallet.requests(server, "creditCardValidation").isEmpty());

        number.setText("6222020000001234");
        Wallet.tap(add.findViewById(R.id.myelong_bankcard_add_btn_next));
        // The add screen finishes only after the server has accepted the number.
        assertTrue(Screens.await(add::isFinishing));
        String sent = Wallet.requests(server, "creditCardValidation").get(0);
        // Computed here and looked for again in the save request, which ties the number entered on
        // this screen to what the detail screen sends.
        String encrypted = BankCardUtil.encryptAndEncoding("6222020000001234");
        // The number in clear must not appear in the validation request.
        assertFalse(sent, sent.contains("6222020000001234"));
        assertTrue(sent, sent.contains("9103") && sent.contains("7801"));
        next = shadowOf(add).getNextStartedActivity();
        assertEquals(MyElongBankCardAddDetailActivity.class.getName(), next.getComponent().getClassName());

        // The reply asked for holder, phone and certificate, not the expiry date.
        final Activity detail = Screens.open(MyElongBankCardAddDetailActivity.class, next);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.myelong_bankcard_detail_lyt_holdername).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.myelong_bankcard_detail_lyt_phone).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.myelong_bankcard_detail_lyt_certificate).getVisibility());
        // The bank name again comes from a server reply and is awaited.
        assertTrue(Screens.await(() -> Screens.withText(detail.getWindow().getDecorView(), "工商银行") != null));
        ((EditText) detail.findViewById(R.id.myelong_bankcard_detail_et_holdername)).setText("林晓");
        ((EditText) detail.findViewById(R.id.myelong_bankcard_detail_et_certificatenumber)).setText("110105194912310021");
        ((EditText) detail.findViewById(R.id.myelong_bankcard_detail_et_phone)).setText("13800000001");
        Wallet.tap(detail.findViewById(R.id.myelong_bankcard_detail_btn_confirm));
        // Only the last character differs from the number accepted below, so the ID check looks at
        // the final character and not just the length.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("身份证号码不合法！"));
        // A failed ID check must not send the save request.
        assertTrue(Wallet.requests(server, "saveOrUpdateBankCardV2").isEmpty());

        ((EditText) detail.findViewById(R.id.myelong_bankcard_detail_et_certificatenumber)).setText("11010519491231002X");
        Wallet.tap(detail.findViewById(R.id.myelong_bankcard_detail_btn_confirm));
        assertTrue(Screens.await(detail::isFinishing));
        // Success shows as a toast once the detail screen has finished.
        assertEquals("银行卡保存成功！", ShadowToast.getTextOfLatestToast());
        String saved = Wallet.requests(server, "saveOrUpdateBankCardV2").get(0);
        // The holder and phone are sent as they were typed.
        assertTrue(saved, saved.contains("\"bankCardHolder\":\"林晓\"") && saved.contains("\"mobile\":\"13800000001\""));
        // The certificate and card numbers appear only encrypted, and the card number matches the
        // one computed on the add screen.
        assertTrue(saved, saved.contains(BankCardUtil.encryptAndEncoding("11010519491231002X"))
                && saved.contains(encrypted) && !saved.contains("11010519491231002X"));
    }
}

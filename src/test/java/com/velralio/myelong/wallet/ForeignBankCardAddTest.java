/*
 * Tests the foreign card detail form in three ways. The first follows the full path from the add
 * screen through the server's validation reply. The other two open the form directly with a
 * hand-built CreditCardValidationResp and SaveOrUpdateBankCardV2Req, passed as the
 * bundle_key_4_validationresp and bundle_key_4_add_bank_card_req extras. Which rows the form
 * shows, and which it demands, follows the reply's risk control flags and its list of supported
 * certificate types. The local checks must keep the save request from going out until every
 * required field passes.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongBankCardAddActivity;
import com.velralio.myelong.activity.MyElongForeignBankCardAddDetailActivity;
import com.velralio.myelong.entity.CertificateOfBank;
import com.velralio.myelong.entity.RiskControlEntity;
import com.velralio.myelong.entity.request.SaveOrUpdateBankCardV2Req;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Adding a foreign bank card: the form asks for what risk control wants; the country comes from the country list. */
@RunWith(RobolectricTestRunner.class)
public class ForeignBankCardAddTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/bankcard-foreign"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aForeignCardIsSavedWithNationalityEmailAndPostcode() {
        Screens.signIn("190000000001");
        final Activity add = Screens.open(MyElongBankCardAddActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.myelong_bankcard_add_et_number)).setText("4111111111111111");
        Wallet.tap(add.findViewById(R.id.myelong_bankcard_add_btn_next));
        // The server's validation reply for this number sends the flow to the foreign detail
        // screen rather than the domestic one.
        assertTrue(Screens.await(add::isFinishing));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(MyElongForeignBankCardAddDetailActivity.class.getName(), next.getComponent().getClassName());

        final Activity form = Screens.open(MyElongForeignBankCardAddDetailActivity.class, next);
        // The country, email and postcode rows show because the validation reply asks for them.
        assertEquals(View.VISIBLE, form.findViewById(R.id.myelong_bankcard_detail_lyt_country).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.myelong_bankcard_detail_lyt_email).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.myelong_bankcard_detail_lyt_postcode).getVisibility());
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_holdername)).setText("LIN/XIAO");
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_certificatenumber)).setText("11010519491231002X");
        // Expiry: a month of next year in the picker.
        Wallet.tap(form.findViewById(R.id.myelong_bankcard_detail_tv_expire_time));
        View calendar = Wallet.dialogRoot();
        // Moves the picker one year ahead; months row 5 is the sixth month, so the tag reads
        // year-6-1, with the month unpadded and the day fixed at 1.
        Wallet.tap(calendar.findViewById(R.id.calendar_ascend_year));
        Wallet.tapRow((AdapterView<?>) calendar.findViewById(R.id.calendar_months), 5);
        // The tag holds the date in machine form, while the text is only for display, and the year
        // is matched loosely because it depends on today's date.
        assertTrue(String.valueOf(form.findViewById(R.id.myelong_bankcard_detail_tv_expire_time).getTag()).matches("\\d{4}-6-1"));

        View confirm = form.findViewById(R.id.myelong_bankcard_detail_btn_confirm);
        Wallet.tap(confirm);
        // With holder, ID and expiry filled, the missing nationality is reported first, before the
        // email and postcode checks.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("国籍不能为空"));

        Wallet.tap(form.findViewById(R.id.myelong_bankcard_detail_tv_country));
        final View countries = Wallet.dialogRoot();
        final AdapterView<?> rows = (AdapterView<?>) countries.findViewById(R.id.nation_selected_listview);
        // The country list fills asynchronously, so its adapter is awaited before a row is picked.
        assertTrue(Screens.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        // The row is found by its text through position, so the test does not depend on the order
        // of the list.
        Wallet.tapRow(rows, position(rows, "Singapore(新加坡)"));
        assertEquals("Singapore(新加坡)", ((TextView) form.findViewById(R.id.myelong_bankcard_detail_tv_country)).getText().toString());

        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_email)).setText("lin.xiao");
        Wallet.tap(confirm);
        // The email is checked for its format, not only for being present.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("邮箱格式错误"));
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_email)).setText("lin.xiao@example.com");
        Wallet.tap(confirm);
        // With a valid email the next check, the postcode, fails.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("邮编不能为空"));
        // None of the refused taps sent a save request.
        assertTrue(Wallet.requests(server, "saveOrUpdateBankCardV2").isEmpty());

        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_postcode)).setText("018956");
        Wallet.tap(confirm);
        assertTrue(Screens.await(form::isFinishing));
        String saved = Wallet.requests(server, "saveOrUpdateBankCardV2").get(0);
        // isOutCard 1 marks a foreign card, and the certificate number never appears in clear.
        assertTrue(saved, saved.contains("\"citizenShip\":\"Singapore(新加坡)\"") && saved.contains("\"email\":\"lin.xiao@example.com\"")
                && saved.contains("\"postalCode\":\"018956\"") && saved.contains("\"isOutCard\":1") && !saved.contains("11010519491231002X"));
        // Only that some toast appeared is checked here, not its text.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Opens the form without a chosen certificate type and checks that confirm asks for one, then
     * that picking from the popup fills the type field.
     */
    @Test
    public void withoutAnIdCardTypeTheFormOpensAndTakesTheTypePicked() {
        Screens.signIn("190000000001");
        CreditCardValidationResp checked = new CreditCardValidationResp();
        // The list starts with a null entry. In the popup, row 1 then shows 军官证, the third entry
        // of the list, so the null entry is not offered as a row.
        checked.supportCardTypeList = new ArrayList<CertificateOfBank>(Arrays.asList(null, type(1, "护照"), type(2, "军官证")));
        SaveOrUpdateBankCardV2Req card = new SaveOrUpdateBankCardV2Req();
        // The card number is passed already encrypted, in the same form the add screen sends it.
        card.bankCardNo = BankCardUtil.encryptAndEncoding("4111111111111111");
        final Activity form = Screens.open(MyElongForeignBankCardAddDetailActivity.class, new Intent()
                .putExtra("bundle_key_4_add_bank_card_req", card).putExtra("bundle_key_4_validationresp", checked));
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_holdername)).setText("LIN/XIAO");
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_certificatenumber)).setText("E12345678");
        Wallet.tap(form.findViewById(R.id.myelong_bankcard_detail_btn_confirm));
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("请选择证件类型"));

        Wallet.tap(form.findViewById(R.id.myelong_bankcard_detail_tv_certificatetype));
        // The certificate types open in a PopupWindow rather than a dialog, so the window is
        // fetched from the application's shadow.
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Wallet.tapRow((AdapterView<?>) types.findViewById(R.id.lv_pop_withdraw), 1);
        assertEquals("军官证", ((TextView) form.findViewById(R.id.myelong_bankcard_detail_tv_certificatetype)).getText().toString());
    }

    @Test
    public void aPickedBirthdayIsSaved() {
        Screens.signIn("190000000001");
        CreditCardValidationResp checked = new CreditCardValidationResp();
        checked.supportCardTypeList = new ArrayList<CertificateOfBank>(Arrays.asList(type(0, "护照")));
        checked.riskControlEntity = new RiskControlEntity();
        // Every risk control flag is 0, so none of the optional rows is demanded and the form can
        // be saved with only holder, certificate, expiry and birthday.
        checked.riskControlEntity.needCardHolderCountry = checked.riskControlEntity.needEmail = checked.riskControlEntity.needTel = 0;
        checked.riskControlEntity.needSex = checked.riskControlEntity.needCardFromCountry = checked.riskControlEntity.needBankInfo = 0;
        checked.riskControlEntity.needRegisterTime = checked.riskControlEntity.needBillingCountry = checked.riskControlEntity.needBillingProvince = 0;
        checked.riskControlEntity.needBillingCity = checked.riskControlEntity.needAdress = checked.riskControlEntity.needPostCode = 0;
        SaveOrUpdateBankCardV2Req card = new SaveOrUpdateBankCardV2Req();
        card.bankCardNo = BankCardUtil.encryptAndEncoding("4111111111111111");
        final Activity form = Screens.open(MyElongForeignBankCardAddDetailActivity.class, new Intent()
                .putExtra("bundle_key_4_add_bank_card_req", card).putExtra("bundle_key_4_validationresp", checked));
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_holdername)).setText("LIN/XIAO");
        ((EditText) form.findViewById(R.id.myelong_bankcard_detail_et_certificatenumber)).setText("E12345678");
        TextView expire = (TextView) form.findViewById(R.id.myelong_bankcard_detail_tv_expire_time);
        // Expiry is filled in directly, with display text for the user and a tag in the
        // year-month-day form that the picker writes.
        expire.setText("2030年6月");
        expire.setTag("2030-6-1");
        Wallet.tap(form.findViewById(R.id.myelong_bankcard_detail_tv_birthday));
        ((DatePicker) Wallet.dialogRoot().findViewById(R.id.dp_birthday)).updateDate(1990, 2, 5);
        Wallet.tap(Wallet.dialogRoot().findViewById(R.id.tv_ok));
        assertEquals("1990-03-05", ((TextView) form.findViewById(R.id.myelong_bankcard_detail_tv_birthday)).getText().toString());

        Wallet.tap(form.findViewById(R.id.myelong_bankcard_detail_btn_confirm));
        assertTrue(Screens.await(form::isFinishing));
        String saved = Wallet.requests(server, "saveOrUpdateBankCardV2").get(0);
        // 1990-03-05 00:00 in China time.
        assertTrue(saved, saved.contains("\"birthday\":636566400000"));
    }

    /**
     * Builds a certificate type with only its id and name set, which is all the form's type list
     * reads in these tests.
     */
    private static CertificateOfBank type(int id, String name) {
        CertificateOfBank type = new CertificateOfBank();
        type.certificateTypeId = id;
        type.certificateTypeName = name;
        return type;
    }

    /**
     * Returns the first adapter position whose row contains the given text, building each row
     * through getView so that rows off the screen are searched too.
     */
    private static int position(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
            if (Screens.withText(row, name) != null) {
                return i;
            }
        }
        // Fails with the text that was sought, so a country missing from the reply is named in the
        // error.
        throw new AssertionError(name);
    }
}

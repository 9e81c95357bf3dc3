/*
 * Tests the common-traveller screens under Robolectric against a local server that answers from
 * the travellers resource folder, with a signed-in account. One test opens the list from the
 * account home and feeds in an ID-card scan result that prefills the add form. It then adds a
 * traveller past the ID-number check, sees the list reload and deletes another traveller by long
 * press. The other two tests open the edit form, once from a list row with a nationality change
 * through the country picker, and once directly with a stored Japanese traveller. Each checks the
 * modify request's JSON.
 */
package com.velralio.myelong.commoninfo;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.IElongChooseCountryActivity;
import com.velralio.myelong.activity.MyElongCommonTravellerInformationControlActivity;
import com.velralio.myelong.activity.MyElongGeneralInfoActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.activity.ocr.CertificateScanActivity;
import com.velralio.myelong.entity.IElongCountryInfo;
import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Common travellers: the list on the common-info screen, scan an ID card, add, edit (country picker, set as self), delete. */
@RunWith(RobolectricTestRunner.class)
public class TravellersTest {
    /**
     * Created per test in setUp and stopped in tearDown; every request assertion below reads from
     * it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/commoninfo/travellers"));
        // Signing in happens before any screen opens, because the traveller list requests data for
        // the signed-in account.
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addATravellerWithAnIdCardThenDeleteAnother() {
        // From the account home's service grid.
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        final View homeRoot = home.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.withText(homeRoot, "常用信息") != null);
        Steps.tapLabel(Screens.withText(homeRoot, "常用信息"));
        MyElongGeneralInfoActivity info = Steps.follow(home, MyElongGeneralInfoActivity.class).get();
        final View root = info.getWindow().getDecorView();
        // One traveller's name showing means the first page has arrived; the second name shows it
        // is on the same page.
        Steps.waitFor(() -> Screens.visibleText(root).contains("周明"));
        assertTrue(Screens.visibleText(root).contains("林小雨"));
        // The first list request asks for page index 0.
        assertTrue(Steps.sent(server, "/myelong/customerV2/get").get(0).contains("\"pageIndex\":0"));

        // Scanning an ID card: the scanner (a device) hands back the card's name and number,
        // and the add form opens filled in with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Steps.click(info.findViewById(R.id.rtv_scan_certificate));
        // Robolectric records the started intent instead of running the scanner, so the test
        // checks where it points and what it asks for.
        Intent scan = shadowOf(info).getNextStartedActivity();
        assertEquals(CertificateScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("IDCardFront", scan.getStringExtra("contentType"));
        // The result carries the scan type and a JSON payload with IsError false plus a name and
        // an ID number; the screen reads these keys to fill the form.
        shadowOf(info).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanType", "IDCardFront")
                .putExtra("result", "{\"IsError\":false,\"name\":\"赵小雪\",\"idNumber\":\"11010519491231002X\"}"));
        Screens.settle(300);
        MyElongCommonTravellerInformationControlActivity scanned =
                Steps.follow(info, MyElongCommonTravellerInformationControlActivity.class).get();
        assertEquals("赵小雪", ((EditText) scanned.findViewById(R.id.chinese_name)).getText().toString());
        assertTrue(Screens.visibleText(scanned.getWindow().getDecorView()).contains("11010519491231002X"));
        // The prefilled form is closed without saving, so no add request is sent before the manual
        // add below.
        scanned.finish();

        Steps.click(info.findViewById(R.id.rtv_add_traveller));
        MyElongCommonTravellerInformationControlActivity add =
                Steps.follow(info, MyElongCommonTravellerInformationControlActivity.class).get();
        ((EditText) add.findViewById(R.id.chinese_name)).setText("王小明");
        // Typing the Chinese name fills the last and first name fields with upper-case
        // romanisation.
        assertEquals("WANG", ((EditText) add.findViewById(R.id.last_name)).getText().toString());
        assertEquals("XIAOMING", ((EditText) add.findViewById(R.id.first_name)).getText().toString());
        ((EditText) add.findViewById(R.id.et_phone_num)).setText("13700137000");
        // The ID-number field is found as the first EditText inside the certificate list.
        EditText idNumber = Screens.first(add.findViewById(R.id.customer_certificate_list), EditText.class);
        idNumber.setText("110105194912310021");
        Steps.click(add.findViewById(R.id.customer_save));
        // A number that differs from the accepted one only in its last character is refused with a
        // toast, and no add request is sent.
        assertEquals("您输入的身份证号码有误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Steps.sent(server, "/myelong/customerV2/add").size());

        idNumber.setText("11010519491231002X");
        Steps.click(add.findViewById(R.id.customer_save));
        // Saving waits on the server's reply, so the test polls until the form finishes.
        Steps.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        String sent = Steps.sent(server, "/myelong/customerV2/add").get(0);
        // The add request carries the typed name and phone number, with idType 0 for the ID card.
        assertTrue(sent, sent.contains("王小明") && sent.contains("\"idType\":0") && sent.contains("13700137000"));
        // Back on the list, a saved traveller reloads it.
        shadowOf(info).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        Screens.settle(300);
        assertEquals(2, Steps.sent(server, "/myelong/customerV2/get").size());

        ListView list = (ListView) info.findViewById(R.id.traveller_list);
        // Long-pressing traveller 802 asks for confirmation; answering 确定 sends the delete, and
        // that traveller's name leaves the screen.
        Steps.longPressRow(list, traveller(list, 802));
        assertTrue(Steps.dialogText().contains("删除该条旅客信息"));
        Steps.answerDialog("确定");
        Steps.waitFor(() -> !Screens.visibleText(root).contains("周明"));
        assertTrue(Steps.sent(server, "/myelong/customerV2/delete").get(0).contains("\"customerId\":802"));
    }

    @Test
    public void changeATravellersNationalityWithTheCountryPicker() {
        // Opened directly with no extras, the screen shows the traveller list.
        MyElongGeneralInfoActivity info = Screens.open(MyElongGeneralInfoActivity.class, new Intent());
        final View root = info.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.visibleText(root).contains("周明"));
        ListView list = (ListView) info.findViewById(R.id.traveller_list);
        // Tapping a row opens that traveller's edit form.
        Steps.tapRow(list, traveller(list, 802));

        MyElongCommonTravellerInformationControlActivity edit =
                Steps.follow(info, MyElongCommonTravellerInformationControlActivity.class).get();
        View form = edit.getWindow().getDecorView();
        String shown = Screens.visibleText(form);
        // The form shows the edit title and the server's certificate number, nationality, sex and
        // birthday for traveller 802.
        assertTrue(shown, shown.contains("编辑常用旅客") && shown.contains("E98765432") && shown.contains("中国")
                && shown.contains("男") && shown.contains("1990-05-01"));

        Steps.click(edit.findViewById(R.id.county));
        IElongChooseCountryActivity countries = Steps.follow(edit, IElongChooseCountryActivity.class).get();
        final ListView countryList = (ListView) countries.findViewById(R.id.lv_country_list);
        // The country list arrives after the picker opens; its adapter may still be null.
        Steps.waitFor(() -> countryList.getAdapter() != null && countryList.getAdapter().getCount() > 0);
        Object japan = null;
        // The loop keeps the last item whose country code is "JP"; if none matches, japan stays
        // null.
        for (int i = 0; i < countryList.getAdapter().getCount(); i++) {
            Object item = countryList.getAdapter().getItem(i);
            if (item instanceof IElongCountryInfo && "JP".equals(((IElongCountryInfo) item).getCountryCode())) {
                japan = item;
            }
        }
        Steps.tapRow(countryList, japan);
        // The picker's result is passed back by hand, after which the form shows 日本.
        shadowOf(edit).receiveResult(countries.getIntent(), Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertTrue(Screens.visibleText(form).contains("日本"));
        // Toggling the self switch makes the modify request carry isCardHolder 1.
        Steps.click(edit.findViewById(R.id.sw_my_self));

        Steps.click(edit.findViewById(R.id.customer_save));
        Steps.waitFor(edit::isFinishing);
        String sent = Steps.sent(server, "/myelong/customerV2/modify").get(0);
        // The modify request keeps the id, sex and certificate type, and carries the new country
        // code.
        assertTrue(sent, sent.contains("\"country\":\"JP\"") && sent.contains("\"customerId\":802")
                && sent.contains("\"sex\":1") && sent.contains("\"idType\":4")
                && sent.contains("\"isCardHolder\":1"));
        // The certificates are left unchanged, so no certificate deletion is sent.
        assertEquals(0, Steps.sent(server, "/myelong/customerV2/deleteCertificates").size());
    }

    @Test
    public void editingKeepsAStoredNationality() {
        // A traveller whose stored nationality is JP, built from JSON. The certificate number is
        // passed in as stored.
        CustomerV2 japanese = JSON.parseObject("{\"customerId\":803,\"fullName\":\"山田\",\"firstName\":\"TARO\","
                + "\"lastName\":\"YAMADA\",\"phoneNo\":\"13900139001\",\"areaCode\":\"\",\"country\":\"JP\","
                + "\"countryName\":\"日本\",\"sex\":1,\"birthday\":\"1990-05-01\",\"certificates\":"
                + "[{\"certificateId\":3002,\"idType\":4,\"idNumber\":\"iFxQuzIvK1CrwpOC8ZUFug==\"}]}", CustomerV2.class);
        // Type "edit" together with a customer extra opens the form on that traveller without
        // going through the list.
        MyElongCommonTravellerInformationControlActivity edit = Screens.open(MyElongCommonTravellerInformationControlActivity.class,
                new Intent().putExtra("Type", "edit").putExtra("customer", japanese));
        // The country list arrives after the stored nationality is shown.
        Steps.waitFor(() -> Steps.sent(server, "/myelong/globalcountry").size() > 0);
        Screens.settle(300);
        assertTrue(Screens.visibleText(edit.getWindow().getDecorView()).contains("日本"));

        Steps.click(edit.findViewById(R.id.customer_save));
        Steps.waitFor(edit::isFinishing);
        String sent = Steps.sent(server, "/myelong/customerV2/modify").get(0);
        // Saving without touching the country must send the stored code "JP" back for traveller
        // 803.
        assertTrue(sent, sent.contains("\"country\":\"JP\"") && sent.contains("\"customerId\":803"));
    }

    /**
     * Walks the adapter and returns the CustomerV2 whose customerId equals id. Items of other
     * types are skipped, and a missing id throws an AssertionError that names it.
     */
    private static CustomerV2 traveller(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CustomerV2 && ((CustomerV2) item).customerId == id) {
                return (CustomerV2) item;
            }
        }
        throw new AssertionError("no traveller " + id);
    }
}

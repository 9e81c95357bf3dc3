package com.velralio.myelong.commoninfo;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCommonTravellerInformationControlActivity;
import com.velralio.myelong.activity.invoice.InvoiceTitleFillinActivity;
import com.velralio.myelong.activity.invoice.MyElongAddressAddOrModifyActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The input checks the title, address and traveller forms make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoChecksTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/commoninfo/travellers"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void invoiceTitleNeedsATitleAndForACompanyAValidTaxNumberAndTheSpecialInvoiceFields() {
        InvoiceTitleFillinActivity fill = Screens.open(InvoiceTitleFillinActivity.class, new Intent());
        Steps.click(fill.findViewById(R.id.rtv_save));
        // An empty title is the first check, and it is reported in a dialog, not a toast.
        assertTrue(Steps.dialogText().contains("请输入发票抬头"));
        Steps.answerDialog("确定");

        ((EditText) fill.findViewById(R.id.et_invoice_title)).setText("杭州青木科技有限公司");
        // Lets work posted by the text change run before save is clicked.
        Screens.settle(300);
        Steps.click(fill.findViewById(R.id.rtv_save));
        assertTrue(Steps.dialogText().contains("请输入纳税人识别号"));
        Steps.answerDialog("确定");

        ((EditText) fill.findViewById(R.id.et_taxpayer_number)).setText("9133010012");
        Steps.click(fill.findViewById(R.id.rtv_save));
        // A ten-character number fails the 15, 18 or 20 length rule, and this one is reported as a
        // toast.
        assertEquals("纳税人识别号为15、18或20位的数字或字母", ShadowToast.getTextOfLatestToast());

        ((EditText) fill.findViewById(R.id.et_taxpayer_number)).setText("91330100MA27XK1234");
        // The 18-character number passes, and switching on the special invoice fields makes the
        // registered address required.
        Steps.click(fill.findViewById(R.id.ctv_special_invoice_remark));
        Steps.click(fill.findViewById(R.id.rtv_save));
        assertEquals("请填写注册地址", ShadowToast.getTextOfLatestToast());
        // None of the failed saves reached the server.
        assertEquals(0, Steps.sent(server, "/myelong/saveOrUpdateInvoiceTitleV2").size());
    }

    @Test
    public void addressNeedsANameAPhoneAndARegion() {
        MyElongAddressAddOrModifyActivity edit = Screens.open(MyElongAddressAddOrModifyActivity.class, new Intent());
        Steps.click(edit.findViewById(R.id.tv_submit));
        // The address form checks name, then phone, then the province and city.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.customer_name)).setText("林小雨");
        Steps.click(edit.findViewById(R.id.tv_submit));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.phone_number)).setText("13800138000");
        Steps.click(edit.findViewById(R.id.tv_submit));
        assertEquals("请填写省市信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void travellerNeedsAChineseNameTheCardNumberARegionsPhoneAndTheStudentFields() {
        // The "add" Type extra opens the traveller form empty.
        MyElongCommonTravellerInformationControlActivity add = Screens.open(
                MyElongCommonTravellerInformationControlActivity.class, new Intent().putExtra("Type", "add"));
        Steps.click(add.findViewById(R.id.customer_save));
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.chinese_name)).setText("Wang");
        Steps.click(add.findViewById(R.id.customer_save));
        // Latin letters fail the Chinese-name check.
        assertEquals("您输入的中文姓名格式有误", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.chinese_name)).setText("王小明");
        Steps.click(add.findViewById(R.id.customer_save));
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        // The ID number field sits inside the certificate list, taken as its first EditText.
        EditText idNumber = Screens.first(add.findViewById(R.id.customer_certificate_list), EditText.class);
        idNumber.setText("11010519491231002X");
        ((EditText) add.findViewById(R.id.et_phone_num)).setText("1380013800");
        Steps.click(add.findViewById(R.id.customer_save));
        // A ten-digit number fails the mainland +86 check, and the eleven-digit one set next
        // passes it.
        assertEquals("请输入中国大陆 +86的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone_num)).setText("13800138000");
        // The student block, once switched on, needs its fields.
        Steps.click(add.findViewById(R.id.st_student_card));
        // The switch shows the student block, and its checks then apply.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_student_msg_container).getVisibility());
        Steps.click(add.findViewById(R.id.customer_save));
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        Steps.click(add.findViewById(R.id.ctc_school_name));
        // The school picker refuses to open until a province is chosen.
        assertEquals("请先选择省份!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Steps.sent(server, "/myelong/customerV2/add").size());
    }
}

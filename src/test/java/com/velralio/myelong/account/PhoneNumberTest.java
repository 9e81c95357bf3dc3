/*
 * Robolectric tests of ModifyPhoneTabActivity for binding a first number and for changing one, on
 * the phone-bind and phone-change fixture folders. Each test starts its own StandInServer and
 * signs in, and tearDown stops that server. Binding goes from account-and-security: the area codes
 * are loaded, the number is checked by format before a code is requested, and editProfile with the
 * code binds it, updates User and returns RESULT_OK to the security screen. Changing with the
 * payment password set begins with verifyCashAccountPwd and then the new-number step; without it
 * the tab chooser is hidden and the old number is verified by a code first. The last test checks
 * that an image-code row returns its text.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongAccountAndSecurityActivity;
import com.velralio.myelong.activity.MyElongUserInfoActivity;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.modityphonenum.ModifyPhoneNumView;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Binding a first mobile number, and changing it after the payment password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {
    /**
     * Assigned inside each test because the tests use different fixture folders.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindAFirstNumberFromAccountAndSecurity() {
        server = Screens.serve(new File("src/test/resources/account/phone-bind"));
        Screens.signIn("190000000001");
        MyElongAccountAndSecurityActivity security = Screens.open(MyElongAccountAndSecurityActivity.class, new Intent());
        Account.tap(security.getWindow().getDecorView(), "绑定手机号");
        Intent bind = shadowOf(security).getNextStartedActivity();

        ModifyPhoneTabActivity phone = Screens.open(ModifyPhoneTabActivity.class, bind);
        View root = phone.getWindow().getDecorView();
        // The area codes are requested as soon as the screen opens, and the default area must show
        // as 中国大陆 +86.
        assertTrue(Account.requests(server, "/mtools/getAreaCode").contains("\"language\":1"));
        assertNotNull(Screens.withText(root, "中国大陆 +86"));

        // The number is checked against the area's rule before a code is sent.
        Account.type(root, 0, "12345");
        Account.tap(root, "获取验证码");
        assertEquals("手机号码格式不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
        assertEquals("", Account.requests(server, "getChangeBindingMobileCheckCode"));

        Account.type(root, 0, "13900000002");
        Account.tap(root, "获取验证码");
        Screens.settle(200);
        String codeRequest = Account.requests(server, "/user/getChangeBindingMobileCheckCode");
        // For the new number isFirst is false; in the test without a payment password the code for
        // the old number goes out with isFirst true.
        assertTrue(codeRequest, codeRequest.contains("13900000002") && codeRequest.contains("\"isFirst\":false"));

        // Input 1 is the code field; input 0 is the number typed above.
        Account.type(root, 1, "246810");
        Account.tap(root, "确定");
        Screens.settle(300);
        String edit = Account.requests(server, "/user/editProfile");
        assertTrue(edit, edit.contains("\"phoneNo\":\"13900000002\"") && edit.contains("\"checkcode\":\"246810\"")
                && edit.contains("\"isChangeBindingMobile\":true"));
        assertEquals("13900000002", User.getInstance().getPhoneNo());
        assertTrue(phone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());

        // The bind screen's result is handed back to the security screen by hand; the screen then
        // toasts success and shows 修改手机号 with the masked new number 139****0002.
        shadowOf(security).receiveResult(bind, Activity.RESULT_OK, null);
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        View securityRoot = security.getWindow().getDecorView();
        assertNotNull(Screens.withText(securityRoot, "修改手机号"));
        assertNotNull(Screens.withText(securityRoot, "139****0002"));
    }

    @Test
    public void changeTheNumberAfterThePaymentPassword() {
        server = Screens.serve(new File("src/test/resources/account/phone-change"));
        Screens.signIn("190000000001");
        // The account home learns from cashAmountByBizType that the member has a payment password;
        // the profile screen loads the member's number.
        User.getInstance().setHasSetPwdForCashAccount(true);
        // The payment-password flag is set before the profile opens, so the change screen must
        // begin with 支付密码验证.
        MyElongUserInfoActivity profile = Screens.open(MyElongUserInfoActivity.class, new Intent());
        // Opening the profile stores the fixture's number 13800000001, which the same-number check
        // below compares against.
        assertEquals("13800000001", User.getInstance().getPhoneNo());
        Account.tap(profile.getWindow().getDecorView(), "修改手机号");
        Intent change = shadowOf(profile).getNextStartedActivity();
        assertEquals(ModifyPhoneTabActivity.class.getName(), change.getComponent().getClassName());

        ModifyPhoneTabActivity phone = Screens.open(ModifyPhoneTabActivity.class, change);
        View root = phone.getWindow().getDecorView();
        assertNotNull(Screens.withText(root, "支付密码验证"));
        Account.type(root, 0, "135790");
        Account.tap(root, "下一步");
        Screens.settle(300);
        assertTrue(Account.requests(server, "/myelong/verifyCashAccountPwd").contains("190000000001"));

        // The new number may not be the old one.
        assertNotNull(Screens.withText(root, "新手机号"));
        // Typing the current number again is refused by toast before any code is requested.
        Account.type(root, 0, "13800000001");
        Account.tap(root, "获取验证码");
        assertEquals("新手机号不能与原手机号相同!", ShadowToast.getTextOfLatestToast());

        Account.type(root, 0, "13900000003");
        Account.tap(root, "获取验证码");
        // A number refused after the code went out is not the one that gets bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Account.type(root, 0, "1390000000");
        Account.tap(root, "重新获取");
        assertEquals("手机号码格式不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
        Account.type(root, 1, "112233");
        Account.tap(root, "确定");
        Screens.settle(300);
        assertEquals("13900000003", User.getInstance().getPhoneNo());
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
    }

    @Test
    public void withoutAPaymentPasswordTheOldNumberGetsACodeFirst() {
        server = Screens.serve(new File("src/test/resources/account/phone-change"));
        Screens.signIn("190000000001");
        // The number is set directly because the profile screen is not opened in this test, so the
        // old-number step has a number to send the code to.
        User.getInstance().setPhoneNo("13800000001");
        ModifyPhoneTabActivity phone = Screens.open(ModifyPhoneTabActivity.class, new Intent());
        View root = phone.getWindow().getDecorView();
        // Without the payment-password flag the tab chooser is GONE and the screen starts at the
        // 原手机号 step.
        assertEquals(View.GONE, phone.findViewById(R.id.ll_tab_chonse_container).getVisibility());
        assertNotNull(Screens.withText(root, "原手机号"));

        Account.tap(root, "获取验证码");
        Screens.settle(200);
        String codeRequest = Account.requests(server, "/user/getChangeBindingMobileCheckCode");
        assertTrue(codeRequest, codeRequest.contains("13800000001") && codeRequest.contains("\"isFirst\":true"));
        Account.type(root, 0, "778899");
        Account.tap(root, "下一步");
        Screens.settle(300);
        // The code for the old number is checked at its own endpoint before the new-number step
        // appears.
        assertTrue(Account.requests(server, "/user/verifyChangeBindingMobileCheckCode").contains("778899"));
        assertNotNull(Screens.withText(root, "新手机号"));
    }

    @Test
    public void anImageCodeRowTakesTheCode() {
        server = Screens.serve(new File("src/test/resources/account/phone-change"));
        Screens.signIn("190000000001");
        ModifyPhoneTabActivity phone = Screens.open(ModifyPhoneTabActivity.class, new Intent());
        // The row is built on the open activity and switched to VER_IMAGE_TYPE; text set with
        // setInputClearText must come back unchanged from getRightInputClearValue.
        ModifyPhoneNumView row = new ModifyPhoneNumView(phone);
        row.setViewType(ModifyPhoneNumView.ViewType.VER_IMAGE_TYPE);
        row.setInputClearText("a7k2");
        assertEquals("a7k2", row.getRightInputClearValue());
    }
}

/*
 * Opens the account and security screen for a signed-in member against the security data folder,
 * then taps each row and checks the Intent it starts: the target class and the extras that screen
 * reads. The login-password target, SetLoginPwdActivity, is opened as well so that its two choices
 * can be checked in the same way. The two WeChat switches come last: the sign-in switch starts
 * WXEntryActivity and is handed back a cancelled result, while the no-password pay switch is
 * clicked directly, and both must end up off.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dp.android.elong.wxapi.WXEntryActivity;
import com.velralio.activity.myelong.MyElongChangePassword;
import com.velralio.activity.others.LoginForgetPasswordNewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongAccountAndSecurityActivity;
import com.velralio.myelong.activity.MyElongCashSetPwdActivity;
import com.velralio.myelong.activity.MyElongUserInfoEditActivity;
import com.velralio.myelong.activity.SetLoginPwdActivity;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.Switch;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Account & security — the rows lead to the password, phone and e-mail screens; no WeChat here. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSecurityTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsLeadToTheirScreens() {
        // Reply files for this screen come from this folder; sign-in follows so the screen opens
        // for a member.
        server = Screens.serve(new File("src/test/resources/account/security"));
        Screens.signIn("190000000001");
        MyElongAccountAndSecurityActivity security = Screens.open(MyElongAccountAndSecurityActivity.class, new Intent());
        View root = security.getWindow().getDecorView();
        // Opening the screen alone must already have queried the WeChat trust-pay contract; the
        // log is matched through its toString.
        assertTrue(server.requests().toString().contains("/myelong/queryContractForWeChatTrustPay"));

        // The member has no mobile number yet: the row offers to bind one.
        Intent phone = next(security, root, "绑定手机号");
        assertEquals(ModifyPhoneTabActivity.class.getName(), phone.getComponent().getClassName());
        // isBindPage asks the phone screen for binding, matching the member in the data who has no
        // number yet.
        assertTrue(phone.getBooleanExtra("isBindPage", false));

        Intent email = next(security, root, "邮箱");
        assertEquals(MyElongUserInfoEditActivity.class.getName(), email.getComponent().getClassName());
        // The same EditType 7 that the profile editor's e-mail row sends in EditProfileTest.
        assertEquals(7, email.getIntExtra("EditType", 0));

        Intent payPwd = next(security, root, "支付密码");
        assertEquals(MyElongCashSetPwdActivity.class.getName(), payPwd.getComponent().getClassName());
        assertTrue(payPwd.getBooleanExtra("isFromSetPwd", false));

        Intent loginPwd = next(security, root, "修改登录密码");
        assertEquals(SetLoginPwdActivity.class.getName(), loginPwd.getComponent().getClassName());
        // The started screen is actually opened so its own rows can be tapped; next() is then
        // given setPwd instead of security.
        SetLoginPwdActivity setPwd = Screens.open(SetLoginPwdActivity.class, loginPwd);
        View pwdRoot = setPwd.getWindow().getDecorView();
        assertEquals(MyElongChangePassword.class.getName(),
                next(setPwd, pwdRoot, "已有登录密码，用原密码修改").getComponent().getClassName());
        assertEquals(LoginForgetPasswordNewActivity.class.getName(),
                next(setPwd, pwdRoot, "用短信验证码设置").getComponent().getClassName());

        // No WeChat on this device: the sign-in switch comes back off, no-password pay cannot be turned on.
        Switch weixin = (Switch) security.findViewById(R.id.account_and_security_switchwx);
        // The click starts WXEntryActivity with isSetting; replaying RESULT_CANCELED with no data
        // must show the failure toast and turn the switch back off.
        weixin.performClick();
        Intent wx = shadowOf(security).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(wx.getBooleanExtra("isSetting", false));
        shadowOf(security).receiveResult(wx, Activity.RESULT_CANCELED, null);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(weixin.isChecked());

        Switch trustPay = (Switch) security.findViewById(R.id.account_and_security_trustpay_switchwx);
        assertFalse(trustPay.isChecked());
        // With no WeChat client present, the click is refused with a toast and the switch stays
        // off.
        trustPay.performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(trustPay.isChecked());
    }

    /**
     * Taps a row by its text and returns the Intent the screen started. getNextStartedActivity
     * also removes that Intent from the queue, so consecutive calls never see the previous row's
     * Intent.
     */
    private static Intent next(Activity screen, View root, String row) {
        Account.tap(root, row);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull(row + " opened nothing", intent);
        return intent;
    }
}

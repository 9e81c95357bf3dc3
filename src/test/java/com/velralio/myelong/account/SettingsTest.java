/*
 * Robolectric tests of the SettingActivity hub, signed in on the settings fixture and signed out
 * on settings-current. The signed-in test taps each row and checks the screen it starts, the
 * camera permission asked before the scanner, the share popup after the getShareAppInfo request,
 * the hotel-join dialog that dials, and the update dialog with its notes. The signed-out test
 * checks that the sign-out row is absent, that the set-password row opens
 * LoginForgetPasswordNewActivity with isSetting, and that an up-to-date check only toasts. The
 * next and nextIntent helpers tap a row, wait briefly and read the next activity started from the
 * hub.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velralio.activity.others.LoginForgetPasswordNewActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.myelong.activity.AboutElongActivity;
import com.velralio.myelong.activity.MyElongAccountAndSecurityActivity;
import com.velralio.myelong.activity.MyElongSystemSettingActivity;
import com.velralio.myelong.activity.SettingActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;
import com.velralio.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings hub — each row opens its screen, the share popup, the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Assigned inside each test because the tests use different fixture folders.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsOpenTheirScreensAndTheUpdateCheckOffersTheNewVersion() {
        server = Screens.serve(new File("src/test/resources/account/settings"));
        Screens.signIn("190000000001");
        // The account home's settings icon opens the hub without extras.
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        View root = settings.getWindow().getDecorView();
        // Signed in, the set-login-password row is absent; the signed-out test shows it.
        assertNull(Screens.withText(root, "设置登录密码"));

        assertEquals(MyElongAccountAndSecurityActivity.class.getName(), next(settings, root, "账户与安全"));
        assertEquals(MyElongSystemSettingActivity.class.getName(), next(settings, root, "系统设置"));
        Intent about = nextIntent(settings, root, "关于");
        // The About intent is opened to check that its screen shows version 1.0.0.
        assertNotNull(Screens.withText(Screens.open(AboutElongActivity.class, about).getWindow().getDecorView(), "版本 1.0.0"));
        assertEquals(WebViewActivity.class.getName(), next(settings, root, "意见反馈"));
        assertEquals(WebViewActivity.class.getName(), next(settings, root, "服务条款"));

        // The scanner needs the camera: first the permission is asked for, then it opens.
        Intent asked = nextIntent(settings, root, "扫一扫");
        // Before the permission is granted, the tap may start nothing (null component) or
        // something other than the scanner, and the first permission requested must be CAMERA.
        assertTrue(asked.getComponent() == null || !asked.getComponent().getClassName().equals(CaptureActivity.class.getName()));
        assertEquals(Manifest.permission.CAMERA, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the grant the same row must open CaptureActivity.
        assertEquals(CaptureActivity.class.getName(), next(settings, root, "扫一扫"));

        Account.tap(root, "推荐给好友");
        Screens.settle(300);
        // The string form of the server's request list is searched for the share-info GET line.
        assertTrue(server.requests().toString().contains("GET /myelong/getShareAppInfo"));
        View popup = latestPopup();
        assertNotNull(Screens.withText(popup, "好友扫码即可下载"));
        // No WeChat on this device: the share panel offers neither WeChat option.
        Account.tap(popup, "分享给好友");
        assertNull(Screens.withText(popup, "微信好友"));
        assertNull(Screens.withText(popup, "朋友圈"));
        assertNotNull(Screens.withText(popup, "复制链接"));

        Account.tap(root, "酒店加盟");
        View join = Account.dialog();
        assertNotNull(Screens.withText(join, "拨打酒店加盟电话000-00000000？"));
        // Confirming starts ACTION_DIAL with the number from the dialog text as the URI
        // tel:000-00000000.
        Account.tap(join, "确定");
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());

        Account.tap(root, "检查更新");
        Screens.settle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.withText(dialog, "发现新版本"));
        // The dialog must show the fixture's release notes along with the title.
        assertNotNull(Screens.withText(dialog, "新增行程提醒；修复已知问题。"));
    }

    @Test
    public void updateCheckSaysCurrentAndSignedOutOffersSettingThePassword() {
        server = Screens.serve(new File("src/test/resources/account/settings-current"));
        // No signIn here, so the hub opens signed out.
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        View root = settings.getWindow().getDecorView();
        assertNull(Screens.withText(root, "退出登录"));

        Intent setPwd = nextIntent(settings, root, "设置登录密码");
        assertEquals(LoginForgetPasswordNewActivity.class.getName(), setPwd.getComponent().getClassName());
        assertTrue(setPwd.getBooleanExtra("isSetting", false));

        Account.tap(root, "检查更新");
        Screens.settle(300);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown (null) or the latest one is not showing.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /**
     * Returns null when no popup window has been shown.
     */
    private static View latestPopup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /**
     * Gives null when nothing was started, so assertEquals fails on a null value instead of
     * throwing NullPointerException.
     */
    private static String next(SettingActivity settings, View root, String row) {
        Intent intent = nextIntent(settings, root, row);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * getNextStartedActivity takes each intent off Robolectric's queue, so each call sees only
     * activities started since the previous call; the 50 ms settle comes before that read.
     */
    private static Intent nextIntent(SettingActivity settings, View root, String row) {
        Account.tap(root, row);
        Screens.settle(50);
        return shadowOf(settings).getNextStartedActivity();
    }
}

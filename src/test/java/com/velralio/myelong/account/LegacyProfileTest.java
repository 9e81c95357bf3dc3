/*
 * Robolectric tests of the older profile screen MyElongUserInfoActivity and its field editor
 * MyElongUserInfoEditActivity. Each test starts its own StandInServer on a fixture folder, either
 * legacy or legacy-refused, and signs in, and tearDown stops that server. The first test checks
 * the shown profile, the auth row opening AuthStateActivity, and the name editor's checks, ending
 * in an editProfile request, the stored User name and RESULT_OK. The second test sends a sex
 * change that the refused fixture turns down. The third test takes a portrait through the camera
 * and clip results, then points the upload at a socket that never answers and waits for the
 * network toast.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dp.android.elong.AppConstants;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongUserInfoActivity;
import com.velralio.myelong.activity.MyElongUserInfoEditActivity;
import com.velralio.myelong.activity.auth.AuthStateActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** The older profile editor, opened by the host by name: the profile, the real-name edit and its checks, the auth row. */
@RunWith(RobolectricTestRunner.class)
public class LegacyProfileTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheProfileAndEditsTheRealName() {
        server = Screens.serve(new File("src/test/resources/account/legacy"));
        Screens.signIn("190000000001");
        MyElongUserInfoActivity profile = Screens.open(MyElongUserInfoActivity.class, new Intent());
        View root = profile.getWindow().getDecorView();
        for (String shown : new String[]{"个人信息", "小林去旅行", "*晓", "女", "1990-05-18", "138****0001"}) {
            assertNotNull(shown, Screens.withText(root, shown));
        }

        // The row labelled 实名认证 must start AuthStateActivity, and the test expects auth state
        // extra 1 from this fixture.
        Account.tap(root, "实名认证");
        Intent state = shadowOf(profile).getNextStartedActivity();
        assertEquals(AuthStateActivity.class.getName(), state.getComponent().getClassName());
        assertEquals(1, state.getIntExtra("bundle_auth_state_key", -1));

        // With real-name authentication on, the real-name row gives way to the auth row; the
        // editor is opened the way that row opens it.
        Intent nameIntent = new Intent(profile, MyElongUserInfoEditActivity.class).putExtra("EditType", 2);
        MyElongUserInfoEditActivity name = Screens.open(MyElongUserInfoEditActivity.class, nameIntent);
        View nameRoot = name.getWindow().getDecorView();
        // The three saves run the checks in order: "林晓1" contains a digit and fails the character
        // rule, "无名氏" passes that rule but is refused as not a real name, and "林晓晓" is accepted,
        // sent and stored.
        assertEquals("姓名只能包含中文、英文字母和“/”", save(name, nameRoot, "林晓1"));
        assertEquals("请输入真实的姓名", save(name, nameRoot, "无名氏"));
        assertEquals("编辑成功", save(name, nameRoot, "林晓晓"));
        assertTrue(Account.requests(server, "/user/editProfile").contains("\"name\":\"林晓晓\""));
        assertEquals("林晓晓", User.getInstance().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
    }

    @Test
    public void aRefusedSexChangeKeepsTheStoredValue() {
        server = Screens.serve(new File("src/test/resources/account/legacy-refused"));
        Screens.signIn("190000000001");
        MyElongUserInfoActivity profile = Screens.open(MyElongUserInfoActivity.class, new Intent());
        View root = profile.getWindow().getDecorView();
        Account.tap(root, "性别");
        // The sex options appear in a popup window, so the tap goes to the application's latest
        // popup content rather than the activity root.
        Account.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "男");
        Screens.settle(300);
        // The request carried the new value M, but the fixture's reply refuses it, so the stored
        // gender must stay F and the row must still read 女.
        assertTrue(Account.requests(server, "/user/editProfile").contains("\"sex\":\"M\""));
        assertEquals("F", User.getInstance().getGender());
        assertNotNull(Screens.withText(root, "女"));
    }

    @Test
    public void aPortraitUploadToAServerThatNeverAnswersEndsWithTheNetworkToast() throws Exception {
        server = Screens.serve(new File("src/test/resources/account/legacy"));
        Screens.signIn("190000000001");
        MyElongUserInfoActivity profile = Screens.open(MyElongUserInfoActivity.class, new Intent());
        // Set before the tap so that the photo choice sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Account.tap(profile.getWindow().getDecorView(), "头像");
        Account.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        Intent camera = shadowOf(profile).getNextStartedActivity();
        // The camera intent's EXTRA_OUTPUT names the file the screen expects the photo in; since
        // no camera runs, the test writes a 40×40 JPEG there itself.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Returning RESULT_OK for the camera intent makes the profile start the clip step, whose
        // intent is kept so its result can be delivered below.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent clip = shadowOf(profile).getNextStartedActivity();

        // The upload's server takes the connection and never answers.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // SERVER_URL is a static shared by later tests in the same JVM, so it is saved here and
        // restored in finally even when the assertion fails.
        String served = AppConstants.SERVER_URL;
        AppConstants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        try {
            // The clip result carries the shot's path under clip_result, which starts the upload
            // to the silent address.
            shadowOf(profile).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("clip_result", shot.getPath()));
            Callable<Boolean> toast = () -> "网络不给力，请稍候再试".equals(ShadowToast.getTextOfLatestToast());
            // Screens.await may run twice, giving the upload's timeout longer to end; the || stops
            // after the first success.
            assertTrue("the upload gives up", Screens.await(toast) || Screens.await(toast));
        } finally {
            AppConstants.SERVER_URL = served;
            silent.close();
        }
    }

    /**
     * Types into the first input, taps the header OK button, waits 300 ms and returns the latest
     * toast text; if a save shows no toast, the previous toast's text comes back.
     */
    private static String save(MyElongUserInfoEditActivity screen, View root, String text) {
        Account.type(root, 0, text);
        Account.tapView(screen.findViewById(R.id.common_head_ok));
        Screens.settle(300);
        return ShadowToast.getTextOfLatestToast();
    }
}

package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dp.android.elong.AppConstants;
import com.velralio.android.myelong.R;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.activity.FeedbackActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The native feedback form opened by the host — its checks, two pictures uploaded, then the feedback sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StandInServer server;

    @After
    public void tearDown() {
        // Cleared so that one test's picture list cannot feed the picker in a later test.
        System.clearProperty("myelong.images");
        server.stop();
    }

    @Test
    public void formIsCheckedThenPicturesUploadAndFeedbackIsSent() {
        server = Screens.serve(new File("src/test/resources/membership/feedback"));
        Screens.signIn("190000000001");
        FeedbackActivity form = Screens.open(FeedbackActivity.class, new Intent());
        View root = Member.root(form);
        assertNotNull(Screens.withText(root, "还可输入200字"));

        // The checks come in a fixed order: the empty phone is reported before the empty content.
        assertEquals("请输入手机号码", submit(form, "", "", ""));
        assertEquals("请输入意见内容", submit(form, "", "13800000001", ""));
        // 23800000001 has eleven digits but starts with 2, so it fails the phone format check even
        // though the content is too short.
        assertEquals("手机号码格式不正确", submit(form, "太短了", "23800000001", ""));
        // An address ending in "@" is refused before the content length is checked.
        assertEquals("请输入正确的邮箱地址", submit(form, "太短了", "13800000001", "lin.xiao@"));
        // The content is three characters with spaces around them, below the ten-character
        // minimum.
        assertEquals("意见内容最少10个字", submit(form, "  太短了  ", "13800000001", "lin.xiao@mail.example"));
        // 200 minus the 3 characters leaves 197, so the surrounding spaces are not counted.
        assertNotNull(Screens.withText(root, "还可输入197字"));
        // None of the refused submits reached the /mtools/ paths, so the joined request text is
        // empty.
        assertEquals("", Member.requests(server, "/mtools/"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two paths, so the picker below returns two pictures.
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath()
                + "," + new File("src/main/res/drawable/bg_big_img_default.png").getAbsolutePath());
        GridView pictures = form.findViewById(R.id.gv_img_list);
        // Before anything is picked, the grid shows only the tile that adds pictures.
        assertEquals(1, pictures.getAdapter().getCount()); // the add tile alone
        // Waits past the screens' 500 ms double-tap guard before the tile is clicked.
        Member.tick();
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The limit is 3 pictures, with none picked yet.
        assertEquals(3, pick.intent.getIntExtra("max_select_count", 0));
        MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
        Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are handed back to the form here.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 3 = the two picked pictures plus the add tile.
        assertEquals(3, pictures.getAdapter().getCount());

        ((android.widget.EditText) form.findViewById(R.id.et_feedback_content)).setText("退款进度页面希望能显示预计到账时间");
        // Phone and email still hold the values from the last submit call; only the content is
        // replaced with one long enough to pass.
        Member.tapView(form.findViewById(R.id.tv_feedback_submit));
        assertTrue(Screens.await(() -> !Member.requests(server, "/mtools/feedback").isEmpty()));
        // One upload request per picked picture, made before the feedback itself is posted.
        assertEquals(2, server.requests().stream().filter(r -> r.contains("/mtools/appChat/uploadImage")).count());
        String sent = Member.requests(server, "/mtools/feedback");
        // maxImg carries the address from the upload reply, so the uploaded picture is linked into
        // the feedback.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"Content\":\"退款进度页面希望能显示预计到账时间\"")
                && sent.contains("\"MobileNo\":\"13800000001\"") && sent.contains("\"Email\":\"lin.xiao@mail.example\"")
                && sent.contains("\"maxImg\":\"http://img.example/fb-big.jpg\""));
        assertTrue(Screens.await(() -> Member.dialog() != null && Screens.withText(Member.dialog(), "提交成功") != null));
        // Confirming the success dialog is what finishes the form.
        Member.tap(Member.dialog(), "确定");
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFailedUploadLeavesNoProgressWindowOpen() {
        // The reply set for this case makes the picture upload fail.
        FeedbackActivity form = formWithOnePicture("feedback-upload-fails");
        Member.tapView(form.findViewById(R.id.tv_feedback_submit));
        assertTrue(Screens.await(() -> Member.dialog() != null && Screens.withText(Member.dialog(), "图片上传失败，请稍后重试") != null));
        // Lets 600 ms of main-looper time pass, so a progress window posted late would have shown
        // by the check below.
        Member.tick();
        // The progress window is closed with the failure and does not come back.
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null means no popup window was ever created, which also passes.
        assertTrue(progress == null || !progress.isShowing());
    }

    @Test
    public void anUploadTheServerNeverAnswersEndsWithTheFailureMessage() throws Exception {
        // Uses the normal reply set for setup; only the uploads go to the silent socket below.
        FeedbackActivity form = formWithOnePicture("feedback");
        // A server that takes the connection and never answers.
        String serverUrl = AppConstants.SERVER_URL;
        // Port 0 picks a free port and the backlog of 1 lets one connection queue, but nothing
        // ever reads it or answers; try-with-resources closes the socket at the end.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppConstants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            Member.tapView(form.findViewById(R.id.tv_feedback_submit));
            // A real wall-clock wait, since the hanging upload runs on the network and not on the
            // paused main looper.
            Thread.sleep(5000);
            assertTrue(Screens.await(() -> Member.dialog() != null && Screens.withText(Member.dialog(), "图片上传失败，请稍后重试") != null));
        } finally {
            AppConstants.SERVER_URL = serverUrl;
        }
    }

    /** Serves the replies in membership/DATA, opens the form, picks one picture and fills phone and content. */
    private FeedbackActivity formWithOnePicture(String data) {
        // data names a directory under src/test/resources/membership.
        server = Screens.serve(new File("src/test/resources/membership/" + data));
        Screens.signIn("190000000001");
        FeedbackActivity form = Screens.open(FeedbackActivity.class, new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // One path only, so exactly one picture is picked.
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath());
        GridView pictures = form.findViewById(R.id.gv_img_list);
        // Waits past the tap guard, as the tile is the form's first click.
        Member.tick();
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
        Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
        // Hands the picker's result back by hand, as in the first test.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((android.widget.EditText) form.findViewById(R.id.et_feedback_phone)).setText("13800000001");
        ((android.widget.EditText) form.findViewById(R.id.et_feedback_content)).setText("退款进度页面希望能显示预计到账时间");
        // The returned form has phone and content filled and the email left empty, ready for a
        // submit that passes the checks.
        return form;
    }

    /** Fills the form, submits, and returns the first line of the message shown (the message is closed), or null. */
    private static String submit(FeedbackActivity form, String content, String phone, String email) {
        View root = Member.root(form);
        ((android.widget.EditText) form.findViewById(R.id.et_feedback_content)).setText(content);
        ((android.widget.EditText) form.findViewById(R.id.et_feedback_phone)).setText(phone);
        ((android.widget.EditText) form.findViewById(R.id.et_feedback_email)).setText(email);
        // tapView waits past the tap guard first, so consecutive submits are not ignored as double
        // taps.
        Member.tapView(form.findViewById(R.id.tv_feedback_submit));
        View dialog = Member.dialog();
        // No dialog showing means the submit raised no message.
        if (dialog == null) {
            return null;
        }
        // Only the first line of the dialog's text is compared by the callers.
        String first = Screens.visibleText(dialog).split("\n")[0];
        // Closes the dialog, so the next call's Member.dialog() cannot pick up this one.
        Member.tap(dialog, "确定");
        return first;
    }
}

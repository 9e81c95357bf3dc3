/*
 * Drives the post editor. Without a bound phone it first shows a bind dialog and fetches no
 * cities. With a phone it fetches the city list once, requires content, and offers the cities in a
 * popup before releaseCompanion. A picked picture is uploaded with companionUploadImage, and the
 * large and small URLs the upload returns go into the post. Leaving with text saves a draft that
 * the next open offers once. setUp signs in card 190000000001 and serves the write fixtures; the
 * open helper gives each new screen time to settle.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.activity.friend.MyElongFriendMatePostFillInActivity;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Write a post — bind phone first, the cities from getValidCityList, pictures, publish, drafts. */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/write"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutPhoneTheBindDialogComesThenThePostIsPublishedInTheChosenCity() {
        MyElongFriendMatePostFillInActivity write = open();
        // The bind dialog comes up while the screen opens, because the signed-in user has no phone
        // number yet.
        View bind = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.withText(bind, "绑定手机").performClick();
        Intent next = shadowOf(write).getNextStartedActivity();
        assertEquals(ModifyPhoneTabActivity.class.getName(), next.getComponent().getClassName());
        // isBindPage sends the phone screen into its bind mode rather than a change of number.
        assertTrue(next.getBooleanExtra("isBindPage", false));
        // The city list is not requested while the phone is unbound.
        assertTrue(Community.sent(server, "getValidCityList").isEmpty());

        User.getInstance().setPhoneNo("13800000001");// bound on the phone screen
        write = open();
        // This count of 1 comes wholly from the second open, since the first sent no city request.
        assertEquals(1, Community.sent(server, "getValidCityList").size());
        PostReportTest.tick();
        write.findViewById(R.id.common_head_ok).performClick();
        // Publishing with empty content is refused with a toast, before any city popup appears.
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.et_friend_mate_post_content)).setText("#周末爬山#一起去香山");
        PostReportTest.tick();
        write.findViewById(R.id.common_head_ok).performClick();
        // The city popup holds the cities from getValidCityList; choosing publish in it sends the
        // post.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(Screens.withText(window, "北京"));
        assertNotNull(Screens.withText(window, "杭州"));
        PostReportTest.tick();
        Screens.withText(window, "发布").performClick();
        // write was reassigned above, so a final copy is needed for the lambda.
        final MyElongFriendMatePostFillInActivity published = write;
        assertTrue(Screens.await(() -> published.isFinishing()));
        assertEquals("偶遇发帖成功！", ShadowToast.getTextOfLatestToast());
        // The user info update is sent once during publishing, before or alongside the release.
        assertEquals(1, Community.sent(server, "updateCompanionUserInfo").size());
        String sent = Community.sent(server, "releaseCompanion").get(0);
        assertTrue(sent, sent.contains("\"postCity\":\"北京\"") && sent.contains("一起去香山")
                && sent.contains("\"orderNo\":\"-1\"") && sent.contains("\"cardNo\":\"190000000001\""));
    }

    @Test
    public void pickedPicturesAreUploadedAndSentWithThePost() {
        server.stop();
        // This test uses its own fixtures, which answer the image upload with fixed URLs.
        server = Screens.serve(new File("src/test/resources/community/write-images"));
        User.getInstance().setPhoneNo("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Set for the picker and cleared in finally, so the property does not carry into later
        // tests in the same JVM.
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath());
        try {
            MyElongFriendMatePostFillInActivity write = open();
            PostReportTest.tick();
            write.findViewById(R.id.iv_post_fill_photo_select).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
            assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
            // The picker is opened with a limit of nine pictures.
            assertEquals(9, pick.intent.getIntExtra("max_select_count", 0));
            MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
            Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
            // The picker's own result is passed back to the editor as if returned by the system.
            shadowOf(write).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

            ((EditText) write.findViewById(R.id.et_friend_mate_post_content)).setText("香山的红叶");
            PostReportTest.tick();
            write.findViewById(R.id.common_head_ok).performClick();
            View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            PostReportTest.tick();
            Screens.withText(window, "发布").performClick();
            final MyElongFriendMatePostFillInActivity published = write;
            assertTrue(Screens.await(() -> published.isFinishing()));
            // One picked picture leads to one upload request.
            assertEquals(1, Community.sent(server, "companionUploadImage").size());
            String sent = Community.sent(server, "releaseCompanion").get(0);
            assertTrue(sent, sent.contains("香山的红叶") && sent.contains("\"maxImgUrl\":\"http://img.example/hill-big.jpg\"")
                    && sent.contains("\"minImgUrl\":\"http://img.example/hill-small.jpg\""));
        } finally {
            System.clearProperty("myelong.images");
        }
    }

    @Test
    public void leavingWithTextKeepsADraftThatIsOfferedOnceNextTime() {
        User.getInstance().setPhoneNo("13800000001");
        MyElongFriendMatePostFillInActivity write = open();
        ((EditText) write.findViewById(R.id.et_friend_mate_post_content)).setText("草稿里的话");
        // Leaving with typed text triggers the save-draft question instead of closing at once.
        write.back();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleText(ask.getWindow().getDecorView()).contains("帖子未提交，是否保存草稿？"));
        Screens.withText(ask.getWindow().getDecorView(), "确定").performClick();
        // Confirming the save still closes the editor.
        assertTrue(write.isFinishing());

        write = open();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleText(offer.getWindow().getDecorView()).contains("是否使用草稿？"));
        Screens.withText(offer.getWindow().getDecorView(), "确定").performClick();
        // Accepting the offer puts the saved text back into the content field.
        assertEquals("草稿里的话", ((EditText) write.findViewById(R.id.et_friend_mate_post_content)).getText().toString());

        write = open();
        // The third open must not raise a new offer: either the latest dialog is still the earlier
        // one or whatever is latest is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == offer || !ShadowDialog.getLatestDialog().isShowing());
    }

    private MyElongFriendMatePostFillInActivity open() {
        MyElongFriendMatePostFillInActivity write = Screens.open(MyElongFriendMatePostFillInActivity.class,
                new Intent().putExtra("cityName", "北京"));
        // 300 ms lets dialogs and requests started while opening come through before the test
        // reads them.
        Screens.settle(300);
        return write;
    }
}

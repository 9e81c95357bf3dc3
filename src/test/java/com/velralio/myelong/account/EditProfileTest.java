/*
 * Each test opens UserHomePageInfoEditActivity for a signed-in member against a profile data
 * folder. It then taps a row and either opens the screen that row starts or plays its result back
 * with receiveResult. Changes are checked three ways: the JSON the server logged for
 * /user/editProfile, the User singleton, and the text the editor shows afterwards. Some tests
 * replace setUp's server with another folder and reopen the editor, covering members without a
 * birthday or without photos.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velralio.android.myelong.R;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.imageselectors.clips.ClipSquareImageActivity;
import com.velralio.myelong.activity.MyElongAddressSelectProvinceActivity;
import com.velralio.myelong.activity.MyElongUserInfoEditActivity;
import com.velralio.myelong.activity.UserHomePageInfoEditActivity;
import com.velralio.myelong.activity.UserIndustryActivity;
import com.velralio.myelong.activity.UserInterestTabActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Editing the profile — each field is checked, sent with editProfile and shown. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private StandInServer server;
    private UserHomePageInfoEditActivity edit;
    private View root;

    @Before
    public void setUp() {
        // Served before sign-in and opening, since the editor shows what the server holds for the
        // member (the later tests see different data after re-serving).
        server = Screens.serve(new File("src/test/resources/account/profile"));
        Screens.signIn("190000000001");
        // The home page's edit icon opens the editor without extras.
        edit = Screens.open(UserHomePageInfoEditActivity.class, new Intent());
        root = edit.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nicknameEmailSexAndCityAreCheckedSentAndShown() {
        Intent nickIntent = next("昵称");
        // The nickname row sends EditType 1, while the e-mail row below sends 7.
        assertEquals(1, nickIntent.getIntExtra("EditType", 0));
        MyElongUserInfoEditActivity nick = Screens.open(MyElongUserInfoEditActivity.class, nickIntent);
        View nickRoot = nick.getWindow().getDecorView();
        // Three saves in turn: empty, then a name containing a tab, then a valid name; each
        // rejected one must show its toast.
        Account.type(nickRoot, 0, "");
        save(nick);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        Account.type(nickRoot, 0, "林间\t小路");
        save(nick);
        assertEquals("请不要在昵称中输入特殊字符", ShadowToast.getTextOfLatestToast());
        Account.type(nickRoot, 0, "林间小路");
        save(nick);
        assertTrue(Account.requests(server, "/user/editProfile").contains("\"nickName\":\"林间小路\""));
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        // The editor learns of the change only through its activity result, so the nickname
        // screen's RESULT_OK is replayed onto it by hand before its text is checked.
        shadowOf(edit).receiveResult(nickIntent, Activity.RESULT_OK, null);
        assertNotNull(Screens.withText(root, "林间小路"));

        Intent mailIntent = next("邮箱");
        assertEquals(7, mailIntent.getIntExtra("EditType", 0));
        MyElongUserInfoEditActivity mail = Screens.open(MyElongUserInfoEditActivity.class, mailIntent);
        // An address with nothing after '@' is refused; the valid one ends up on the User
        // singleton.
        Account.type(mail.getWindow().getDecorView(), 0, "lin@");
        save(mail);
        assertEquals("请填写正确格式的邮箱", ShadowToast.getTextOfLatestToast());
        Account.type(mail.getWindow().getDecorView(), 0, "lin@example.com");
        save(mail);
        assertEquals("lin@example.com", User.getInstance().getEmail());

        Account.tap(root, "性别");
        // The sex choice is a popup window, not a new screen, so the latest popup's content is
        // tapped.
        Account.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "男");
        Screens.settle(300);
        // Choosing the male option sends sex as M and stores M on the User, while the row shows
        // the label.
        assertTrue(Account.requests(server, "/user/editProfile").contains("\"sex\":\"M\""));
        assertEquals("M", User.getInstance().getGender());
        assertEquals("男", ((android.widget.TextView) edit.findViewById(R.id.tv_sex)).getText().toString());

        Intent cityIntent = next("生活城市");
        assertEquals(MyElongAddressSelectProvinceActivity.class.getName(), cityIntent.getComponent().getClassName());
        // The province screen is never run; its result with the city extra is fed straight back to
        // the editor.
        shadowOf(edit).receiveResult(cityIntent, Activity.RESULT_OK, new Intent().putExtra("city", "成都"));
        Screens.settle(300);
        assertTrue(Account.requests(server, "/user/editProfile").contains("\"residentCity\":\"成都\""));
        assertEquals("成都", User.getInstance().getResidentCity());
        assertNotNull(Screens.withText(root, "成都"));
    }

    @Test
    public void industryIsOneLabelAndInterestsAtMostFive() {
        Intent industryIntent = next("行业");
        UserIndustryActivity industry = Screens.open(UserIndustryActivity.class, industryIntent);
        // Opening the industry screen fetches labels with labelType 1; the data gives six tags.
        assertTrue(Account.requests(server, "/user/getAllLabelsByType").contains("\"labelType\":1"));
        ViewGroup industryTags = (ViewGroup) industry.findViewById(R.id.cfl_user_industry);
        assertEquals(6, industryTags.getChildCount());
        // Taps the second tag; the saved occupation list must hold that single label with an empty
        // image.
        industryTags.getChildAt(1).performClick();
        Account.tapView(industry.findViewById(R.id.tv_industry_save));
        Screens.settle(300);
        assertTrue(Account.requests(server, "/user/editProfile").contains("\"occupationInfo\":[{\"labelImg\":\"\",\"labelName\":\"金融\"}]"));
        shadowOf(edit).receiveResult(industryIntent, Activity.RESULT_OK, new Intent());
        assertNotNull(Screens.withText(root, "金融"));

        UserInterestTabActivity interests = Screens.open(UserInterestTabActivity.class, next("兴趣爱好"));
        ViewGroup interestTags = (ViewGroup) interests.findViewById(R.id.cfl_user_interest);
        // Clicking every tag goes past the limit, so the limit toast appears, one later tag stays
        // out of what is sent, and the User keeps exactly five.
        for (int i = 0; i < interestTags.getChildCount(); i++) {
            interestTags.getChildAt(i).performClick();
        }
        assertEquals("最多可选5个", ShadowToast.getTextOfLatestToast());
        Account.tapView(interests.findViewById(R.id.tv_interest_save));
        Screens.settle(300);
        String sent = Account.requests(server, "\"interestInfo\"");
        assertTrue(sent, sent.contains("设计") && !sent.contains("餐饮"));
        assertEquals(5, User.getInstance().getInterestInfo().size());
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploadedAndTheWallSaved() throws Exception {
        AdapterView<?> wall = (AdapterView<?>) edit.findViewById(R.id.gv_photo_wall);
        // Three cells: the photos in the data plus the trailing add cell.
        assertEquals(3, wall.getAdapter().getCount());
        // Granted first, so tapping the add cell goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The last cell is the "add" cell: the image picker, then the square crop.
        wall.performItemClick(null, 2, 0);
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is limited to a single photo.
        assertEquals(1, picker.getIntExtra("max_select_count", 0));
        // A real 40x40 JPEG on disk, because the picked path is passed to the crop screen and then
        // uploaded.
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        // The picker result carries the path under select_result; the editor answers by starting
        // the square crop with that same path.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent clip = shadowOf(edit).getNextStartedActivity();
        assertEquals(ClipSquareImageActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(photo.getPath(), clip.getStringExtra("cliping_image_path"));
        // The crop screen is skipped; its result hands back the same file as clip_result, which
        // starts the upload.
        shadowOf(edit).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("clip_result", photo.getPath()));

        final View done = edit.findViewById(R.id.common_head_ok);
        // The upload completes asynchronously; the header's OK button becoming visible marks that
        // it is done, which Screens.await waits for.
        assertTrue(Screens.await(() -> done.getVisibility() == View.VISIBLE));
        assertTrue(Account.requests(server, "/mtools/companionUploadImage").length() > 0);
        // After the upload the wall holds one more cell, 3 to 4.
        assertEquals(4, wall.getAdapter().getCount());
        Account.tapView(done);
        Screens.settle(300);
        String sent = Account.requests(server, "/user/editProfile");
        // Saving sends the wall's image URLs in the editProfile body; the editor then closes.
        assertTrue(sent, sent.contains("\"imageUrl\":\"http://img.example/p/1-big.jpg\"") && sent.contains("3-big.jpg"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aMemberWithoutBirthdayOpensTheBirthdayPicker() {
        // setUp's server and editor are replaced, while setUp's sign-in stays in effect.
        server.stop();
        server = Screens.serve(new File("src/test/resources/account/profile-no-birthday"));
        edit = Screens.open(UserHomePageInfoEditActivity.class, new Intent());
        Account.tap(edit.getWindow().getDecorView(), "生日");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aMemberWithoutPhotosSeesNoPortraitMarkOnTheAddCell() {
        server.stop();
        server = Screens.serve(new File("src/test/resources/account/profile-no-photos"));
        edit = Screens.open(UserHomePageInfoEditActivity.class, new Intent());
        AdapterView<?> wall = (AdapterView<?>) edit.findViewById(R.id.gv_photo_wall);
        // With no photos only the add cell remains.
        assertEquals(1, wall.getAdapter().getCount());
        // Builds the add cell's view straight from the adapter; its mark label must be hidden.
        View add = wall.getAdapter().getView(0, null, wall);
        assertEquals(View.GONE, add.findViewById(R.id.tv_mark).getVisibility());
    }

    private Intent next(String row) {
        // getNextStartedActivity also removes the Intent, so each call returns only the one this
        // row started.
        Account.tap(root, row);
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertNotNull(row + " opened nothing", intent);
        return intent;
    }

    private static void save(MyElongUserInfoEditActivity screen) {
        // Taps the header's OK button and settles, so the request and toast are finished before
        // the caller asserts.
        Account.tapView(screen.findViewById(R.id.common_head_ok));
        Screens.settle(300);
    }
}

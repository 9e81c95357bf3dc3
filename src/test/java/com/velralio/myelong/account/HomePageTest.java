/*
 * Robolectric tests of UserHomePageActivity in two modes: with no extras it shows the signed-in
 * member's own page, and with a guestCardNo extra it shows another member's page. Before each test
 * a StandInServer is started on the homepage fixture folder and member 190000000001 is signed in,
 * and after each test that server is stopped. The own-page test checks the profile texts, the chat
 * button hidden, the two-photo gallery opening PhotosWithDiscriptionActivity and the header icon
 * opening the info editor. The guest test checks that both profile requests carry the other card
 * number, that the masked contacts and the edit icon are hidden, and that the chat button shows.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.activity.UserHomePageActivity;
import com.velralio.myelong.activity.UserHomePageInfoEditActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The personal home page, the member's own and a guest's. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/account/homepage"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownPageShowsTheProfileAndOpensPhotosAndTheEditor() {
        // The account home's portrait and name open the page without extras.
        UserHomePageActivity page = Screens.open(UserHomePageActivity.class, new Intent());
        View root = page.getWindow().getDecorView();
        for (String shown : new String[]{"小林去旅行", "女生", "金卡会员", "已认证", "常驻杭州", "互联网", "摄影", "徒步",
                "手机：138****0001", "邮箱：l****@mail.example"}) {
            assertNotNull(shown, Screens.withText(root, shown));
        }
        // On one's own page the chat button is GONE; the guest test expects it VISIBLE.
        assertEquals(View.GONE, page.findViewById(R.id.tv_home_page_chat_with_ta).getVisibility());

        AdapterView<?> gallery = (AdapterView<?>) page.findViewById(R.id.sg_home_page_photo);
        assertEquals(2, gallery.getAdapter().getCount());
        // Position 1 is the second of the two photos, so the started intent must carry idx 1 and
        // an imageList containing that photo's large image name.
        gallery.performItemClick(null, 1, 1);
        Intent photos = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotosWithDiscriptionActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("idx", -1));
        assertTrue(photos.getStringExtra("imageList").contains("2-big.jpg"));

        // The right-hand header icon opens the info editor here; on a guest page the same icon is
        // GONE.
        Account.tapView(page.findViewById(R.id.iv_common_right_icon));
        assertEquals(UserHomePageInfoEditActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestPageAsksForTheOtherMemberAndHidesTheContacts() {
        UserHomePageActivity page = Screens.open(UserHomePageActivity.class,
                new Intent().putExtra("guestCardNo", "190000000002"));
        View root = page.getWindow().getDecorView();
        assertTrue(Account.requests(server, "/user/userInfo").contains("\"otherCardNo\":\"190000000002\""));
        assertTrue(Account.requests(server, "/user/getCertificationInfo").contains("\"CardNo\":\"190000000002\""));
        assertNotNull(Screens.withText(root, "小林去旅行"));
        // The masked phone line from the own page must be absent, so a guest does not see the
        // member's contacts.
        assertNull(Screens.withText(root, "手机：138****0001"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_home_page_chat_with_ta).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_common_right_icon).getVisibility());
    }
}

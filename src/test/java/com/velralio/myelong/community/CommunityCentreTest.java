/*
 * Tests the community home's personal tabs under Robolectric against a local server that answers
 * from the centre resource folder, with a signed-in account. One test opens each of the four tabs
 * in turn. It checks which list request each tab sends, and that tapping a row opens the post
 * detail or, on the liked tab, returns to the feed. The other test recreates the activity and
 * checks that the feed and the personal tab each show their content once. PostReportTest.tick() is
 * called before each click.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMateHomeActivity;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** My community centre — my posts, liked, my replies, replies to me; a row opens the post. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCentreTest {
    /**
     * Created in setUp and stopped in tearDown for every test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/centre"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The 1200dp-tall qualifier gives the screen room to lay out more list rows at once.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void theFourTabsLoadTheirPagesAndARowOpensThePost() {
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        final View root = home.getWindow().getDecorView();
        PostReportTest.tick();
        home.findViewById(R.id.tv_friend_mate_home_tab_user_center).performClick();
        assertTrue(Screens.await(() -> Screens.withText(root, "西湖边散步有人吗") != null));
        assertTrue(asked("getReleasedInfo"));
        // While the personal tab is shown, the feed list is hidden.
        assertFalse(home.findViewById(R.id.slv_post_list_view).isShown());

        ListView mine = (ListView) home.findViewById(R.id.slv_friend_mate);
        int row = 0;
        // The loop skips rows that are not posts, such as headers, to reach the first
        // ReleasedInfo.
        while (!(mine.getAdapter().getItem(row) instanceof ReleasedInfo)) {
            row++;
        }
        // Clicking the post row starts the detail screen with that post's number, P200.
        shadowOf(mine).performItemClick(row);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendMatePostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P200", detail.getStringExtra("postNo"));

        PostReportTest.tick();
        home.findViewById(R.id.tv_tab_my_reply).performClick();
        assertTrue(Screens.await(() -> Screens.visibleText(root).contains("我周六有空")));
        Steps.tap(root, "我周六有空");
        // The reply row opens the detail screen, which loads its own content from the server.
        View post = Steps.follow(home, FriendMatePostDetailActivity.class).get().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.visibleText(post).contains("钟山商务酒店")));
        PostReportTest.tick();
        home.findViewById(R.id.tv_tab_reply_me).performClick();
        assertTrue(Screens.await(() -> Screens.visibleText(root).contains("我也想去")));
        // Both reply tabs have requested their pages by now.
        assertTrue(asked("getReplyInfo") && asked("getReplyInfoToMe"));

        PostReportTest.tick();
        home.findViewById(R.id.tv_tab_interested).performClick();
        assertTrue(Screens.await(() -> Screens.withText(root, "随便逛逛") != null));
        assertTrue(asked("getInterestedInfo"));
        PostReportTest.tick();
        // Tapping the liked post switches the home back to the feed list.
        Screens.withText(root, "随便逛逛").performClick();
        assertTrue(Screens.await(() -> home.findViewById(R.id.slv_post_list_view).isShown()));
    }

    /**
     * True when a logged POST to /mtools/<name> carries the signed-in card number and a page size
     * of 10. The trailing space after the name keeps getReplyInfo from matching a getReplyInfoToMe
     * line.
     */
    private boolean asked(String name) {
        for (String line : server.requests()) {
            if (line.startsWith("POST /mtools/" + name + " ") && line.contains("\"cardNo\":\"190000000001\"")
                    && line.contains("\"pageSize\":10")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRecreatedCentreShowsEachTabOnce() {
        ActivityController<FriendMateHomeActivity> home = Robolectric.buildActivity(FriendMateHomeActivity.class,
                new Intent().putExtra("cityName", "北京")).setup();
        Screens.settle(300);
        PostReportTest.tick();
        home.get().findViewById(R.id.tv_friend_mate_home_tab_user_center).performClick();
        Screens.settle(300);
        // After recreate, the feed is shown and the personal tab's post is not.
        home.recreate();
        Screens.settle(300);
        String shown = Screens.visibleText(home.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("#周末爬山#") && !shown.contains("西湖边散步有人吗"));
        PostReportTest.tick();
        home.get().findViewById(R.id.tv_friend_mate_home_tab_user_center).performClick();
        Screens.settle(300);
        shown = Screens.visibleText(home.get().getWindow().getDecorView());
        // Equal first and last positions mean the post title appears exactly once; -1 from indexOf
        // fails the first part of the check.
        int first = shown.indexOf("西湖边散步有人吗");
        assertTrue(shown, first >= 0 && first == shown.lastIndexOf("西湖边散步有人吗"));
        assertFalse(shown, shown.contains("#周末爬山#"));
    }
}

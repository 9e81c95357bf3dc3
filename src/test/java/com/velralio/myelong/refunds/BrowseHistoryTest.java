package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongBrowseHistoryActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Browse history, from the account home's 浏览历史 entry, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BrowseHistoryTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/refunds/history"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Going through the home checks the entry's intent as well, and the history page is then
     * opened with that same intent.
     */
    private MyElongBrowseHistoryActivity openFromHome() {
        UserCenterActivity home = Screens.open(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        final View root = home.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "浏览历史") != null));
        Steps.tap(root, "浏览历史");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyElongBrowseHistoryActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(MyElongBrowseHistoryActivity.class, next);
    }

    @Test
    public void signedOutShowsTheLocalHotelsSignedInTheMembersOnesWhichCanBeOpenedDeletedAndCleared() {
        // Written before the page opens, so the signed-out load finds a local entry whose first
        // field is the hotel id sent below.
        RuntimeEnvironment.getApplication().getSharedPreferences("ScanHistory", Context.MODE_PRIVATE).edit()
                .putString("HistoryHotelIds", "90100101/1765000000000/0/1/0101/116.39/39.90").commit();
        MyElongBrowseHistoryActivity history = openFromHome();
        View root = history.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "前门四合院酒店") != null));
        assertTrue(Steps.last(server, "getNoMemBrowseHistory"), Steps.last(server, "getNoMemBrowseHistory").contains("\"ids\":[\"90100101\"]"));
        // Signed out, the member history service is never asked.
        assertNull(Steps.last(server, "getMemBrowseHistory"));

        // Signing in mid-test changes which service a newly opened page uses.
        Screens.signIn("190000000001");
        final MyElongBrowseHistoryActivity mine = openFromHome();
        final View page = mine.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(page, "维港海景酒店") != null));
        assertTrue(Steps.last(server, "getMemBrowseHistory"), Steps.last(server, "getMemBrowseHistory").contains("\"cardNo\":\"190000000001\""));

        // A row opens the hotel's details; a Hong Kong hotel opens the international details.
        Steps.tap(page, "外滩观景酒店");
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1003, details.getIntExtra("orderEntrance", 0));
        assertTrue(details.getStringExtra("HotelInfoRequestParam").contains("90100301"));
        Steps.tap(page, "维港海景酒店");
        Intent global = shadowOf(mine).getNextStartedActivity();
        // Per the test's own comment, the Hong Kong hotel is routed to the other module's
        // international details screen, flagged by isGAT = 1.
        assertTrue(global.getStringExtra(OtherModuleActivity.EXTRA_SCREEN).endsWith("GlobalHotelRestructDetailsActivity"));
        assertEquals(1, global.getIntExtra("isGAT", 0));

        // Edit, select one, delete it.
        assertNull(Screens.withText(page, "清空全部"));
        Steps.tap(page, "编辑");
        Steps.tap(page, "外滩观景酒店");
        Steps.tap(page, "删除");
        assertTrue(Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        String deleted = Steps.last(server, "deleteMemBrowseHistory");
        // Deleting one entry sends its id with clearAll false; clearing all sends clearAll true.
        assertTrue(deleted, deleted.contains("\"objectIds\":[\"90100301\"]") && deleted.contains("\"clearAll\":false"));
        assertNull(Screens.withText(page, "外滩观景酒店"));
        assertNotNull(Screens.withText(page, "维港海景酒店"));

        // Clear all, after the question.
        Steps.tap(page, "编辑");
        Steps.tap(page, "清空全部");
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("确定要清空浏览历史？"));
        Steps.tapInDialog("确定");
        assertTrue(Screens.await(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Steps.last(server, "deleteMemBrowseHistory").contains("\"clearAll\":true"));
        assertNull(Screens.withText(page, "维港海景酒店"));
    }

    @Test
    public void anEntryOfAnotherBusinessLeavesTheHotelsShown() {
        Screens.signIn("190000000001");
        final View page = openFromHome().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(page, "维港海景酒店") != null));
    }

    @Test
    public void signedOutTheNextLoadSendsOnlyIdsNotSentBefore() {
        StringBuilder local = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Twelve entries, ids 90100101 to 90100112, with the time field dropping by 1000 for
            // each later id.
            local.append(i > 1 ? "," : "").append(90100100 + i).append('/').append(1765000000000L - i * 1000).append("/0/1/0101/116.39/39.90");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("ScanHistory", Context.MODE_PRIVATE).edit()
                .putString("HistoryHotelIds", local.toString()).commit();
        MyElongBrowseHistoryActivity history = openFromHome();
        final View root = history.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "前门四合院酒店") != null));
        // The activity itself is the scroll listener, so reporting idle on it triggers the next
        // load.
        history.onScrollStateChanged((AbsListView) history.findViewById(R.id.myelong_browse_history_list),
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second load carries only the last two ids, so the first must have sent the other
        // ten.
        assertTrue(Screens.await(() -> Steps.last(server, "getNoMemBrowseHistory").contains("\"ids\":[\"90100111\",\"90100112\"]")));
    }
}

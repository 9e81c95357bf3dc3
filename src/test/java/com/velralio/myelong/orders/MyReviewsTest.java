/*
 * Drives the list of the user's published reviews against the orders/mine server data, signed in
 * before each test. Tests check the first page request, the rendered rows, the hotel link into the
 * hotel module, deleting one and then every review, the spot entry, and that recreating the screen
 * does not list rows twice. Rows arrive asynchronously, so each test waits for a known hotel name
 * before reading or tapping.
 */
package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongHotelCommentedListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** My published reviews, opened as the account home opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MyReviewsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/orders/mine"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listOpenTheHotelAndDelete() {
        MyElongHotelCommentedListActivity mine = Screens.open(MyElongHotelCommentedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentedListActivity.class));
        final View root = mine.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "钟山商务酒店") != null));
        // All logged requests are joined into one string so several parameters can be searched in
        // one pass.
        String requests = server.requests().toString();
        // The first load asks for page 1 of 10 with CommentType 0.
        assertTrue(requests, requests.contains("/hotel/getUserComment") && requests.contains("\"PageNumber\":1")
                && requests.contains("\"PageSize\":10") && requests.contains("\"CommentType\":0"));
        String text = Screens.visibleText(root);
        assertTrue(text, text.contains("湖景很美，服务周到，早餐丰富。") && text.contains("2026-11-05"));
        // Two new replies on the international-hotel tab: a red mark.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_red_mark).getVisibility());

        // The hotel name opens that hotel's details in the hotel module.
        Steps.tap(root, "西湖畔酒店");
        // The hotel page is not opened directly; it goes through OtherModuleActivity with the
        // target named in an extra.
        Intent hotel = shadowOf(mine).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), hotel.getComponent().getClassName());
        // endsWith keeps the check to the screen's class name, whatever package prefix the extra
        // carries.
        assertTrue(hotel.getStringExtra(OtherModuleActivity.EXTRA_SCREEN).endsWith("HotelDetailsActivity"));
        assertTrue(hotel.getStringExtra("HotelInfoRequestParam").contains("\"HotelId\":\"90002\""));

        // Delete the first review: confirm, deleteUserComment, the row goes.
        Steps.tap(root, "删除");
        // Deletion asks for confirmation first; nothing is sent until 确定 is tapped in the dialog.
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("确定要删除吗？"));
        Steps.tapInDialog("确定");
        assertTrue(Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Every request is scanned and the last deleteUserComment line kept, so a later delete
        // would replace an earlier one.
        String delete = null;
        for (String line : server.requests()) {
            delete = line.contains("/hotel/deleteUserComment") ? line : delete;
        }
        // CommentId 701 belongs to the first row, and CardNo is the number signed in by setUp,
        // sent as a number.
        assertTrue(delete, delete.contains("\"CommentId\":701") && delete.contains("\"CardNo\":190000000001"));
        // The first 删除 tapped belongs to 西湖畔酒店, so that row must be gone while 钟山商务酒店 stays.
        assertNull(Screens.withText(root, "西湖畔酒店"));
        assertTrue(Screens.visibleText(root).contains("钟山商务酒店"));
    }

    @Test
    public void aReviewWithoutTextOrDateIsListedToo() {
        MyElongHotelCommentedListActivity mine = Screens.open(MyElongHotelCommentedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentedListActivity.class));
        final View root = mine.getWindow().getDecorView();
        // Only appearance is checked: the 太湖山庄 row must be listed even though, by the test's name,
        // it lacks text and date.
        assertTrue(Screens.await(() -> Screens.withText(root, "太湖山庄") != null));
    }

    @Test
    public void aSpotLinkOpensTheHotelTab() {
        MyElongHotelCommentedListActivity mine = Screens.open(MyElongHotelCommentedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentedListActivity.class)
                        .putExtra("businessType", "spot"));
        assertTrue(Screens.await(() -> Screens.withText(mine.getWindow().getDecorView(), "钟山商务酒店") != null));
        assertTrue(mine.findViewById(R.id.tv_tab_one).isSelected());
    }

    @Test
    public void deletingEveryReviewShowsTheEmptyTip() {
        MyElongHotelCommentedListActivity mine = Screens.open(MyElongHotelCommentedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentedListActivity.class));
        final View root = mine.getWindow().getDecorView();
        // The names follow the list's order, because each pass taps the first 删除 on screen and
        // then waits for that hotel to vanish.
        for (final String hotel : new String[] {"西湖畔酒店", "钟山商务酒店", "太湖山庄"}) {
            assertTrue(Screens.await(() -> Screens.withText(root, hotel) != null));
            Steps.tap(root, "删除");
            Steps.tapInDialog("确定");
            assertTrue(Screens.await(() -> Screens.withText(root, hotel) == null));
        }
        // The empty tip appears only once the third and last row has been deleted.
        assertTrue(Screens.visibleText(root), Screens.visibleText(root).contains("您还没有点评过酒店"));
    }

    @Test
    public void afterTheScreenIsRecreatedEachReviewShowsOnce() {
        // An ActivityController is used instead of Screens.open because recreate() is needed.
        ActivityController<MyElongHotelCommentedListActivity> mine = Robolectric.buildActivity(
                MyElongHotelCommentedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentedListActivity.class)).setup();
        // Lets the first load finish before recreating, so rows from both the old and new instance
        // could meet.
        Screens.settle(300);
        mine.recreate();
        final View root = mine.get().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "钟山商务酒店") != null));
        Screens.settle(300);
        String text = Screens.visibleText(root);
        // The first and last index of the name agree only if it is shown exactly once.
        assertEquals(text, text.indexOf("钟山商务酒店"), text.lastIndexOf("钟山商务酒店"));
    }
}

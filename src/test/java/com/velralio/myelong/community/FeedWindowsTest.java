/*
 * Tests the pop-up windows of the community feed under Robolectric against the feed resource
 * folder, with a signed-in account. Adding a city through the city picker, choosing a filter and
 * choosing a sort each reload the feed. Every check counts and reads the getValidPostList requests
 * in the order they were sent, through lists(). The city pick is started for a result with request
 * code 11, and its result is handed back to the home by hand. PostReportTest.tick() is called
 * before each click.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.CitySelectActivity;
import com.velralio.myelong.activity.friend.FriendMateHomeActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** The feed's windows: "+添加" a city through the city picker (request 11, via the home) and the filter. */
@RunWith(RobolectricTestRunner.class)
public class FeedWindowsTest {
    /**
     * Created in setUp and stopped in tearDown for every test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/feed"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAddedCityAndAFilterReloadTheFeed() {
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        // Opening the home sends exactly one feed request before anything is chosen.
        assertTrue(Screens.await(() -> lists().size() == 1));

        PostReportTest.tick();
        home.findViewById(R.id.ll_select_city).performClick();
        View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The city pop-up shows the located city as 北京市.
        assertEquals("北京市", ((TextView) cities.findViewById(R.id.tv_locate_city)).getText().toString());
        PostReportTest.tick();
        ((View) Screens.withText(cities, "+添加").getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The city picker is started for a result with request code 11, which the home reads when
        // the result comes back.
        assertEquals(11, pick.requestCode);

        // Returning 上海 reloads the feed from page 0 for that city, sets it as the shown city and
        // adds it to the pop-up's list.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海"));
        assertTrue(Screens.await(() -> lists().size() == 2));
        assertTrue(lists().get(1), lists().get(1).contains("\"city\":\"上海\"") && lists().get(1).contains("\"pageNo\":0"));
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_select_city)).getText().toString());
        assertNotNull(Screens.withText(cities, "上海"));

        PostReportTest.tick();
        home.findViewById(R.id.ll_select_filter).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing female and confirming sends a third request with postSex 1, and the city stays
        // 上海.
        filter.findViewById(R.id.rb_female_btn).performClick();
        PostReportTest.tick();
        filter.findViewById(R.id.tv_confirm).performClick();
        assertTrue(Screens.await(() -> lists().size() == 3));
        assertTrue(lists().get(2), lists().get(2).contains("\"postSex\":1") && lists().get(2).contains("\"city\":\"上海\""));
    }

    @Test
    public void theNewestSortAsksForTheNewestPosts() {
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        assertTrue(Screens.await(() -> lists().size() == 1));
        PostReportTest.tick();
        home.findViewById(R.id.ll_select_order).performClick();
        ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_post_list_filter);
        Steps.tapRow(sorts, sorts.getAdapter().getItem(2));// 最新发布
        assertTrue(Screens.await(() -> lists().size() == 2));
        // The newest sort, at adapter position 2, sends sortType 2.
        assertTrue(lists().get(1), lists().get(1).contains("\"sortType\":2"));
    }

    /**
     * Feed requests oldest first, so index n is load number n + 1.
     */
    private List<String> lists() {
        return Community.sent(server, "getValidPostList");
    }
}

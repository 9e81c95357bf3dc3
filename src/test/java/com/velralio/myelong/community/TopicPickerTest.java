/*
 * Checks the topic picker and its two tabs, both served by companionTopic. The screen loads the
 * first tab with type 0, and tab 1 asks again with type 2. Tapping a row finishes the screen with
 * RESULT_OK and that row's topicName. The second test swaps in an empty fixture between tabs,
 * checking that the empty-result view of one tab does not stay on screen after switching back.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMateTopicActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Pick a topic from the two tabs of companionTopic; the picker returns topicName. */
@RunWith(RobolectricTestRunner.class)
public class TopicPickerTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/topic"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bothTabsAskTheirTypeAndARowReturnsItsName() {
        FriendMateTopicActivity topics = Screens.open(FriendMateTopicActivity.class, new Intent());
        // The wait ends once the first tab's topic is shown, so the type 0 request has been
        // answered.
        Screens.await(() -> Screens.withText(topics.getWindow().getDecorView(), "#周末爬山#") != null);
        String shown = Screens.visibleText(topics.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#周末爬山#") && shown.contains("找人一起爬山"));

        PostReportTest.tick();
        // The second tab (tv_tab_1) asks with type 2, not 1, so the tab index and the request type
        // differ.
        topics.findViewById(R.id.tv_tab_1).performClick();
        Screens.await(() -> topicRequests().size() == 2);
        List<String> sent = topicRequests();
        assertTrue(sent.toString(), sent.get(0).contains("\"type\":0") && sent.get(1).contains("\"type\":2"));
        // Gives the second tab's answer time to reach the list before its text is read.
        Screens.settle(200);
        shown = Screens.visibleText(topics.getWindow().getDecorView());
        assertTrue(shown, shown.contains("湖边见"));

        // Row 1 of the second tab's list is the topic whose name is returned.
        shadowOf((ListView) topics.findViewById(R.id.lv_topic)).performItemClick(1);
        assertTrue(topics.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        assertEquals("西湖夜游", shadowOf(topics).getResultIntent().getStringExtra("topicName"));
    }

    @Test
    public void anEmptyTabLeavesNoNoResultTextOnTheOtherTab() {
        FriendMateTopicActivity topics = Screens.open(FriendMateTopicActivity.class, new Intent());
        Screens.await(() -> Screens.withText(topics.getWindow().getDecorView(), "#周末爬山#") != null);
        // Swapping the server after the first tab has loaded makes only the second tab's request
        // come back empty.
        server.stop();
        server = Screens.serve(new File("src/test/resources/community/topic-empty"));
        PostReportTest.tick();
        topics.findViewById(R.id.tv_tab_1).performClick();
        // The empty answer shows the no-result view for tab 1.
        Screens.await(() -> topics.findViewById(R.id.ev_topic_no_result).getVisibility() == View.VISIBLE);

        PostReportTest.tick();
        topics.findViewById(R.id.tv_tab_0).performClick();
        assertEquals(View.VISIBLE, topics.findViewById(R.id.lv_topic).getVisibility());
        // Going back to tab 0 must bring its list back and hide the no-result view left by tab 1.
        assertEquals(View.GONE, topics.findViewById(R.id.ev_topic_no_result).getVisibility());
    }

    /**
     * Every companionTopic request in send order, so index 0 is the first tab's load.
     */
    private List<String> topicRequests() {
        return Community.sent(server, "companionTopic");
    }
}

/*
 * Checks that a hashtag in a feed post is a link into that topic's own feed. The home feed loads
 * first with no topic. Calling the post's single clickable span starts another home screen with
 * postListType 1. Opening that intent loads a second post list filtered by topicId 7 and the city,
 * and hides the tab bar. The two getValidPostList requests are checked in order: plain feed first,
 * topic feed second.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMateHomeActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** A topic link in a post opens that topic's feed (postListType 1, topicId in the request). */
@RunWith(RobolectricTestRunner.class)
public class TopicFeedTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/topic-feed"));
        // Signed in for both screens, since they share the session set here.
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The tall screen gives the feed room to lay out a first post that FeedTest.firstPost can
     * find.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aTopicLinkOpensTheTopicsFeed() {
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        assertTrue(Screens.await(() -> FeedTest.firstPost(home) != null));
        TextView content = (TextView) FeedTest.firstPost(home).findViewById(R.id.tv_post_detail_content);
        Spanned text = (Spanned) content.getText();
        // Spans are collected over the whole text; exactly one must be clickable.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The link covers the hashtag including both # marks, not the rest of the sentence.
        assertEquals("#周末爬山#", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's handler is called directly with the content view, as a tap on the link would
        // do.
        links[0].onClick(content);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendMateHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("postListType", 0));
        // The captured intent is opened as a real screen so its own list request and layout can be
        // checked.
        FriendMateHomeActivity topicHome = Screens.open(FriendMateHomeActivity.class, next);
        final View root = topicHome.getWindow().getDecorView();
        assertTrue(Screens.await(() -> FeedTest.firstPost(topicHome) != null));
        String shown = Screens.visibleText(root);
        // The topic header shows the name with spaces inside the # marks, unlike the inline link.
        assertTrue(shown, shown.contains("# 周末爬山 #") && shown.contains("有人一起去香山吗"));
        assertEquals(View.GONE, topicHome.findViewById(R.id.ll_tab_layout).getVisibility());
        assertNull(Screens.withText(root, "我的"));
        List<String> lists = Community.sent(server, "getValidPostList");
        // Index 0 is the plain feed and index 1 the topic feed, in the order the screens loaded.
        assertEquals(2, lists.size());
        assertTrue(lists.get(1), lists.get(1).contains("\"topicId\":\"7\"") && lists.get(1).contains("\"city\":\"北京\""));
        assertTrue(lists.get(0), !lists.get(0).contains("topicId"));
    }
}

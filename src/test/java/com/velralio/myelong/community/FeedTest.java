/*
 * Tests the community home's city feed under Robolectric against a local server that answers from
 * the feed resource folder, with a signed-in account. The main test loads the feed for a city and
 * likes the first post. It then replies to it, deletes the user's earlier reply and opens the
 * post. It checks the request JSON for each action through Community.sent. The other tests cover a
 * reply without a replier, loaded from a second folder, and the rules for empty and over-long
 * reply text. firstPost finds the first laid-out post row, which the tests share.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMateHomeActivity;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home's city feed — getValidPostList, like, reply, delete one's own reply, open a post. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Created per test in setUp and stopped in tearDown; one test replaces it with a server for
     * another folder.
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
    public void theCityFeedLikesRepliesAndDeletesOwnReply() {
        Robolectric.buildActivity(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京")).setup().destroy();
        PostReportTest.tick();// left at once: the profile prompt falls due after the feed is gone
        // The feed is opened a second time; this instance is the one the test drives.
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        final View root = home.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "#周末爬山#有人一起去香山吗") != null));
        // The city extra is "北京", yet the request asks for "北京市", starting at page 0 with 10 posts
        // per page.
        String list = Community.sent(server, "getValidPostList").get(0);
        assertTrue(list, list.contains("\"city\":\"北京市\"") && list.contains("\"pageNo\":0") && list.contains("\"pageSize\":10"));
        View post = firstPost(home);

        TextView likes = (TextView) post.findViewById(R.id.tv_post_detail_like_num);
        // Liking takes the count from 5 to 6 once the server answers, and the like also sends one
        // updateCompanionUserInfo request.
        assertEquals("5", likes.getText().toString());
        likes.performClick();
        assertTrue(Screens.await(() -> "6".equals(likes.getText().toString())));
        assertTrue(Community.sent(server, "interested").get(0).contains("\"postNo\":\"P100\""));
        assertEquals(1, Community.sent(server, "updateCompanionUserInfo").size());

        // The reply button opens the shared reply bar at the bottom of the home, not a field
        // inside the row.
        post.findViewById(R.id.tv_post_detail_reply).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_reply_content_layout).getVisibility());
        ((EditText) home.findViewById(R.id.et_reply_content)).setText("我也去");
        PostReportTest.tick();
        home.findViewById(R.id.tv_reply_send_btn).performClick();
        ViewGroup replies = (ViewGroup) post.findViewById(R.id.ll_post_list_reply);
        // The post's two replies become three, with the new reply placed first; the reply count
        // text updates to match.
        assertTrue(Screens.await(() -> replies.getChildCount() == 3));
        assertTrue(((TextView) replies.getChildAt(0)).getText().toString().endsWith("我也去"));
        String reply = Community.sent(server, "replies").get(0);
        assertTrue(reply, reply.contains("\"replyPostNo\":\"P100\"") && reply.contains("\"replyContent\":\"我也去\""));
        assertEquals("3", ((TextView) post.findViewById(R.id.tv_post_detail_reply)).getText().toString());

        replies.getChildAt(1).performClick();// my earlier reply "我周六有空"
        // Clicking one's own reply opens a confirmation dialog; its 删除 button sends deleteReplies
        // for reply R1.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleText(ask.getWindow().getDecorView()).contains("确认要删除我的评论吗？"));
        Screens.withText(ask.getWindow().getDecorView(), "删除").performClick();
        // After the deletion succeeds, the row is back to two replies and a success toast is
        // shown.
        assertTrue(Screens.await(() -> replies.getChildCount() == 2));
        assertEquals("评论删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Community.sent(server, "deleteReplies").get(0).contains("\"replyNo\":\"R1\""));

        PostReportTest.tick();
        // Clicking the row starts the detail screen with the post number and the poster's name as
        // its title.
        post.findViewById(R.id.rl_friend_mate_post_list_item).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendMatePostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P100", detail.getStringExtra("postNo"));
        assertEquals("阿杰", detail.getStringExtra("detailTitle"));
    }

    @Test
    public void aReplyWithoutItsReplierIsShownWithItsText() {
        // The server from setUp is stopped before this folder is served; tearDown then stops the
        // replacement.
        server.stop();
        server = Screens.serve(new File("src/test/resources/community/feed-no-replier"));
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        final View root = home.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "有人一起去香山吗") != null));
        // With no replier, the reply still shows its text after a full-width colon, with no name
        // before it.
        assertTrue(Screens.visibleText(root), Screens.visibleText(root).contains("：算我一个"));
    }

    @Test
    public void aReplyMustHaveTextAndIsCutAt1000() {
        FriendMateHomeActivity home = Screens.open(FriendMateHomeActivity.class, new Intent().putExtra("cityName", "北京"));
        assertTrue(Screens.await(() -> firstPost(home) != null));
        firstPost(home).findViewById(R.id.tv_post_detail_reply).performClick();
        PostReportTest.tick();
        // Sending with an empty box shows a toast and sends nothing.
        home.findViewById(R.id.tv_reply_send_btn).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // 1005 characters, five over the limit. Setting the text cuts it to 1000 at once and shows
        // a toast, and still no reply is sent.
        for (int i = 0; i < 1005; i++) {
            longText.append('山');
        }
        EditText reply = (EditText) home.findViewById(R.id.et_reply_content);
        reply.setText(longText.toString());
        assertEquals("回复内容超过1000字，已帮您自动截取...", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, reply.getText().length());
        assertTrue(Community.sent(server, "replies").isEmpty());
    }

    /**
     * Walks the list's laid-out child views, not its adapter, and returns the first row that has a
     * like-count view. It returns null while no such row exists, so callers can poll it with
     * await.
     */
    static View firstPost(FriendMateHomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.slv_post_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_post_detail_like_num) != null) {
                return row;
            }
        }
        return null;
    }
}

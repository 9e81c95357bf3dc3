/*
 * Drives the post detail screen against three server fixture directories: a post by someone else,
 * a post owned by the signed-in card, and a deleted post. Each test starts its own server, signs
 * in as card 190000000001, opens the detail with a postNo and waits for the loaded content. The
 * tests then check the outgoing requests through Community.sent, which returns the recorded lines
 * for one endpoint name. They also check the screens started through the shadow activity and the
 * refresh broadcast sent on delete.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.activity.friend.FriendMatePostReportActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Read a post — getPostDetail, getPostReplyInfoList, like, photos, report, the owner deletes it; a deleted post says so. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void thePostItsRepliesLikeAndReport() {
        server = Screens.serve(new File("src/test/resources/community/detail"));
        Screens.signIn("190000000001");
        FriendMatePostDetailActivity detail = Screens.open(FriendMatePostDetailActivity.class,
                new Intent().putExtra("postNo", "P100").putExtra("detailTitle", "阿杰"));
        final View root = detail.getWindow().getDecorView();
        // The reply text arrives only after getPostReplyInfoList answers, so waiting for it means
        // both the detail and reply requests have completed.
        assertTrue(Screens.await(() -> Screens.visibleText(root).contains("算我一个")));
        String shown = Screens.visibleText(root);
        assertTrue(shown, shown.contains("阿杰的偶遇") && shown.contains("#周末爬山#有人一起去香山吗")
                && shown.contains("我周六有空") && shown.contains("钟山商务酒店") && shown.contains("举报"));
        // The like request below carries postCardNo 190000000007, which differs from the signed-in
        // 190000000001, so the post is not the viewer's own and delete stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_post_detail_delete).getVisibility());
        assertTrue(Community.sent(server, "getPostDetail").get(0).contains("\"postNo\":\"P100\""));
        String replies = Community.sent(server, "getPostReplyInfoList").get(0);
        // Replies are fetched once as page 0 with a page size of 100, rather than in smaller
        // pages.
        assertTrue(replies, replies.contains("\"pageSize\":100") && replies.contains("\"pageNo\":0"));

        TextView likes = (TextView) detail.findViewById(R.id.tv_post_detail_like_num);
        // Clears the tap guard so the like tap is not dropped after the screen's earlier
        // interaction.
        PostReportTest.tick();
        likes.performClick();
        assertTrue(Screens.await(() -> Community.sent(server, "interested").size() == 1));
        String like = Community.sent(server, "interested").get(0);
        assertTrue(like, like.contains("\"postCardNo\":\"190000000007\"") && like.contains("\"postNo\":\"P100\""));

        // Tapping grid item 0 must open the photo viewer at idx 0, with an image list that holds
        // the large picture URL rather than the thumbnail.
        shadowOf((GridView) detail.findViewById(R.id.gv_post_detail_image)).performItemClick(0);
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotosWithDiscriptionActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(0, photos.getIntExtra("idx", -1));
        assertTrue(photos.getStringExtra("imageList").contains("hill-big.jpg"));

        PostReportTest.tick();
        // On this screen the header's ok button is the report action; it forwards the post number
        // and the author's card (190000000007, not the viewer's) to the report screen.
        detail.findViewById(R.id.common_head_ok).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(FriendMatePostReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("P100", report.getStringExtra("reportPostNo"));
        assertEquals("190000000007", report.getStringExtra("bReportCardNo"));
    }

    @Test
    public void theOwnerDeletesThePostAndTheFeedsAreToldToRefresh() {
        server = Screens.serve(new File("src/test/resources/community/detail-own"));
        Screens.signIn("190000000001");
        final List<Intent> refreshes = new ArrayList<Intent>();
        // Registered on the local broadcast manager before opening, so the single refresh sent
        // when the delete succeeds is captured.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        }, new IntentFilter("com.velralio.myelong.action.friendPostListRefreshAction"));
        FriendMatePostDetailActivity detail = Screens.open(FriendMatePostDetailActivity.class,
                new Intent().putExtra("postNo", "P100"));
        // The delete button turns visible only once the loaded detail shows that the signed-in
        // card owns the post.
        assertTrue(Screens.await(() -> detail.findViewById(R.id.tv_post_detail_delete).getVisibility() == View.VISIBLE));
        PostReportTest.tick();
        detail.findViewById(R.id.tv_post_detail_delete).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.visibleText(ask).contains("删除帖子后，该帖子的回复也会被一并删除？"));
        // The delete request is sent only after the confirm dialog's delete button is pressed.
        Screens.withText(ask, "删除").performClick();
        assertTrue(Screens.await(() -> detail.isFinishing()));
        assertEquals("帖子删除成功", ShadowToast.getTextOfLatestToast());
        String sent = Community.sent(server, "deletePost").get(0);
        // The delete request carries the viewer's own card number alongside the post number.
        assertTrue(sent, sent.contains("\"postNo\":\"P100\"") && sent.contains("\"cardNo\":\"190000000001\""));
        // Exactly one refresh broadcast, so feeds are told once per delete.
        assertEquals(1, refreshes.size());
    }

    @Test
    public void aDeletedPostSaysSo() {
        server = Screens.serve(new File("src/test/resources/community/detail-deleted"));
        Screens.signIn("190000000001");
        FriendMatePostDetailActivity detail = Screens.open(FriendMatePostDetailActivity.class,
                new Intent().putExtra("postNo", "P404"));
        final View root = detail.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.visibleText(root).contains("该帖子已经被发布者删除了")));
        // For a deleted post the reply bar is hidden and no send button exists anywhere in the
        // window.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_reply_content_layout).getVisibility());
        assertNull(Screens.withText(root, "发送"));
    }
}

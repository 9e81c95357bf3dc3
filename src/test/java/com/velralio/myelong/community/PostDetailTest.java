package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.activity.friend.FriendMatePostReportActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 4: read a post — getPostDetail, getPostReplyInfoList, like, report; a deleted post says so. */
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
        assertTrue(Screens.await(() -> Screens.visibleText(root).contains("算我一个")));
        String shown = Screens.visibleText(root);
        assertTrue(shown, shown.contains("阿杰的偶遇") && shown.contains("#周末爬山#有人一起去香山吗")
                && shown.contains("我周六有空") && shown.contains("钟山商务酒店") && shown.contains("举报"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_post_detail_delete).getVisibility());
        assertTrue(requests("getPostDetail").get(0).contains("\"postNo\":\"P100\""));
        String replies = requests("getPostReplyInfoList").get(0);
        assertTrue(replies, replies.contains("\"pageSize\":100") && replies.contains("\"pageNo\":0"));

        TextView likes = (TextView) detail.findViewById(R.id.tv_post_detail_like_num);
        PostReportTest.tick();
        likes.performClick();
        assertTrue(Screens.await(() -> requests("interested").size() == 1));
        String like = requests("interested").get(0);
        assertTrue(like, like.contains("\"postCardNo\":\"190000000007\"") && like.contains("\"postNo\":\"P100\""));

        PostReportTest.tick();
        detail.findViewById(R.id.common_head_ok).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(FriendMatePostReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("P100", report.getStringExtra("reportPostNo"));
        assertEquals("190000000007", report.getStringExtra("bReportCardNo"));
    }

    @Test
    public void aDeletedPostSaysSo() {
        server = Screens.serve(new File("src/test/resources/community/detail-deleted"));
        Screens.signIn("190000000001");
        FriendMatePostDetailActivity detail = Screens.open(FriendMatePostDetailActivity.class,
                new Intent().putExtra("postNo", "P404"));
        final View root = detail.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.visibleText(root).contains("该帖子已经被发布者删除了")));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_reply_content_layout).getVisibility());
        assertNull(Screens.withText(root, "发送"));
    }

    private List<String> requests(String name) {
        List<String> out = new ArrayList<String>();
        for (String line : server.requests()) {
            if (line.contains("/mtools/" + name)) {
                out.add(line);
            }
        }
        return out;
    }
}

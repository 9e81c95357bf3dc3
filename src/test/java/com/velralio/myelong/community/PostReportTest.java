/*
 * Checks the report screen. It lists four reasons, refuses to send without a selection, and sends
 * companionReport with the picked reason, the reported post and card, and the reporter's card,
 * then finishes. The static tick helper is also used by the other community tests before each tap
 * to get past the tap guard.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMatePostReportActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Report a post with one of the four reasons (companionReport). */
@RunWith(RobolectricTestRunner.class)
public class PostReportTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/report"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPickedReasonIsSentAndTheScreenCloses() {
        Screens.signIn("190000000001");
        Intent intent = new Intent().putExtra("reportPostNo", "P100").putExtra("bReportCardNo", "190000000009");
        FriendMatePostReportActivity report = Screens.open(FriendMatePostReportActivity.class, intent);
        String shown = Screens.visibleText(report.getWindow().getDecorView());
        assertTrue(shown, shown.contains("广告/色情") && shown.contains("个人攻击") && shown.contains("反动")
                && shown.contains("头像"));

        // Advances past the tap guard before pressing send, so a refusal here comes from the
        // missing reason and not from a swallowed tap.
        tick();
        report.findViewById(R.id.common_head_ok).performClick();
        assertEquals("请选择举报类别", ShadowToast.getTextOfLatestToast());
        // No request goes out while no reason is picked.
        assertTrue(reports().isEmpty());

        tick();
        ListView reasons = (ListView) report.findViewById(R.id.lv_post_report_list);
        // Row 1 is the second reason; the body must name it by its text.
        shadowOf(reasons).performItemClick(1);
        report.findViewById(R.id.common_head_ok).performClick();
        Screens.await(() -> report.isFinishing());
        assertTrue(report.isFinishing());
        assertEquals("举报成功，后台审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, reports().size());
        String sent = reports().get(0);
        assertTrue(sent, sent.startsWith("POST /mtools/companionReport") && sent.contains("\"reportReason\":\"个人攻击\"")
                && sent.contains("\"reportPostNo\":\"P100\"") && sent.contains("\"bReportCardNo\":\"190000000009\"")
                && sent.contains("\"reportCardNo\":\"190000000001\""));
        // Guards against the first reason being sent along with, or instead of, the picked one.
        assertFalse(sent.contains("广告"));
    }

    /** Screens ignore a tap within 500 ms of the last one (on the device clock). */
    static void tick() {
        // One second is twice the 500 ms guard; idling the main looper also runs any task posted
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Only companionReport requests, so other traffic from the screen does not affect the counts.
     */
    private List<String> reports() {
        return Community.sent(server, "companionReport");
    }
}

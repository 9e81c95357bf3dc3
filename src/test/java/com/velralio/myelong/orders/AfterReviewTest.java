/*
 * Drives the screen shown after a review is posted, under Robolectric, against a server started
 * from the orders/after resources, with a card number signed in before each test and the server
 * stopped after it. The first test opens the screen with the extras the review form passes and
 * then walks the score, the prize draw and the next pending review in that order on one page
 * instance. The second opens it with no extras and checks that a score is still submitted.
 */
package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.activity.MyElongHotelCommentSuccessActivity;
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

/** The page after a review is posted, opened as the review form opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class AfterReviewTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test reads only the requests its own
     * screen made.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/orders/after"));
        // Signed in after the server starts; the prize link checked later carries a session token.
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scoreThePrizeDrawAndTheNextPendingReview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentSuccessActivity.class);
        intent.putExtra("pictureNum", 0);
        // 21 is echoed back in the getDrawAPrizeUrl request checked further down.
        intent.putExtra("commentsWordsNum", 21);
        // The orderNo 30002 and ratings 5#5#5#5#5 in this JSON must reappear in the submitNps
        // request body.
        intent.putExtra("NpsStatisticsInfo", "{\"orderNo\":\"30002\",\"hotelId\":\"90002\","
                + "\"commentContent\":\"房间干净安静，早餐丰富，前台服务热情周到。\",\"identity\":\"商务出差\",\"ratings\":\"5#5#5#5#5\"}");
        MyElongHotelCommentSuccessActivity page = Screens.open(MyElongHotelCommentSuccessActivity.class, intent);
        final View root = page.getWindow().getDecorView();
        // The hotel name is not in the extras, so seeing it means the server's reply has been
        // shown; the score block must also be visible before the point can be tapped.
        assertTrue(Screens.await(() -> Screens.withText(root, "黄山云海酒店") != null
                && page.findViewById(R.id.ll_nps_layout).getVisibility() == View.VISIBLE));
        assertTrue(Screens.visibleText(root).contains("感谢点评，积分将于3个工作日内到账"));

        // The score: a point, then 提交 (offered only once a point is chosen).
        assertNull(Screens.withText(root, "提交"));
        Steps.tap(root, "9");
        Steps.tap(root, "提交");
        assertTrue(Screens.await(() -> "评分提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // Taps.lastRequest returns the latest logged request line for that name, as method, path
        // and JSON body.
        String nps = Taps.lastRequest(server, "submitNps");
        // entrancePage 1 is not among the extras, so the page adds it itself alongside the fields
        // copied from NpsStatisticsInfo.
        assertTrue(nps, nps.contains("\"score\":9") && nps.contains("\"orderNo\":\"30002\"")
                && nps.contains("\"ratings\":\"5#5#5#5#5\"") && nps.contains("\"entrancePage\":1"));
        // After a successful score the block hides, so it cannot be submitted twice from the same
        // page.
        assertEquals(View.GONE, page.findViewById(R.id.ll_nps_layout).getVisibility());

        // The prize draw opens the page the server names, with the session.
        Steps.tap(root, "点评抽奖");
        assertTrue(Screens.await(() -> Taps.lastRequest(server, "getDrawAPrizeUrl") != null));
        // The web page is started only after the reply arrives, so the request alone is not
        // enough; the short settle lets the start happen.
        Screens.settle(200);
        assertTrue(Taps.lastRequest(server, "getDrawAPrizeUrl").contains("\"commentsWordsNum\":21"));
        // getNextStartedActivity removes the intent it returns, so the later call reads the review
        // form's intent rather than this one.
        Intent prize = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), prize.getComponent().getClassName());
        assertTrue(prize.getStringExtra("url"), prize.getStringExtra("url").startsWith("https://prize.invalid/draw?sessiontoken="));

        // The next pending review.
        Steps.tap(root, "去点评");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyElongHotelCommentFillinActivity.class.getName(), next.getComponent().getClassName());
        // 30005 is not the order just reviewed (30002), so it comes from the server's pending
        // list.
        assertTrue(next.getStringExtra("commentData").contains("\"OrderID\":\"30005\""));
    }

    @Test
    public void aScoreIsSentWithoutTheReviewsOrderInfo() {
        // No extras at all: no order number, ratings or word count.
        MyElongHotelCommentSuccessActivity page = Screens.open(MyElongHotelCommentSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentSuccessActivity.class));
        final View root = page.getWindow().getDecorView();
        assertTrue(Screens.await(() -> page.findViewById(R.id.ll_nps_layout).getVisibility() == View.VISIBLE));
        Steps.tap(root, "9");
        Steps.tap(root, "提交");
        assertTrue(Screens.await(() -> "评分提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // Only the score is checked, because the order fields have no values to send.
        assertTrue(Taps.lastRequest(server, "submitNps").contains("\"score\":9"));
    }
}

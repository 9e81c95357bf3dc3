package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongHotelCommentDraftActivity;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.activity.MyElongHotelCommentSuccessActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.utils.HotelCommentDraftUtils;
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

/** Write a hotel review, opened as the order list's 点评 button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WriteReviewTest {
    /**
     * The order as the list would hand it over: hotel 90002, order 30002, with business type H.
     */
    private static final String ORDER = "{\"HotelId\":\"90002\",\"HotelName\":\"西湖畔酒店\",\"OrderID\":\"30002\","
            + "\"ClickStatus\":1,\"roomTypeName\":\"双床房\",\"businessType\":\"H\"}";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/orders/review"));
        // Each test is a fresh start of the program: the drafts' in-memory copy is read anew.
        for (String name : new String[] {"instance", "commentHotelInfos"}) {
            try {
                java.lang.reflect.Field field = HotelCommentDraftUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                // Setting static fields to null only needs a null target; the next access then
                // rebuilds them.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A missing field fails setup at once, rather than letting state carry over
                // silently.
                throw new AssertionError(e);
            }
        }
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MyElongHotelCommentFillinActivity openForm(Intent intent) {
        return Screens.open(MyElongHotelCommentFillinActivity.class, intent);
    }

    private Intent fromOrderList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentFillinActivity.class);
        intent.putExtra("commentData", ORDER);
        return intent;
    }

    /** The user touches the last star of a rating bar. */
    private static void fiveStars(Activity form, int id) {
        View bar = form.findViewById(id);
        // Both events share one time, making them a single tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        // The touch lands one pixel inside the bar's right edge, on the last star, at y = 5.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() - 1, 5, 0));
    }

    private static void rateAll(Activity form) {
        for (int id : new int[] {R.id.ratingBar_amenities, R.id.ratingBar_service, R.id.ratingBar_healthy,
                R.id.ratingBar_location, R.id.ratingBar_value}) {
            fiveStars(form, id);
        }
        // Ratings change the layout (the travel-type row shows), so it is settled before the next
        // check.
        Screens.settle(100);
    }

    private static String submit(View root) {
        Steps.tap(root, "提交");
        // Only the latest toast is read, so each call checks the message of the check that failed
        // on this submit.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void validatesInOrderThenPostsTheReviewAndOpensTheAfterReviewPage() {
        MyElongHotelCommentFillinActivity form = openForm(fromOrderList());
        View root = form.getWindow().getDecorView();
        // The form sends at least three requests on opening (user info, the click mark, and the
        // page's content), and the check below reads all of them.
        assertTrue(Screens.await(() -> server.requests().size() >= 3));
        String requests = server.requests().toString();
        assertTrue(requests, requests.contains("/user/userInfo") && requests.contains("/myelong/hotelCommentClicked")
                && requests.contains("\"orderId\":\"30002\"") && requests.contains("commentsSubmitPage"));
        assertTrue(Screens.visibleText(root).contains("西湖畔酒店"));

        // Each submit shows only the first failing check; filling one field moves to the next
        // message, in this order.
        assertEquals("请选择酒店评分", submit(root));
        rateAll(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_travel_type).getVisibility());
        assertEquals("请选择出行类型", submit(root));
        Steps.tap(root, "商务出差");
        assertEquals("请输入昵称", submit(root));
        ((EditText) form.findViewById(R.id.et_comment_username)).setText("西湖行者");
        assertEquals("请填写点评内容", submit(root));
        EditText content = (EditText) form.findViewById(R.id.hotelcomment_publish_content);
        content.setText("很好");
        // "很好" is 2 characters, below the 10-character minimum.
        assertEquals("点评内容需在10到500字之间", submit(root));
        // This text is 21 characters including punctuation, which is the word count checked on the
        // success intent.
        content.setText("房间干净安静，早餐丰富，前台服务热情周到。");
        Steps.tap(root, "提交");

        assertTrue(Screens.await(() -> server.requests().toString().contains("/hotel/createHotelCommentV2")));
        Screens.settle(200);
        String post = Taps.lastRequest(server, "hotel/createHotelCommentV2");
        // Tapping 商务出差 is sent as travelType 4, and each five-star rating as a score of 5.
        assertTrue(post, post.contains("\"OrderId\":\"30002\"") && post.contains("\"HotelId\":\"90002\"")
                && post.contains("\"NickName\":\"西湖行者\"") && post.contains("\"travelType\":4")
                && post.contains("\"facilityScore\":5") && post.contains("\"costScore\":5")
                && post.contains("\"Content\":\"房间干净安静，早餐丰富，前台服务热情周到。\""));
        assertTrue(server.requests().toString().contains("/user/editProfile"));
        Intent after = shadowOf(form).getNextStartedActivity();
        assertEquals(MyElongHotelCommentSuccessActivity.class.getName(), after.getComponent().getClassName());
        assertEquals(21, after.getIntExtra("commentsWordsNum", 0));
        // The five scores, joined with #, give 5#5#5#5#5.
        assertTrue(after.getStringExtra("NpsStatisticsInfo"), after.getStringExtra("NpsStatisticsInfo").contains("5#5#5#5#5"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void leavingWithChangesKeepsADraftThatTheFormAndTheDraftBoxRestore() {
        MyElongHotelCommentFillinActivity form = openForm(fromOrderList());
        View root = form.getWindow().getDecorView();
        rateAll(form);
        ((EditText) form.findViewById(R.id.hotelcomment_publish_content)).setText("湖景很美，下次还来住。");
        // Leaving with changes asks before closing instead of finishing at once.
        Steps.tap(root, "返回");
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("点评未提交，是否保存草稿？"));
        Steps.tapInDialog("确定");
        assertTrue(form.isFinishing());

        // Opened again for the same order, the form shows the draft.
        MyElongHotelCommentFillinActivity again = openForm(fromOrderList());
        assertEquals("湖景很美，下次还来住。",
                ((EditText) again.findViewById(R.id.hotelcomment_publish_content)).getText().toString());

        // The draft box hands the draft itself to the form, which restores it too.
        MyElongHotelCommentDraftActivity box = Screens.open(MyElongHotelCommentDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentDraftActivity.class));
        Steps.tap(box.getWindow().getDecorView(), "西湖畔酒店");
        Intent fromBox = shadowOf(box).getNextStartedActivity();
        // The box's intent goes straight into a new form, which restores the draft from that
        // intent.
        MyElongHotelCommentFillinActivity restored = openForm(fromBox);
        assertEquals("湖景很美，下次还来住。",
                ((EditText) restored.findViewById(R.id.hotelcomment_publish_content)).getText().toString());
        assertTrue(Screens.visibleText(restored.getWindow().getDecorView()).contains("西湖畔酒店"));
    }

    @Test
    public void aReopenedDraftLeavesQuietlyUnchangedAndAsksAgainAfterAScoreChange() {
        MyElongHotelCommentFillinActivity form = openForm(fromOrderList());
        rateAll(form);
        ((EditText) form.findViewById(R.id.hotelcomment_publish_content)).setText("湖景很美，下次还来住。");
        Steps.tap(form.getWindow().getDecorView(), "返回");
        Steps.tapInDialog("确定");

        // Nothing is changed on this reopen, so 返回 finishes without asking.
        MyElongHotelCommentFillinActivity same = openForm(fromOrderList());
        Steps.tap(same.getWindow().getDecorView(), "返回");
        assertTrue(same.isFinishing());

        // One star instead of five for value: the form asks again.
        MyElongHotelCommentFillinActivity changed = openForm(fromOrderList());
        View bar = changed.findViewById(R.id.ratingBar_value);
        long now = SystemClock.uptimeMillis();
        // An UP event alone at x = 1 sets the value bar to one star, which differs from the saved
        // five.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 5, 0));
        Steps.tap(changed.getWindow().getDecorView(), "返回");
        // The form stays open because the dialog is waiting for an answer.
        assertFalse(changed.isFinishing());
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("点评未提交，是否保存草稿？"));
    }
}

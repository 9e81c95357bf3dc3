package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.activity.MyElongHotelCommentListActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.activity.order.fragment.MyElongCommentListFragment;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

/** Reviews to write, the 待点评 tile of the home and the message box's stand-alone list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PendingReviewsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The same folder serves the order list's empty state in OrderListTest.
        server = Screens.serve(new File("src/test/resources/orders/pending"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tipCloseForTheDayReviewByTypeAndIgnore() {
        MyElongOrderListActivity list = Taps.openOrderList("待点评");
        final View root = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "曼谷河畔酒店") != null));
        // The pending list is fetched with GET, with its JSON passed in a req query value and 25
        // rows per page.
        assertTrue(server.requests().toString().contains(
                "GET /myelong/canCommentHotelInfos req={\"CardNo\":190000000001,\"PageIndex\":1,\"PageSize\":25}"));
        String text = Screens.visibleText(root);
        assertTrue(text, text.contains("西湖畔酒店") && text.contains("国内酒店") && text.contains("国际酒店"));

        // A refresh shows the tip of the content resource; closing it keeps it hidden for the day.
        SuperListView rows = (SuperListView) root.findViewById(R.id.hotel_pending_review_list);
        // Forcing a refresh makes the list show the tip header that the test then closes.
        rows.showRefreshDemo();
        assertTrue(Screens.await(() -> Screens.withText(root, "点评有礼：发表点评可参与抽奖") != null));
        Steps.tap(root, "关闭");
        assertNull(Screens.withText(root, "点评有礼：发表点评可参与抽奖"));
        // The stored date is today in UTC+8, so the tip stays hidden until the date at UTC+8
        // changes.
        assertEquals(LocalDate.now(ZoneId.of("GMT+08:00")).toString(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("myelong", Context.MODE_PRIVATE).getString("hotel_comment_list_tips", null));

        // 去点评 on the hotel opens this module's form, on the international hotel the other module's.
        Steps.tap(root, "去点评");
        // The form is started for a result, so both the intent and the request code are checked.
        ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MyElongHotelCommentFillinActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(MyElongCommentListFragment.ACTIVITY_FILL_IN_HOTEL, form.requestCode);
        assertTrue(form.intent.getStringExtra("commentData").contains("\"OrderID\":\"30002\""));

        // Long press on the hotel row, confirm: ignoreComment, then the list reloads.
        int before = Taps.count(server, "canCommentHotelInfos");
        // Adapter position getHeaderViewsCount() is the first data row, the domestic hotel whose
        // order is 30002.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("确定忽略吗？"));
        Steps.tapInDialog("确定");
        assertTrue(Screens.await(() -> Taps.count(server, "ignoreComment") == 1));
        String ignore = server.requests().toString();
        assertTrue(ignore, ignore.contains("\"cardNo\":\"190000000001\"") && ignore.contains("\"orderNo\":\"30002\"")
                && ignore.contains("\"businessType\":\"H\""));
        // The reload after ignoring runs after a delay, so the main looper is advanced 600 ms
        // before waiting for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Screens.await(() -> Taps.count(server, "canCommentHotelInfos") > before));
    }

    @Test
    public void standAloneListRoutesAnInternationalHotelToItsModule() {
        MyElongHotelCommentListActivity pending = Screens.open(MyElongHotelCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongHotelCommentListActivity.class));
        final View root = pending.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "曼谷河畔酒店") != null));
        SuperListView rows = (SuperListView) root.findViewById(R.id.hotel_pending_review_list);
        // getChildAt takes an index among the visible children, so the adapter position of the
        // second data row, past the headers, is shifted by the first visible position.
        View international = rows.getChildAt(rows.getHeaderViewsCount() + 1 - rows.getFirstVisiblePosition());
        Steps.tap(international, "去点评");
        Intent form = shadowOf(pending).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getStringExtra(OtherModuleActivity.EXTRA_SCREEN).endsWith("GlobalHotelCommentFillinActivity"));
        // The order id goes to the other module as a plain string extra, not inside commentData.
        assertEquals("40001", form.getStringExtra("orderId"));
    }
}

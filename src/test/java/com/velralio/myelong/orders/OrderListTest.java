package com.velralio.myelong.orders;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;

import com.velralio.myelong.activity.MyElongAllOrderActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** Browse my orders, opened from the account home's 全部订单 tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OrderListTest {
    /**
     * Replaced by two tests, so it must stay a field and not a local for tearDown to stop the
     * right server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/orders/list"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void allOrdersListsRowsAndLastPageFooterOpensOlderOrders() {
        // Sign in before the screen opens, because the list request carries this number as CardNo.
        Screens.signIn("190000000001");
        MyElongOrderListActivity list = Taps.openOrderList("全部订单");
        final View root = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "钟山商务酒店") != null));
        String text = Screens.visibleText(root);
        assertTrue(text, text.contains("最近订单"));
        assertTrue(text, text.contains("待点评"));
        assertTrue(text, text.contains("西湖畔酒店"));
        assertTrue(text, text.contains("酒店已确认您的订单"));
        // The expected line ends without a closing brace, so later body fields may follow and the
        // check still passes.
        assertTrue(server.requests().toString(), server.requests().toString().contains(
                "POST /myelong/getOrderListByType - {\"CardNo\":190000000001,\"orderType\":0,\"pageNo\":1,\"pageSize\":10"));

        // Two rows of a total of two: the last page offers the orders of more than three months ago.
        // The user scrolls to the end of the list.
        SuperListView rows = Screens.first(root, SuperListView.class);
        // Jumping to the last adapter position brings the footer into the laid-out children, where
        // a search by text can find it.
        rows.setSelection(rows.getCount() - 1);
        Screens.settle(100);
        View footer = Screens.withText(root, "点击查看三个月以前的订单");
        assertNotNull(text, footer);
        Steps.tap(root, "点击查看三个月以前的订单");
        // The footer's tap starts an activity that Robolectric records rather than launches, so
        // the intent can be read here.
        Intent older = shadowOf(list).getNextStartedActivity();
        assertEquals(MyElongAllOrderActivity.class.getName(), older.getComponent().getClassName());

        // The 待付款 tab asks for its own order type, from page 1.
        Steps.tap(root, "待付款");
        // The newest recorded line is the request the tab switch just sent.
        String last = server.requests().get(server.requests().size() - 1);
        assertTrue(last, last.contains("getOrderListByType") && last.contains("\"orderType\":3,\"pageNo\":1"));

        // Back on 最近订单, the business filter 酒店 asks for hotel orders only.
        Steps.tap(root, "最近订单");
        list.findViewById(R.id.rl_filter_order_title_desc).performClick();
        Screens.settle(100);
        // The filter opens as a popup window, not as part of the activity's view tree, so it is
        // reached through the application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView items = (GridView) pop.getContentView().findViewById(R.id.gv_order_list_filter);
        // Position 1 is the second grid item, which the title check below expects to be 酒店.
        items.performItemClick(null, 1, 1);
        Screens.settle(100);
        pop.getContentView().findViewById(R.id.tv_pop_confrim).performClick();
        // Confirming reloads the list, so there is a longer settle before the newest request is
        // read.
        Screens.settle(300);
        last = server.requests().get(server.requests().size() - 1);
        assertTrue(last, last.contains("\"orderType\":0,\"pageNo\":1") && last.contains("\"queryHotelOrderFlag\":true")
                && last.contains("\"queryFlightOrderFlag\":false"));
        assertEquals("酒店", ((TextView) list.findViewById(R.id.tv_filter_order_title_desc)).getText().toString());
        // The reloaded list still ends with the older-orders footer.
        rows.setSelection(rows.getCount() - 1);
        Screens.settle(100);
        assertNotNull(Screens.visibleText(root), Screens.withText(root, "点击查看三个月以前的订单"));
    }

    @Test
    public void turningTheScreenShowsEachOrderOnce() {
        Screens.signIn("190000000001");
        // Built with a controller instead of Taps.openOrderList, because recreate is only
        // available on the controller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongOrderListActivity.class);
        intent.putExtra("bundle_key_4_myelong_order_type", "全部订单");
        ActivityController<MyElongOrderListActivity> list =
                Robolectric.buildActivity(MyElongOrderListActivity.class, intent).setup();
        Screens.settle(300);
        // Turning the phone rebuilds the screen; the rebuilt one holds one list, not two.
        list.recreate();
        final View root = list.get().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "钟山商务酒店") != null));
        Screens.settle(300);
        String text = Screens.visibleText(root);
        // Equal first and last indexes mean the hotel name appears exactly once, so the list was
        // not added twice.
        assertEquals(text, text.indexOf("钟山商务酒店"), text.lastIndexOf("钟山商务酒店"));
    }

    @Test
    public void emptyListOffersHotelSearchAndOfflineOffersARetry() {
        // Stopped before being replaced, so the old server does not keep running once the field
        // points elsewhere.
        server.stop();
        // This folder returns no orders, which brings up the empty-list view.
        server = Screens.serve(new File("src/test/resources/orders/pending"));
        Screens.signIn("190000000001");
        MyElongOrderListActivity list = Taps.openOrderList("全部订单");
        final View root = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "您还没有相关订单") != null));
        Steps.tap(root, "去首页预订");
        Intent search = shadowOf(list).getNextStartedActivity();
        assertTrue(search.getStringExtra(OtherModuleActivity.EXTRA_SCREEN).endsWith("HotelSearchActivity"));

        // Without a network: no request, the network message and a retry that asks again once online.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the mobile network can be brought back later for the retry.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both the mobile and the wifi entries are cleared, so the screen sees no network at all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Taking the count before opening lets the check below prove that the offline open sent
        // nothing.
        int asked = Taps.count(server, "myelong/getOrderListByType");
        MyElongOrderListActivity offline = Taps.openOrderList("全部订单");
        final View offlineRoot = offline.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(offlineRoot, "网络异常，请稍后再试") != null));
        assertEquals(asked, Taps.count(server, "myelong/getOrderListByType"));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        Steps.tap(offlineRoot, "点击刷新");
        assertTrue(Screens.await(() -> Screens.withText(offlineRoot, "您还没有相关订单") != null));
        // Exactly one more request means the refresh asked once and did not repeat itself.
        assertEquals(asked + 1, Taps.count(server, "myelong/getOrderListByType"));
    }

    @Test
    public void pagesFollowTheTotalCount() {
        server.stop();
        // In this folder the total count is twelve, while the first page shows only two rows.
        server = Screens.serve(new File("src/test/resources/orders/paging"));
        Screens.signIn("190000000001");
        MyElongOrderListActivity list = Taps.openOrderList("全部订单");
        final View root = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "西湖畔酒店") != null));
        // Two of twelve: the user reaches the end of the list and the next page is asked for.
        SuperListView rows = (SuperListView) root.findViewById(R.id.slv_recent_order);
        rows.setSelection(rows.getCount() - 1);
        Screens.settle(100);
        // The idle scroll state is reported by hand, so the list's end-of-list handling runs and
        // asks for the next page.
        rows.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two requests in all: the first page, then the page asked for by this scroll.
        assertTrue(Screens.await(() -> Taps.count(server, "myelong/getOrderListByType") == 2));
        String last = server.requests().get(server.requests().size() - 1);
        assertTrue(last, last.contains("\"pageNo\":2,\"pageSize\":10"));
        // Pages remain (two loaded of twelve), so the older-orders footer must not show yet.
        assertEquals(null, Screens.withText(root, "点击查看三个月以前的订单"));
    }
}

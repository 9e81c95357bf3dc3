/*
 * Follows the points path from the wallet home: the balance, the points screen with its expiry
 * hint, then the detail list and its type filter. The balance shown on the wallet must equal the
 * int extra it passes on. The detail list first asks for pointType 0. One tap on the title opens a
 * popup, and picking the income entry must send a second pointDetailList request with pointType 1,
 * close the popup and retitle the screen.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongPointsActivity;
import com.velralio.myelong.activity.MyElongPointsDetailActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Points balance with its expiry hint, and the detail pages by type. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/points"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void balanceAndExpiryHintShowAndTheFilterPicksEarnedPointsOnTheFirstTap() {
        Screens.signIn("190000000001");
        final Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        // Awaited because the balance comes from the server reply.
        assertTrue(Screens.await(() -> Screens.visibleText(wallet.getWindow().getDecorView()).contains("3200")));
        Wallet.tap(wallet.findViewById(R.id.user_center_points_rl));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongPointsActivity.class.getName(), next.getComponent().getClassName());
        // The balance goes as an int extra; the 0 is only the default getIntExtra returns when the
        // extra is missing.
        assertEquals(3200, next.getIntExtra("points", 0));
        final Activity points = Screens.open(MyElongPointsActivity.class, next);
        // The expiry hint is awaited, since it also comes from the reply.
        assertTrue(Screens.await(() -> Screens.withText(points.getWindow().getDecorView(), "500积分将于12月31日过期") != null));
        assertNotNull(Screens.withText(points.getWindow().getDecorView(), "3200"));
        // The points screen asks for the gift set details as it opens.
        assertTrue(Wallet.requests(server, "getGiftSetDetail").get(0).contains("\"giftSet\""));

        Steps.tap(points.getWindow().getDecorView(), "积分明细");
        next = shadowOf(points).getNextStartedActivity();
        assertEquals(MyElongPointsDetailActivity.class.getName(), next.getComponent().getClassName());
        final Activity detail = Screens.open(MyElongPointsDetailActivity.class, next);
        final ListView rows = (ListView) detail.findViewById(R.id.sl_points_detail);
        assertTrue(Screens.await(() -> Wallet.rowsText(rows).contains("酒店入住奖励")));
        String shown = Wallet.rowsText(rows);
        // Rows must show both earned and spent points and an order number.
        assertTrue(shown, shown.contains("+300") && shown.contains("-100") && shown.contains("订单号：30001234"));
        // The first detail request asks for pointType 0.
        assertTrue(Wallet.requests(server, "pointDetailList").get(0).contains("\"pointType\":0"));

        // One tap on the title shows the type filter.
        Wallet.tap(detail.findViewById(R.id.common_head_title));
        // The filter is a PopupWindow and not part of the screen's view tree, so it is found
        // through the application's latest popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        Wallet.tap(filter.getContentView().findViewById(R.id.tv_income_account));
        // Awaited until a second request is logged; index 1 is the filtered one.
        assertTrue(Screens.await(() -> Wallet.requests(server, "pointDetailList").size() == 2));
        assertTrue(Wallet.requests(server, "pointDetailList").get(1).contains("\"pointType\":1"));
        assertTrue(!filter.isShowing());
        // The title must change to the income details string.
        assertEquals(detail.getString(R.string.points_income_details_title),
                String.valueOf(((android.widget.TextView) detail.findViewById(R.id.common_head_title)).getText()));
    }
}

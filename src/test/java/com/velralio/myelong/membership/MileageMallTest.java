package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongMemberShoppingActivity;
import com.velralio.myelong.activity.MyElongPointsDetailActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The mileage mall from the home's mileage row — mileage, ads, hot and fine goods, and the rows out. */
@RunWith(RobolectricTestRunner.class)
public class MileageMallTest {
    private StandInServer server;
    /**
     * Null when the test fails before the mall is built, which is why tearDown checks it.
     */
    private ActivityController<MyElongMemberShoppingActivity> mall;

    @After
    public void tearDown() {
        if (mall != null) {
            mall.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void mileageRowOpensTheMallWithAdsAndGoods() {
        server = Screens.serve(new File("src/test/resources/membership/mall"));
        Screens.signIn("190000000001");
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        Member.waitFor(Member.root(home), "金卡会员");
        Member.tapView(home.findViewById(R.id.rl_mine_points_mileage));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyElongMemberShoppingActivity.class.getName(), next.getComponent().getClassName());
        // Built here instead of opened through Screens, so the controller stays in hand for
        // tearDown.
        mall = Robolectric.buildActivity(MyElongMemberShoppingActivity.class, next).setup();
        MyElongMemberShoppingActivity screen = mall.get();
        View root = Member.root(screen);
        // 12800 is the member's mileage from the fixtures; it shows the mall has loaded.
        Member.waitFor(root, "12800");

        String ads = Member.requests(server, "/myelong/getAdvInfos");
        // The ads request is a GET carrying page type 23 and a dimension field.
        assertTrue(ads, ads.startsWith("GET") && ads.contains("\"pageType\":\"23\"") && ads.contains("\"dimension\""));
        assertTrue(Member.requests(server, "/myelong/getAllGoods").contains("\"rows\":29"));
        // The indicator gets one dot per ad, so two dots means two ads; this is awaited because
        // the ads load asynchronously.
        assertTrue(Screens.await(() -> ((LinearLayout) screen.findViewById(R.id.ll_indicator)).getChildCount() == 2));
        ViewPager pager = screen.findViewById(R.id.vp_shopping);
        // The pager adapter reports Integer.MAX_VALUE pages, so the ad count is read from the
        // indicator and not from the adapter.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        // Each ad opens with the channel added to the ad's own query.
        String opened = "";
        // Only the pages the pager currently holds as children are tapped; tapView waits past the
        // tap guard before each tap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Member.tapView(pager.getChildAt(i));
            opened += shadowOf(screen).getNextStartedActivity().getStringExtra("url") + "\n";
        }
        // The channel is appended after the ad's own query, so the address keeps its from=home
        // parameter.
        assertTrue(opened, opened.contains("http://m.mall.example/imall/topic/new?from=home&channel="));

        GridView hot = screen.findViewById(R.id.gv_hot_change);
        GridView fine = screen.findViewById(R.id.gv_fine_recommend);
        // Two hot goods and one fine good, as in the fixtures.
        assertEquals(2, hot.getAdapter().getCount());
        assertEquals(1, fine.getAdapter().getCount());
        String hotText = Screens.visibleText(hot.getAdapter().getView(1, null, hot));
        // The second hot item shows its name, a mileage price of 1800 and a cash top-up.
        assertTrue(hotText, hotText.contains("旅行颈枕") && hotText.contains("1800") && hotText.contains("里程+9.9元"));
        assertTrue(Screens.visibleText(fine.getAdapter().getView(0, null, fine)).contains("蓝牙耳机"));

        // The row view from the adapter carries its own click listener, so tapView's performClick
        // check passes on it.
        Member.tapView(fine.getAdapter().getView(0, null, fine));
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), goods.getComponent().getClassName());
        String url = goods.getStringExtra("url");
        // The goods detail is opened in the web view over https, with the member's card number
        // added to the address.
        assertTrue(url, url.startsWith("https://m.mall.example/imall/goods/detail?goodsId=601")
                && url.contains("cardno=190000000001"));

        // The row is found by its text; the tap goes to its nearest clickable parent.
        Member.tap(root, "里程明细");
        assertEquals(MyElongPointsDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Walks the stay-preference wizard end to end in one test: trip type, a frequent-city search, a
 * reimbursement limit set on a range seek bar, then star and brand choices, ending in a single
 * save request and an OK result. The server is started inside the test rather than in a setup
 * method, and tearDown stops it afterwards. Two private helpers drive widgets the test reaches
 * directly. choose taps one cell inside a preference group's grid, and drag sends a down, move and
 * up sequence to the seek bar.
 */
package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.preference.MyElongHomePreferenceActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The stay-preference wizard opened by the host — trip type, frequent city, its limit, stars and filters, saved. */
@RunWith(RobolectricTestRunner.class)
public class StayPreferenceTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void businessTripThroughCityLimitAndStarsIsSaved() {
        // Started before the wizard opens, because the static preference request is checked right
        // after open with no wait.
        server = Screens.serve(new File("src/test/resources/membership/preference"));
        Screens.signIn("190000000001");
        MyElongHomePreferenceActivity wizard = Screens.open(MyElongHomePreferenceActivity.class, new Intent());
        View root = Member.root(wizard);
        assertNotNull(Screens.withText(root, "选择出行类型"));
        assertTrue(Member.requests(server, "/hotel/getStaticPreferenceInfo").contains("\"cardNo\":\"190000000001\""));

        Member.tap(root, "下一步");
        // Pressing the next button with no trip type chosen only raises a toast and leaves the
        // wizard on its first step.
        assertEquals("请选择出行类型", ShadowToast.getTextOfLatestToast());

        Member.tap(root, "商务出行");
        assertTrue(wizard.findViewById(R.id.tv_type_business).isSelected());
        // With nothing saved yet, the first 下一步 after the choice only confirms the type (the
        // step runs one ahead); the second opens the cities.
        Member.tap(root, "下一步");
        assertNotNull(Screens.withText(root, "商务出行"));
        Member.tap(root, "下一步");
        assertNotNull(Screens.withText(root, "你最常去的城市"));

        Member.type(root, 0, "杭");
        ListView found = wizard.findViewById(R.id.lv_search_city);
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.ll_city_selected).getVisibility());
        // Exactly one match is expected; passing the rows as the message shows what the search
        // actually listed if this fails.
        assertTrue(Member.rows(found), Member.rows(found).equals("杭州\n"));
        Member.tapView(found.getAdapter().getView(0, null, found));
        // Choosing the match fills the first city input with its name.
        assertEquals("杭州", ((TextView) wizard.findViewById(R.id.wce_city_input_1)).getText().toString());

        Member.tap(root, "下一步");
        assertNotNull(Screens.withText(root, "城市报销额度"));
        assertNotNull(Screens.withText(root, "杭州"));
        // Before any drag the range runs from zero to no limit.
        assertNotNull(Screens.withText(root, "¥ 0 - 不限"));
        View bar = wizard.findViewById(R.id.scale_seekbar);
        bar.layout(0, 0, 1050 + 22, 30); // 11 px thumbs at each end: 1 px a yuan up to 1000 + one 50 step "no limit"
        // Worked case: the drag starts on the right thumb at x = 11 + 1050, the far end, and stops
        // at 11 + 500; at one pixel per yuan that makes the upper bound 500.
        drag(bar, 11 + 1050, 11 + 500);
        assertNotNull(Screens.withText(root, "¥ 0 - ¥ 500"));

        Member.tap(root, "下一步");
        assertNotNull(Screens.withText(root, "您的出差住宿偏好"));
        ListView groups = wizard.findViewById(R.id.lv_stay_setting);
        String shown = Member.rows(groups);
        // Each group row's text is its title followed by whether it allows several choices or one.
        assertTrue(shown, shown.contains("星级\n(可多选)\n") && shown.contains("品牌\n(可多选)") && shown.contains("设施\n(单选)"));
        choose(groups, 0, 2); // 四星高档
        choose(groups, 0, 3); // 五星豪华
        choose(groups, 1, 1); // 亚朵
        Member.tap(root, "选好了");
        // Lets the save request reach the server before the log is read.
        Screens.settle(300);

        String sent = Member.requests(server, "/hotel/postHotelFilterInfoPreference");
        // The body ties each step to a field: both stars joined as "4,5", trip type 2 for
        // business, the city id and name, max 500 and the one brand chosen; the brand left
        // unchosen must not appear.
        assertTrue(sent, sent.contains("\"starcode\":\"4,5\"") && sent.contains("\"traveTypeId\":2")
                && sent.contains("\"cityId\":\"1201\"") && sent.contains("\"cityName\":\"杭州\"")
                && sent.contains("\"max\":500") && sent.contains("\"nameCn\":\"亚朵\"") && !sent.contains("全季"));
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }

    /** Taps option `option` of preference group `group`, as shown in the group's grid. */
    private static void choose(ListView groups, int group, int option) {
        // getView with a null convertView builds a new row, so the tap lands on a freshly built
        // cell and not on one already laid out.
        View row = groups.getAdapter().getView(group, null, groups);
        GridView grid = row.findViewById(R.id.gv_item_stay_type);
        View cell = grid.getAdapter().getView(option, null, grid);
        Member.tapView(cell.findViewById(R.id.tv_stay_setting_item));
    }

    /**
     * All three events share down time t, with the move and up 50 ms and 100 ms later, so the bar
     * reads them as one gesture; y = 15 is the vertical middle of the 30 px bar laid out in the
     * test.
     */
    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 15, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 15, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 15, 0));
    }
}

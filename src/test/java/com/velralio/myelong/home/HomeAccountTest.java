/*
 * Checks the account home screen signed out and signed in against one fixture directory. Signed
 * out, it shows only the login button and hides the member, wallet and order sections. Signed in
 * with a nickname and a stored browse history, it loads the member's figures from the server. It
 * keeps the two size spans on the wallet balance and uploads only the complete history record. Its
 * tiles and service rows start their screens. A second test repeats the figure check under a
 * locale that writes a decimal comma.
 */
package com.velralio.myelong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongGeneralInfoActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The account home signed out (login button) and signed in (the member's dashboard). */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/home"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedOutShowsTheLoginButtonSignedInShowsTheMembersDashboard() {
        // The first open happens before signIn, so it shows the signed-out layout.
        View out = open().getWindow().getDecorView();
        assertNotNull(Screens.withText(out, "登录/注册"));
        assertEquals(View.GONE, out.findViewById(R.id.ll_login_layout).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.user_center_mine_wallet_layout).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.user_center_order_module).getVisibility());

        Screens.signIn("190000000001");
        // The nickname is set locally and must appear as shown, without coming from the server.
        User.getInstance().setNickName("小林去旅行");
        // Browse history kept while signed out: a full 7-part record and a short 5-part one.
        RuntimeEnvironment.getApplication().getSharedPreferences("ScanHistory", Context.MODE_PRIVATE).edit()
                .putString("HistoryHotelIds", "90100101/1765000000000/0/1/0101/120.15/30.28,90100202/1765000000000/0/1/0102")
                .commit();
        // The screen is opened only after sign-in and the history are in place, because it reads
        // them while starting.
        UserCenterActivity home = open();
        final View in = home.getWindow().getDecorView();
        // These figures come from server answers, so the wait lasts until all four are shown.
        assertTrue(Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.withText(in, "99+") != null && Screens.withText(in, "金卡会员") != null
                        && Screens.withText(in, "1万+") != null && Screens.withText(in, "常用信息") != null;
            }
        }));
        assertNull(Screens.withText(in, "登录/注册"));
        assertNotNull(Screens.withText(in, "小林去旅行"));
        assertNotNull(Screens.withText(in, "实名认证"));
        assertNotNull(Screens.withText(in, "3"));
        assertNotNull(Screens.withText(in, "2万"));
        assertNotNull(Screens.withText(in, "2"));
        assertNotNull(Screens.withText(in, "旅客信息、地址、报销凭证"));
        assertEquals(View.VISIBLE, in.findViewById(R.id.mine_activity_banner).getVisibility());
        // A height above zero shows the banner was laid out with content, not just marked visible.
        assertTrue(in.findViewById(R.id.mine_activity_banner).getHeight() > 0);
        // The wallet figures keep their size spans: "1" at 16sp, "万+" at 14sp.
        CharSequence balance = ((TextView) in.findViewById(R.id.tv_mine_balance)).getText();
        assertTrue(balance instanceof Spanned);
        assertEquals(2, ((Spanned) balance).getSpans(0, balance.length(), AbsoluteSizeSpan.class).length);
        // Only the full record is uploaded.
        String upload = null;
        // The last matching request line is kept, in case the history was sent more than once.
        for (String line : server.requests()) {
            if (line.contains("/myelong/saveBrowseHistory")) {
                upload = line;
            }
        }
        assertNotNull(upload);
        assertTrue(upload.contains("90100101"));
        assertFalse(upload.contains("90100202"));

        // The tiles and the service rows open their screens.
        assertEquals("待付款", tap(home, "待付款").getStringExtra("bundle_key_4_myelong_order_type"));
        assertEquals(MyElongOrderListActivity.class.getName(), tap(home, "待点评").getComponent().getClassName());
        assertEquals(MyElongGeneralInfoActivity.class.getName(), tap(home, "常用信息").getComponent().getClassName());
        assertEquals(MyElongInvoiceOrderActivity.class.getName(), tap(home, "发票服务").getComponent().getClassName());
    }

    /**
     * Under German number formatting the decimal separator is a comma; the abbreviated figures
     * must still read the same.
     */
    @Test
    public void theWalletFiguresShowWhereTheDeviceWritesADecimalComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Screens.signIn("190000000001");
            final View in = open().getWindow().getDecorView();
            assertTrue(Screens.await(() -> Screens.withText(in, "1万+") != null));
            assertNotNull(Screens.withText(in, "2万"));
        } finally {
            // The default locale is JVM-wide, so it is put back even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    /** Taps the shown text (its nearest clickable ancestor) and returns the screen it opened. */
    private static Intent tap(Activity activity, String text) {
        // One second of looper time gets past the tap guard that ignores taps within 500 ms of the
        // last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        // Climbs parents until it reaches a view with a click listener, since the text itself
        // often is not clickable.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static UserCenterActivity open() {
        // Built straight through Robolectric and run through setup, which goes through create,
        // start and resume.
        UserCenterActivity home = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Screens.settle(300);
        return home;
    }
}

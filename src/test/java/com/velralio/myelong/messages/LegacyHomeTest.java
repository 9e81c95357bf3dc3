/*
 * Checks the older personal-center home, opened through its static start method from a plain host
 * activity, against the legacy resource folder. The signed-in test seeds browse history in the
 * ScanHistory preferences. It then checks the dashboard figures, which history records were
 * uploaded, the screens that taps open, and that a closed headline bar is not fetched again. Other
 * tests cover the signed-out view, the hand-back to a web page caller, the rewrite of history
 * records with the card number after upload, and the level-reminder receiver being gone after
 * destroy. The private tap helper idles the main looper a second before each click, so no two taps
 * fall within half a second.
 */
package com.velralio.myelong.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dp.android.elong.AppConstants;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongMessageBoxJuHeActivity;
import com.velralio.myelong.activity.MyElongPointsActivity;
import com.velralio.myelong.activity.MyElongUserPersonalCenterActivity;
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

/** The legacy account home, opened the way the host does, shows the member's older dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh server; setUp does not sign in, so tests that need a member call
        // signIn themselves.
        server = Screens.serve(new File("src/test/resources/messages/legacy"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void legacyHomeShowsCreditsBalanceCountAndTheHeadlineBar() {
        Screens.signIn("190000000001");
        // Browse history kept while signed out: a full 7-part record, a 5-part and a 6-part one.
        RuntimeEnvironment.getApplication().getSharedPreferences("ScanHistory", Context.MODE_PRIVATE).edit()
                .putString("HistoryHotelIds", "90100101/1765000000000/0/1/0101/120.15/30.28,"
                        + "90100202/1765000000000/0/1/0102,90100303/1765000000000/0/1/0103/118.7")
                .commit();
        // A bare Activity acts as the caller so the intent built by startUserCenterActivity can be
        // captured and then opened.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyElongUserPersonalCenterActivity.startUserCenterActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        final MyElongUserPersonalCenterActivity home = Screens.open(MyElongUserPersonalCenterActivity.class, started);
        final View root = home.getWindow().getDecorView();
        // The figures arrive asynchronously; waiting on three of them means the credit,
        // balance-count and headline responses have all been applied before the checks below.
        // Worked case: 12345 credits are shown as 1w+.
        assertTrue(Screens.await(() -> Screens.withText(root, "1w+里") != null
                && Screens.withText(root, "3个") != null && Screens.withText(root, "会员日酒店满减") != null));
        // The credit count from the response is also stored on the User singleton.
        assertEquals(12345, User.getInstance().getCreditCount());
        assertNotNull(Screens.withText(root, "金卡"));
        assertNotNull(Screens.withText(root, "99+"));
        assertNotNull(Screens.withText(root, "35元"));
        assertNotNull(Screens.withText(root, "1w+元"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_message_red_mark).getVisibility());
        String sent = String.join("\n", server.requests());
        assertTrue(sent, sent.contains("/myelong/getBalanceCount"));
        assertTrue(sent.contains("112101"));
        // Only the full browse record is uploaded; the short ones are skipped.
        assertTrue(sent.contains("90100101"));
        assertFalse(sent.contains("90100202"));
        assertFalse(sent.contains("90100303"));

        // The headline opens its page; the points row opens the points screen with the sum.
        Intent web = tap(home, R.id.adv_view);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://promo.example/memberday", web.getStringExtra("url"));
        Intent points = tap(home, R.id.user_center_points_rl);
        assertEquals(MyElongPointsActivity.class.getName(), points.getComponent().getClassName());
        // The points extra carries the same 12345 stored on the User.
        assertEquals(12345, points.getIntExtra("points", 0));
        Intent cash = tap(home, R.id.user_center_cash_rl);
        assertEquals(MyElongCashExtractActivity.class.getName(), cash.getComponent().getClassName());
        // lockedAmount comes from the balance response and is compared as a double within 0.001.
        assertEquals(5.0, cash.getDoubleExtra("lockedAmount", 0), 0.001);
        assertEquals(MyElongMessageBoxJuHeActivity.class.getName(),
                tap(home, R.id.user_message_fl).getComponent().getClassName());

        // Closing the headline bar hides it for good.
        tap(home, R.id.iv_adv_close);
        assertEquals(View.GONE, root.findViewById(R.id.ll_adv_layout).getVisibility());
        // Counting requests before reopening isolates the second open's traffic, none of which may
        // mention Headlines.
        int before = server.requests().size();
        Screens.open(MyElongUserPersonalCenterActivity.class, started);
        assertFalse(String.join("\n", server.requests().subList(before, server.requests().size())).contains("Headlines"));
    }

    @Test
    public void signedOutItOffersSignInAndAWebPageOpenerGetsItsAnswer() {
        // No signIn in this test, so the screen takes the signed-out branch.
        MyElongUserPersonalCenterActivity home = Screens.open(MyElongUserPersonalCenterActivity.class, new Intent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_center_not_login_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_touxiang_rl).getVisibility());
        // isShown is false when the view or any ancestor is not visible, so this holds even when
        // only a parent hides the cash row.
        assertFalse(home.findViewById(R.id.user_center_cash_rl).isShown());
        assertEquals(LoginActivity.class.getName(),
                tap(home, R.id.user_center_not_login_tv).getComponent().getClassName());
        assertFalse(home.isFinishing());

        // Opened from a web page, a signed-out home hands back to it.
        MyElongUserPersonalCenterActivity fromWeb = Screens.open(MyElongUserPersonalCenterActivity.class,
                new Intent().putExtra("comefrom", "from_webview"));
        // With comefrom set to from_webview and no user, the screen finishes at once with
        // RESULT_OK.
        assertTrue(fromWeb.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fromWeb).getResultCode());
    }

    @Test
    public void afterTheUploadTheSignedOutRecordsTakeTheCardNumberEvenBesideAShortRecord() {
        Screens.signIn("190000000001");
        final android.content.SharedPreferences history = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ScanHistory", Context.MODE_PRIVATE);
        // One full seven-part record and one bare id; the short entry must neither be changed nor
        // stop the full one from being rewritten.
        history.edit().putString("HistoryHotelIds", "90100101/1765000000000/0/1/0101/120.15/30.28,90100404").commit();
        Screens.open(MyElongUserPersonalCenterActivity.class, new Intent());
        // Worked case: the third field of the full record, 0 before the upload, becomes
        // 190000000001, while the bare id stays as it was.
        assertTrue(Screens.await(() -> history.getString("HistoryHotelIds", "")
                .equals("90100101/1765000000000/190000000001/1/0101/120.15/30.28,90100404")));
    }

    @Test
    public void closingTheHomeLetsGoOfItsReceiver() {
        // setup and destroy run the whole lifecycle; afterwards no receiver may remain for the
        // level-reminder action.
        Robolectric.buildActivity(MyElongUserPersonalCenterActivity.class).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(AppConstants.FLAG_LEVEL_REMINDER)));
    }

    /** Taps the view as a user does (not within half a second of the last tap) and returns the screen it opened. */
    private static Intent tap(Activity activity, int id) {
        // idleFor moves the main looper clock on a second and runs due tasks, so this click is
        // never within half a second of the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when the click
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}

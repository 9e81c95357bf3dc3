/*
 * Tests the aggregated message box and its per-account message pages against servers started from
 * resource folders. setUp serves the box folder, and two tests swap in the wall or chat folder by
 * stopping it and serving another. The main test goes from the home's message icon to the account
 * list, deletes an account and opens a chat. It then pages through one account's messages, follows
 * their links and deletes one, and finally opens the older flat list. Other tests cover date
 * display and deleting a letter with no sender, paging after a stop and restart, a member-only
 * message that sends a signed-out user to sign in, and a chat message shown by its content. The
 * helpers read the server's request log as text and find rows by the text they show.
 */
package com.velralio.myelong.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongMessageBoxActivity;
import com.velralio.myelong.activity.MyElongMessageBoxJuHeActivity;
import com.velralio.myelong.activity.MyElongMessageBoxPartOfJuHeActivity;
import com.velralio.myelong.activity.MyElongRedPacketsActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.adapter.MyElongMessageBoxJuHeAdapter;
import com.velralio.myelong.entity.BaseMessageBox;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The message box from the home's message icon: accounts, a page of messages, open and delete. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/messages/box"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountsThenMessagesThatOpenTheirPagesAndDelete() {
        Screens.signIn("190000000001");
        UserCenterActivity home = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Moves the clock on a second and runs due tasks before clicking the message icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.fl_mine_message_layout).performClick();
        Intent boxIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyElongMessageBoxJuHeActivity.class.getName(), boxIntent.getComponent().getClassName());

        // The accounts with their unread counts (more than 9 shows "···").
        MyElongMessageBoxJuHeActivity box = Screens.open(MyElongMessageBoxJuHeActivity.class, boxIntent);
        View accounts = box.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(accounts, "订单通知") != null));
        assertNotNull(Screens.withText(accounts, "活动促销"));
        assertNotNull(Screens.withText(accounts, "···"));
        assertNotNull(Screens.withText(accounts, "3"));
        // A long press on an account asks first, then deletes it.
        row(box, "活动促销").performLongClick();
        // The confirm dialog is the latest one shown; tapping its confirm text is what sends the
        // delete.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(Screens.await(() -> String.join("\n", server.requests()).contains("/myelong/deleteMessageBoxPublicNumber")));
        // The deleted account is named by its publicNumberNameId, 2.
        assertTrue(String.join("\n", server.requests()).contains("\"publicNumberNameId\":\"2\""));
        assertTrue(Screens.await(() -> Screens.withText(accounts, "活动促销") == null));
        // A private letter opens the chat module (a stand-in here) with the friend.
        Intent chat = tap(box, "阿杰");
        assertEquals(OtherModuleActivity.class.getName(), chat.getComponent().getClassName());
        // The friend's card number travels inside the TargetUserInfo string extra.
        assertTrue(chat.getStringExtra("TargetUserInfo").contains("190000000777"));
        Intent partIntent = tap(box, "订单通知");
        assertEquals(MyElongMessageBoxPartOfJuHeActivity.class.getName(), partIntent.getComponent().getClassName());
        // The account id reaches the page screen as a string extra, "1".
        assertEquals("1", partIntent.getStringExtra("publicNumberNameId"));

        // A page of that account's messages; reaching its end asks for the next page.
        MyElongMessageBoxPartOfJuHeActivity part = Screens.open(MyElongMessageBoxPartOfJuHeActivity.class, partIntent);
        View messages = part.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(messages, "红包到账") != null));
        assertNotNull(Screens.withText(messages, "订单通知"));
        // The first page request carries the account id passed in.
        assertTrue(pulls().get(0).contains("\"publicNumberNameId\":\"1\""));
        SuperListView list = (SuperListView) part.findViewById(R.id.slv_message_listview);
        // Scrolling by the list's full height and then reporting SCROLL_STATE_IDLE is what lets
        // the list see its end and ask for the next page.
        list.scrollListBy(list.getHeight());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The first page holds three rows, as the restart test also checks, so two pulls give six.
        assertTrue(Screens.await(() -> pulls().size() == 2 && part.myElongMessageBoxPartOfJuHeAdapter.getCount() == 6));
        String next = pulls().get(1);
        // The second pull must carry the prevTime and cardNoNextPageMsgId values that follow from
        // the first page's response.
        assertTrue(next, next.contains("\"prevTime\":\"20261201080000\"") && next.contains("\"cardNoNextPageMsgId\":\"M103\""));

        // Opening a message follows its pageSkipUrl: another module's order page, a web page, an in-module screen.
        Intent order = tap(part, "订单已确认");
        assertEquals(OtherModuleActivity.class.getName(), order.getComponent().getClassName());
        // EXTRA_SCREEN names the target screen in the other module by class name.
        assertTrue(order.getStringExtra(OtherModuleActivity.EXTRA_SCREEN).endsWith("HotelOrderDetailsActivity"));
        // The order number is passed as a long extra.
        assertEquals(3100077001L, order.getLongExtra("OrderNo", 0));
        Intent web = tap(part, "冬季特惠");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith("https://promo.example/winter?ref=") && url.contains("&sessiontoken="));
        // The link's ref=old must not survive; only a new ref value and a session token are
        // expected.
        assertFalse(url.contains("ref=old"));
        assertEquals(MyElongRedPacketsActivity.class.getName(), tap(part, "红包到账").getComponent().getClassName());

        // A long press asks first, then deletes the message here and on the server.
        int rows = part.myElongMessageBoxPartOfJuHeAdapter.getCount();
        row(part, "冬季特惠").performLongClick();
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // rows was read before the delete, so the adapter is expected to hold exactly one row
        // fewer.
        assertTrue(Screens.await(() -> part.myElongMessageBoxPartOfJuHeAdapter.getCount() == rows - 1));
        // M102 is the id the delete request names for that message.
        assertTrue(Screens.await(() -> String.join("\n", server.requests()).contains("\"msgId\":\"M102\"")));

        // The older flat message list still opens with its layout.
        MyElongMessageBoxActivity older = Screens.open(MyElongMessageBoxActivity.class, new Intent());
        // The layout must inflate the custom SuperListView class.
        assertTrue(older.findViewById(R.id.slv_message_listview) instanceof SuperListView);
        assertTrue(Screens.await(() -> String.join("\n", server.requests()).contains("/myelong/getUserPushMessageList")));
        // Tapping an unread message opens it and reports it read.
        assertTrue(Screens.await(() -> Screens.withText(older.getWindow().getDecorView(), "现金到账") != null));
        assertEquals(MyElongCashHomeActivity.class.getName(), tap(older, "现金到账").getComponent().getClassName());
        // Opening the unread message reports it read under its activeId, P901.
        assertTrue(Screens.await(() -> String.join("\n", server.requests()).contains("\"activeId\":\"P901\"")));
        // A secure web link opens in the web view too.
        assertEquals(WebViewActivity.class.getName(), tap(older, "年终盛典").getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void accountRowsDateLastYearsMessageAndDeleteALetterWithoutSender() {
        Screens.signIn("190000000001");
        MyElongMessageBoxJuHeActivity box = Screens.open(MyElongMessageBoxJuHeActivity.class, new Intent());
        // lastYear comes from the app's own calendar helper, moved back one year, so the row's
        // date is never in the current year.
        Calendar lastYear = CalendarUtils.getCalendarInstance();
        lastYear.add(Calendar.YEAR, -1);
        BaseMessageBox letter = new BaseMessageBox();
        letter.publicNumberNameId = "5";
        // Only the date is taken from lastYear; the pattern fixes the time at 08:00:00.
        letter.latestTime = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd 08:00:00").format(lastYear.getTime());
        MyElongMessageBoxJuHeAdapter adapter = new MyElongMessageBoxJuHeAdapter(box);
        adapter.setData(new ArrayList<BaseMessageBox>(Collections.singletonList(letter)));
        // getView with a null convertView and a null parent builds a row straight from the
        // adapter, with no list view involved.
        View row = adapter.getView(0, null, null);
        // A message from a year ago shows its date, not a time of today.
        assertEquals(MyElongUtils.getSimpleDateFormat("MM-dd").format(lastYear.getTime()),
                ((TextView) row.findViewById(R.id.time)).getText().toString());
        // A letter without the sender's details still deletes.
        assertTrue(Screens.await(() -> Screens.withText(box.getWindow().getDecorView(), "在吗") != null));
        row(box, "在吗").performLongClick();
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(Screens.await(() -> Screens.withText(box.getWindow().getDecorView(), "在吗") == null));
    }

    @Test
    public void moreMessagesStillLoadAfterComingBackFromAnotherScreen() {
        Screens.signIn("190000000001");
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), MyElongMessageBoxPartOfJuHeActivity.class)
                .putExtra("publicNumberNameId", "1");
        ActivityController<MyElongMessageBoxPartOfJuHeActivity> controller =
                Robolectric.buildActivity(MyElongMessageBoxPartOfJuHeActivity.class, orders).setup();
        MyElongMessageBoxPartOfJuHeActivity part = controller.get();
        assertTrue(Screens.await(() -> part.myElongMessageBoxPartOfJuHeAdapter.getCount() == 3));
        // Another screen opens over the list and the user comes back.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        part.superListView.scrollListBy(part.superListView.getHeight());
        part.superListView.onScrollStateChanged(part.superListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Screens.await(() -> part.myElongMessageBoxPartOfJuHeAdapter.getCount() == 6));
    }

    @Test
    public void aMemberOnlyMessageSendsASignedOutUserToSignInFirst() {
        // The box server from setUp is stopped and replaced; tearDown then stops this one.
        server.stop();
        server = Screens.serve(new File("src/test/resources/messages/wall"));
        // Opened while signed out; signIn only happens later in the test.
        Intent assets = new Intent(RuntimeEnvironment.getApplication(), MyElongMessageBoxPartOfJuHeActivity.class)
                .putExtra("header", "我的资产").putExtra("publicNumberNameId", "3");
        MyElongMessageBoxPartOfJuHeActivity part = Screens.open(MyElongMessageBoxPartOfJuHeActivity.class, assets);
        assertTrue(Screens.await(() -> Screens.withText(part.getWindow().getDecorView(), "返现到账") != null));
        Intent login = tap(part, "返现到账");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Here comefrom is an int extra, 4.
        assertEquals(4, login.getIntExtra("comefrom", 0));

        Screens.signIn("190000000001");
        // The same intent reopened after signing in now goes straight to the cash home.
        MyElongMessageBoxPartOfJuHeActivity signedIn = Screens.open(MyElongMessageBoxPartOfJuHeActivity.class, assets);
        assertTrue(Screens.await(() -> Screens.withText(signedIn.getWindow().getDecorView(), "返现到账") != null));
        assertEquals(MyElongCashHomeActivity.class.getName(), tap(signedIn, "返现到账").getComponent().getClassName());
    }

    @Test
    public void aChatMessageWithoutNotifyTextShowsItsContent() {
        server.stop();
        server = Screens.serve(new File("src/test/resources/messages/chat"));
        Screens.signIn("190000000001");
        // Account 4 is served from the chat folder.
        MyElongMessageBoxPartOfJuHeActivity part = Screens.open(MyElongMessageBoxPartOfJuHeActivity.class,
                new Intent().putExtra("publicNumberNameId", "4"));
        assertTrue(Screens.await(() -> Screens.withText(part.getWindow().getDecorView(), "您的房间已升级为湖景房") != null));
    }

    /**
     * Collects the logged requests for the page pull path in log order, so index 0 is the first
     * page and index 1 the next.
     */
    private List<String> pulls() {
        List<String> found = new ArrayList<String>();
        for (String line : server.requests()) {
            if (line.contains("/myelong/pullMessageBoxByPublicNumberId")) {
                found.add(line);
            }
        }
        return found;
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // Runs pending main-looper tasks so the text is on screen before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        // Climbs from the text view through its parents to the first one with a click listener,
        // and takes that as the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row that shows the text and returns the screen it opened. */
    private static Intent tap(Activity activity, String text) {
        row(activity, text).performClick();
        // getNextStartedActivity removes what it returns, so each tap sees only the screen it
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }
}

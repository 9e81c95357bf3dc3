/*
 * Drives four member promotion screens in Robolectric against a server that Screens.serve starts
 * from the promo resource folder. Each test opens an activity with the extras the host would pass,
 * then checks the views, the requests the screen sent and the activity it started next. setUp
 * starts the server and signs in card 190000000001 before every test, and tearDown stops it, so
 * each test gets a fresh server and a signed-in user. That card number reappears in the request
 * and URL assertions. Request bodies are matched as text, by substring, and not parsed.
 */
package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dp.android.elong.AppConstants;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongLongCuiIntroduceActivity;
import com.velralio.myelong.activity.MyElongMyMemberCardsActivity;
import com.velralio.myelong.activity.MyElongPersonEventActivity;
import com.velralio.myelong.activity.MyElongUpgradePacksActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;

/** The member promo screens the host opens by name — upgrade packs, member cards, select-member intro, promotion page. */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Responses come from files under this folder, so the texts asserted below, such as the
        // deadline line and the pack rows, must match what those files hold.
        server = Screens.serve(new File("src/test/resources/membership/promo"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void upgradePacksAreShownAndClaimedAllAtOnce() {
        // The giftSet extra is put as a byte, and the detail request is expected to carry it as
        // the JSON number 2.
        MyElongUpgradePacksActivity packs = Screens.open(MyElongUpgradePacksActivity.class,
                new Intent().putExtra("giftSet", (byte) 2));
        View root = Member.root(packs);
        // Waits until both header texts from the detail response are on screen, so the list checks
        // that follow read loaded rows and not an empty adapter.
        Member.waitFor(root, "恭喜您成为金卡会员，以下礼包可领取", "礼包领取截止日期：2027年01月31日");
        assertTrue(Member.requests(server, "/user/getGiftSetDetail").contains("\"giftSet\":2"));
        ListView list = packs.findViewById(R.id.lv_packs);
        String rows = Member.rows(list);
        // Member.rows joins row texts with newlines, as the card list check below shows, so one
        // row's labels are matched as a newline-separated run in display order.
        assertTrue(rows, rows.contains("50\n元\n酒店红包\n升级金卡礼包") && rows.contains("国际品牌房型升级\n国际酒店权益"));
        assertTrue(packs.findViewById(R.id.awt_receive_all).isEnabled());

        Member.tap(root, "一键领取");
        // The claim request is only checked after settling, so the log read below already holds
        // the rechargeGiftSet call.
        Screens.settle(300);
        String sent = Member.requests(server, "/user/rechargeGiftSet");
        // The test never sets transId, so the claim can only carry it by passing back a value from
        // the detail response.
        assertTrue(sent, sent.contains("\"cardNo\":\"190000000001\"") && sent.contains("\"transId\":\"T8801\""));
        assertNotNull(Member.dialog());
        assertNotNull(Screens.withText(Member.dialog(), "礼包已放入您的账户"));
        Member.tap(Member.dialog(), "确定");
        // Confirming the success dialog is what closes the screen.
        assertTrue(packs.isFinishing());
    }

    @Test
    public void memberCardsOpenTheirPagesSignedOnWhereAsked() throws Exception {
        // The first card's URL has sso=true and the second's does not; the test expects the first
        // to go through single sign-on and the second to open as given.
        String cards = "[{\"type\":1,\"desc\":\"希尔顿荣誉客会\",\"url\":\"https://hilton.example/card?sso=true\"},"
                + "{\"type\":2,\"desc\":\"万豪旅享家\",\"url\":\"https://marriott.example/card\"}]";
        MyElongMyMemberCardsActivity screen = Screens.open(MyElongMyMemberCardsActivity.class,
                new Intent().putExtra("memberCardList", cards));
        ListView list = screen.findViewById(R.id.member_cards_list);
        assertEquals("希尔顿荣誉客会\n万豪旅享家\n", Member.rows(list));
        assertEquals(View.GONE, screen.findViewById(R.id.member_cards_no_results).getVisibility());

        // performItemClick runs the list's item listener on a freshly built row 0, as a user tap
        // would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // Worked case: the page URL is the single-sign-on endpoint plus "?", with
        // cardno=190000000001 and the current session token, ending in redirecturl set to the card
        // URL encoded in UTF-8.
        assertTrue(url, url.startsWith(AppConstants.SERVER_URL_SINGLE_SIGN + "?") && url.contains("cardno=190000000001")
                && url.contains("sessiontoken=" + User.getInstance().getSessionToken())
                && url.endsWith("&redirecturl=" + URLEncoder.encode("https://hilton.example/card?sso=true", "utf-8")));
        assertEquals("希尔顿荣誉客会", page.getStringExtra("title"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("https://marriott.example/card", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // Without the memberCardList extra the empty-state text is shown.
        MyElongMyMemberCardsActivity none = Screens.open(MyElongMyMemberCardsActivity.class, new Intent());
        assertNotNull(Screens.withText(Member.root(none), "暂无会员卡"));
    }

    @Test
    public void selectMemberIntroShowsTheMembersOrTheJoinPicture() {
        MyElongLongCuiIntroduceActivity member = Screens.open(MyElongLongCuiIntroduceActivity.class,
                new Intent().putExtra("isVIPMember", true));
        assertNotNull(Screens.withText(Member.root(member), "精选会员酒店"));
        ImageView picture = member.findViewById(R.id.myelong_longcui_content);
        // getCreatedFromResId on the drawable's shadow gives the resource the image was loaded
        // from, which tells the member and guest pictures apart.
        assertEquals(R.drawable.longcui_member_private, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // With no isVIPMember extra the screen takes the guest branch.
        MyElongLongCuiIntroduceActivity guest = Screens.open(MyElongLongCuiIntroduceActivity.class, new Intent());
        assertNotNull(Screens.withText(Member.root(guest), "加入精选会员"));
        picture = guest.findViewById(R.id.myelong_longcui_content);
        assertEquals(R.drawable.longcui_nomember, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void promotionPageLoadsThePushedUrlOrTheConfiguredOne() {
        MyElongPersonEventActivity pushed = Screens.open(MyElongPersonEventActivity.class,
                new Intent().putExtra("pushurl", "https://m.example/push/2026"));
        assertEquals("https://m.example/push/2026",
                shadowOf((WebView) pushed.findViewById(R.id.person_event_webview_view)).getLastLoadedUrl());
        // An empty log for the config path shows that a pushed URL skips the config lookup
        // entirely.
        assertEquals("", Member.requests(server, "/mtools/getAppConfig"));

        // The phone number set here must appear as the mobile parameter of the configured URL.
        User.getInstance().setPhoneNo("13800000001");
        MyElongPersonEventActivity configured = Screens.open(MyElongPersonEventActivity.class, new Intent());
        Screens.settle(300);
        assertTrue(Member.requests(server, "/mtools/getAppConfig").contains("\"AppKey\":\"mpromotionurl\""));
        String url = shadowOf((WebView) configured.findViewById(R.id.person_event_webview_view)).getLastLoadedUrl();
        assertNotNull(url);
        // The device value is not fixed, so only the prefix up to device=, the version part and
        // the trailing clienttype are pinned.
        assertTrue(url, url.startsWith("https://m.example/promotion?ch=elandroid&mobile=13800000001&device=")
                && url.contains("&Version=1.0.0&OsVersion=") && url.endsWith("&clienttype=3"));
        assertFalse(configured.isFinishing());
    }
}

package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.membercenter.MemberCenterActivity;
import com.velralio.myelong.activity.membercenter.MemberCenterDetailActivity;
import com.velralio.myelong.activity.membercenter.MemberCenterRuleActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The member center from the home's VIP badge — the rank cards at the member's rank, the growth details, the rules. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // One server per test and stopped after it, so the request lists read below hold only this
        // test's calls.
        server = Screens.serve(new File("src/test/resources/membership/center"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void vipBadgeOpensTheCenterAtTheMembersRankThenDetailsAndRules() {
        MemberCenterActivity center = openFromHome();
        View root = Member.root(center);
        // The pager opens at index 2, the card matching the member's rank in the fixtures.
        assertEquals(2, ((ViewPager) center.findViewById(R.id.member_center_view_pager)).getCurrentItem());
        assertNotNull(Screens.withText(root, "再消费3000元保级金卡"));
        assertNotNull(Screens.withText(root, "生日当月送300积分去认证"));
        // The line for this path starts with the HTTP method, so the rank request is sent as a
        // POST.
        assertTrue(Member.requests(server, "/user/getRankAndRights").startsWith("POST"));

        // Member.tap walks up from the text to the nearest view with a click listener.
        Member.tap(root, "查看详情 >");
        MemberCenterDetailActivity detail = Member.follow(center, MemberCenterDetailActivity.class);
        View page = Member.root(detail);
        // Waits until all four texts are shown: the review period, the condition, and current and
        // target growth.
        Member.waitFor(page, "考核周期：2026.01.01-2026.12.31", "消费满8000元", "2680/", "8000");
        final android.widget.ListView list = detail.findViewById(R.id.member_center_detail_super_list_view);
        // The list rows arrive asynchronously, so this waits for a known hotel row before reading
        // the others.
        assertTrue(Screens.await(() -> Member.rows(list).contains("上海外滩酒店")));
        // Each row shows the hotel, the date and order number separated by two spaces, and the
        // growth gained, each on its own line.
        assertTrue(Member.rows(list), Member.rows(list).contains("杭州西湖酒店\n2026-11-02  订单号：1200345\n+880"));
        assertNotNull(Screens.withText(page, "升级条件"));
        assertNotNull(Screens.withText(page, "保级条件"));
        String sent = Member.requests(server, "/user/expDetail");
        // The detail request is a GET whose parameters carry the card, page 1 and the start time
        // from the fixtures.
        assertTrue(sent, sent.startsWith("GET") && sent.contains("\"cardNo\":\"190000000001\"")
                && sent.contains("\"pageIndex\":1") && sent.contains("\"startTime\":\"2026-01-01 23:59:59\""));

        // The header's ok button on the center opens the rules page.
        Member.tapView(center.findViewById(R.id.common_head_ok));
        MemberCenterRuleActivity rule = Member.follow(center, MemberCenterRuleActivity.class);
        // Gives the content request and the image loader time to start before they are checked.
        Screens.settle(300);
        assertTrue(Member.requests(server, "/mtools/contentResource").contains("memberRulePage"));
        // Reads the address ImageLoader is loading into the view, without waiting for a download.
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) rule.findViewById(R.id.member_center_rule_img));
        // Checked as a prefix, so anything the loader appends after the address does not matter.
        assertTrue(loading, loading.startsWith("http://img.example/member-rules.png"));
    }

    @Test
    public void authenticatingFromTheBirthdayRightRefreshesTheCenter() {
        MemberCenterActivity center = openFromHome();
        // Tapping this right shows the cash-password dialog checked below.
        Member.tap(Member.root(center), "生日当月送300积分去认证");
        View dialog = Member.dialog();
        assertNotNull(dialog);
        // The password goes into the dialog's first text field.
        Screens.first(dialog, EditText.class).setText("135790");
        Member.tapView(dialog.findViewById(R.id.tv_cash_password_confirm));
        Screens.settle(300);
        // The password check is sent with the signed-in card number.
        assertTrue(Member.requests(server, "/myelong/verifyCashAccountPwd").contains("190000000001"));

        // The identity form is started for a result, so the center can react when it closes.
        ShadowActivity.IntentForResult form = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(AuthFillActivity.class.getName(), form.intent.getComponent().getClassName());
        AuthFillActivity fill = Screens.open(AuthFillActivity.class, form.intent);
        View fields = Member.root(fill);
        // Name and identity number go into the first two shown input fields, in that order.
        Member.type(fields, 0, "林晓");
        Member.type(fields, 1, "330106199005181236");
        Member.tapView(fill.findViewById(R.id.tv_auth_confirm));
        Screens.settle(300);
        // A confirmed form finishes itself.
        assertTrue(fill.isFinishing());

        // Marks the request count so only the requests caused by the result are looked at below.
        int before = server.requests().size();
        // Robolectric does not deliver the result by itself, so the form's result code and intent
        // are passed to the center here.
        shadowOf(center).receiveResult(form.intent, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        Screens.settle(300);
        String again = String.join("\n", server.requests().subList(before, server.requests().size()));
        // The slice is joined and passed as the message, so a failure lists exactly what was
        // requested.
        assertTrue(again, again.contains("/user/getCertificationInfo") && again.contains("/user/getRankAndRights"));
    }

    /**
     * Shared start for both tests; the server must already be serving the center fixtures.
     */
    private MemberCenterActivity openFromHome() {
        Screens.signIn("190000000001");
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        Member.waitFor(Member.root(home), "金卡会员");
        Member.tapView(home.findViewById(R.id.rtv_vip_info));
        MemberCenterActivity center = Member.follow(home, MemberCenterActivity.class);
        // This right's text only shows once the center's rights have loaded.
        Member.waitFor(Member.root(center), "延迟退房");
        return center;
    }
}

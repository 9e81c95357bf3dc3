/*
 * Robolectric test of an order's cashback progress page, opened the way the host opens it, with a
 * cashBackProcessData JSON extra. The page sends that state to cashBackSchedule and shows the
 * steps the server returns. Links inside the steps' text are clicked through their ClickableSpan,
 * since they are spans and not separate views. Withdrawing first fetches the member's cash
 * amounts, then opens the set-password screen; the service link and the header icon open chat in
 * the other module.
 */
package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashSetPwdActivity;
import com.velralio.myelong.activity.MyElongCashbackProcessDetailActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An order's cashback progress, opened by the host with cashBackProcessData. */
@RunWith(RobolectricTestRunner.class)
public class CashbackProgressTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/refunds/cashback"));
        // Signed in for every test, since the withdraw path reads the member's cash amounts.
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void tapLink(View root, String shown) {
        TextView text = (TextView) Screens.withText(root, shown);
        Spanned spanned = (Spanned) text.getText();
        // Clicks the first clickable span of the text; the cast throws if the view's text is not
        // spanned.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Screens.settle(300);
    }

    @Test
    public void theStepsShowAndTheirLinksLeadToWithdrawingAndToTheService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongCashbackProcessDetailActivity.class);
        intent.putExtra("cashBackProcessData", "{\"hotelName\":\"湖滨花园酒店\",\"checkInDate\":\"2026-12-01\","
                + "\"checkOutDate\":\"2026-12-02\",\"nightCount\":1,\"roomCount\":1,\"cashBackAmount\":66.0,"
                + "\"orderStatus\":\"已离店\",\"cashBackState\":3}");
        MyElongCashbackProcessDetailActivity page = Screens.open(MyElongCashbackProcessDetailActivity.class, intent);
        final View root = page.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "返现已到账") != null));
        String shown = Screens.visibleText(root);
        // The intent's dates are shown as 12-01 and 12月02日; 暂无结果 must not appear once the steps
        // load.
        assertTrue(shown, shown.contains("湖滨花园酒店") && shown.contains("12-01") && shown.contains("66")
                && shown.contains("您已于12月02日离店") && !shown.contains("暂无结果"));
        String sent = server.requests().get(0);
        // CashBackState is copied from cashBackState, and LeaveDate from checkOutDate.
        assertTrue(sent, sent.startsWith("POST /myelong/cashBackSchedule") && sent.contains("\"CashBackState\":3")
                && sent.contains("\"LeaveDate\":\"2026-12-02\""));

        // Withdraw: the member's cash amounts, then (no payment password yet) the set-password screen.
        tapLink(root, "返现已存入常旅账户，可立即提现");
        // Exactly two requests: the schedule, then the cash amounts for biz type 0.
        assertTrue(Screens.await(() -> server.requests().size() == 2));
        assertTrue(server.requests().get(1), server.requests().get(1).contains("/myelong/cashAmountByBizType")
                && server.requests().get(1).contains("\"BizType\":0"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyElongCashSetPwdActivity.class.getName(), next.getComponent().getClassName());
        // 66.5 differs from the intent's 66.0, so the amount passed on comes from the cash amounts
        // response.
        assertEquals(66.5, next.getDoubleExtra("backcash", 0), 0.001);

        // The service link and the header icon open online chat.
        tapLink(root, "请联系在线客服");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("我的返现", chat.getStringExtra("initQuery"));
        Steps.click(page.findViewById(R.id.iv_contact_online_service));
        // The header icon tags its chat request with source code 9.
        assertEquals(9, shadowOf(page).getNextStartedActivity().getIntExtra("sourceCode", 0));
    }
}

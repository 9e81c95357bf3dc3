/*
 * Checks the statement lists, by what they show and by the record requests they send. The lists
 * are reached from the wallet, from the cash withdrawal page, and from the gift card and red
 * packet screens. setUp serves the statements directory and signs in. records() filters the
 * server's log down to the record requests in order, so assertions index into it by request
 * number. pick opens the filter drop-down under the title and taps an entry, reading the drop-down
 * from the activity's private field.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongAccountDetailActivity;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongCashMingxiActivity;
import com.velralio.myelong.activity.MyElongGiftCardDetailsActivity;
import com.velralio.myelong.activity.MyElongHongBaoDetailActivity;
import com.velralio.myelong.activity.MyElongWithdrawCashProgressActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Account statements with the all / income / expense filter, and where a row leads. */
@RunWith(RobolectricTestRunner.class)
public class WalletStatementsTest {
    /**
     * Started in setUp and stopped in tearDown, once per test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/statements"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedRowsTheFilterAndAWithdrawalRowOpeningItsProgress() {
        Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        Wallet.tap(wallet.findViewById(R.id.common_head_details));
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongAccountDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Screens.open(MyElongAccountDetailActivity.class, intent);
        ListView list = (ListView) detail.findViewById(R.id.myelong_cash_detail_history_list);
        // Waits for both rows of the reply before building row views from the adapter.
        assertTrue(Screens.await(() -> list.getAdapter().getCount() == 2));
        View income = list.getAdapter().getView(0, null, list);
        assertNotNull(Screens.withText(income, "+50.00"));
        assertNotNull(Screens.withText(income, "订单号：30001234"));
        View withdrawal = list.getAdapter().getView(1, null, list);
        assertNotNull(Screens.withText(withdrawal, "-100.00"));
        // The first request asks for account type "0" with the all filter, which is type "0".
        assertTrue(records().get(0).contains("\"accountType\":\"0\""));
        assertTrue(records().get(0).contains("\"incomeAndExpensesType\":\"0\""));

        // Tapping the expense row by its amount opens the withdrawal progress screen.
        Steps.tap(detail.getWindow().getDecorView(), "-100.00");
        assertEquals(MyElongWithdrawCashProgressActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Income only: asked for once, then kept.
        pick(detail, R.id.tv_income_account);
        // Picking income sends a second request with filter "1" and retitles the screen.
        assertTrue(Screens.await(() -> records().size() == 2));
        assertTrue(records().get(1).contains("\"incomeAndExpensesType\":\"1\""));
        assertEquals("收入明细", ((TextView) detail.findViewById(R.id.common_head_title)).getText().toString());
        // Switching back to all and then to income again reuses the earlier replies: after
        // settling, still only two requests have been sent.
        pick(detail, R.id.tv_all_account);
        pick(detail, R.id.tv_income_account);
        Screens.settle(200);
        assertEquals(2, records().size());
    }

    @Test
    public void theCashExtractPageShowsItsOwnAccountStatements() {
        // These extras match what the wallet's cash row sends: the amount and type 2.
        Intent intent = new Intent();
        intent.putExtra("backcash", 500d);
        intent.putExtra("cashType", 2);
        Activity extract = Screens.open(MyElongCashExtractActivity.class, intent);
        Wallet.tap(extract.findViewById(R.id.item_cash_extract_details));
        Intent next = shadowOf(extract).getNextStartedActivity();
        assertEquals(MyElongCashMingxiActivity.class.getName(), next.getComponent().getClassName());
        Activity mingxi = Screens.open(MyElongCashMingxiActivity.class, next);
        // This list asks for its own account type, "4", in its first and only request.
        assertTrue(Screens.await(() -> records().size() == 1));
        assertTrue(records().get(0).contains("\"accountType\":\"4\""));
        // Settles so that the reply's rows are drawn before the window is searched for the amount.
        Screens.settle(200);
        assertNotNull(Screens.withText(mingxi.getWindow().getDecorView(), "-100.00"));
        Steps.tap(mingxi.getWindow().getDecorView(), "-100.00");
        assertEquals(MyElongWithdrawCashProgressActivity.class.getName(),
                shadowOf(mingxi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftCardAndRedPacketStatementsAskForTheirOwnAccounts() {
        // Each screen sends one request when it opens, and the second screen's request is second
        // in the log. The account types are therefore checked by position: "2" for gift cards, "3"
        // for red packets.
        Activity gift = Screens.open(MyElongGiftCardDetailsActivity.class, new Intent());
        assertTrue(Screens.await(() -> records().size() == 1));
        Screens.settle(200);
        assertNotNull(Screens.withText(gift.getWindow().getDecorView(), "+50.00"));
        Activity hongbao = Screens.open(MyElongHongBaoDetailActivity.class, new Intent());
        assertTrue(Screens.await(() -> records().size() == 2));
        Screens.settle(200);
        assertNotNull(Screens.withText(hongbao.getWindow().getDecorView(), "-100.00"));
        assertTrue(records().get(0).contains("\"accountType\":\"2\""));
        assertTrue(records().get(1).contains("\"accountType\":\"3\""));
    }

    /**
     * The title doubles as the filter control: tapping it shows the drop-down, which must be
     * showing before an entry is tapped.
     */
    private static void pick(Activity detail, int item) {
        Wallet.tap(detail.findViewById(R.id.common_head_title));
        PopupWindow popup = popupOf(detail);
        assertTrue(popup.isShowing());
        Wallet.tap(popup.getContentView().findViewById(item));
    }

    /** The screen keeps its filter drop-down in a field; a user sees it under the title. */
    private static PopupWindow popupOf(Activity detail) {
        // Reads the activity's private addPopWindow field; a missing field becomes an
        // AssertionError, so the test fails rather than erroring with a checked exception.
        try {
            java.lang.reflect.Field field = detail.getClass().getDeclaredField("addPopWindow");
            field.setAccessible(true);
            return (PopupWindow) field.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a new list on each call, so it reflects every record request recorded so far, in
     * order.
     */
    private List<String> records() {
        List<String> out = new ArrayList<>();
        for (String line : server.requests()) {
            if (line.contains("/myelong/getIncomeAndExpensesRecord")) {
                out.add(line);
            }
        }
        return out;
    }
}

/*
 * Opens the withdrawal progress list from the cash withdrawal page and checks its first row and
 * its paging. The list loads six items per page. The test scrolls to the end and fires the idle
 * scroll callback by hand, so the list asks for the next page. pages() filters the server log to
 * those page requests, in order.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashExtractActivity;
import com.velralio.myelong.activity.MyElongWithdrawCashProgressActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The withdrawal progress list, opened from the extract page, a page of six at a time. */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawProgressTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/progress"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheWithdrawalsAndAsksForTheNextPageAtTheEnd() {
        Intent intent = new Intent();
        intent.putExtra("backcash", 500d);
        intent.putExtra("cashType", 2);
        Activity extract = Screens.open(MyElongCashExtractActivity.class, intent);
        Wallet.tap(extract.findViewById(R.id.item_cash_extract_schedule));
        Intent next = shadowOf(extract).getNextStartedActivity();
        assertEquals(MyElongWithdrawCashProgressActivity.class.getName(), next.getComponent().getClassName());

        Activity progress = Screens.open(MyElongWithdrawCashProgressActivity.class, next);
        final SuperListView list = (SuperListView) progress.findViewById(R.id.cash_extracted_sl);
        // The adapter count includes any header views, so reaching six means at least the first
        // page has arrived.
        assertTrue(Screens.await(() -> list.getAdapter().getCount() >= 6));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.ev_noresult).getVisibility());
        // Data rows start after the headers, so the first item sits at the header count.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(Screens.withText(first, "100.0元"));
        assertNotNull(Screens.withText(first, "工商银行"));
        assertNotNull(Screens.withText(first, "银行处理中"));

        // A full page: reaching the end asks for page 2.
        list.setSelection(list.getAdapter().getCount() - 1);
        // The list is laid out by hand at a height tall enough for the last row to be visible. The
        // idle scroll state then runs the list's end-of-list check, as a finished scroll would.
        list.layout(0, 0, 480, 4000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Screens.await(() -> pages().size() == 2));
        // Page 1 was requested with size 6, and the second request asks for page 2.
        assertTrue(pages().get(0).contains("\"pageIndex\":1"));
        assertTrue(pages().get(0).contains("\"pageSize\":6"));
        assertTrue(pages().get(1).contains("\"pageIndex\":2"));
    }

    private List<String> pages() {
        List<String> out = new ArrayList<>();
        for (String line : server.requests()) {
            if (line.contains("/myelong/withdrawProgressDetail")) {
                out.add(line);
            }
        }
        return out;
    }
}

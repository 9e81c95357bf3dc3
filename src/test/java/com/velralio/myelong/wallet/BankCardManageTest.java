/*
 * Covers the member's saved-card list and the screens it leads to: viewing one card, editing it,
 * deleting one in edit mode, unbinding, and expanding a long list. Before each test the local
 * server answers from src/test/resources/wallet/bankcard-manage and a member is signed in. The
 * list helper opens the list and returns only once its startup requests have finished, so later
 * taps do not race the loading. The last test swaps the server for another folder and reassigns
 * the field, so tearDown stops the server that is actually running.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongBankCardEditActivity;
import com.velralio.myelong.activity.MyElongBankCardInfoActivity;
import com.velralio.myelong.activity.MyElongBankCardListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The saved cards of the member: view, edit, delete, unbind. */
@RunWith(RobolectricTestRunner.class)
public class BankCardManageTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/bankcard-manage"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the list and blocks until two rows are shown, one getBankCardTypeList and one
     * queryBindZHYWT request have been recorded, and the loading dialog is gone.
     */
    private MyElongBankCardListActivity list() {
        final MyElongBankCardListActivity list = Screens.open(MyElongBankCardListActivity.class, new Intent());
        assertTrue(Screens.await(() -> ((ListView) list.findViewById(R.id.myelong_bank_card_list_listview)).getChildCount() == 2));
        // First visit: the supported banks come from the server, then the history is sent from a worker thread.
        assertEquals(1, Wallet.requests(server, "getBankCardTypeList").size());
        // The request count and the dialog are awaited together, so the helper returns only once
        // that request and its dialog have both finished.
        assertTrue(Screens.await(() -> Wallet.requests(server, "queryBindZHYWT").size() == 1 && !list.getLoadingDialog().isShowing()));
        return list;
    }

    @Test
    public void aCardIsShownMaskedAndAnEditSendsOnlyTheFieldsTheUserChanged() {
        MyElongBankCardListActivity list = list();
        ListView rows = (ListView) list.findViewById(R.id.myelong_bank_card_list_listview);
        // Row 0 is the card with history id 7001, as the validation request below shows.
        Wallet.tapRow(rows, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyElongBankCardInfoActivity.class.getName(), next.getComponent().getClassName());
        final Activity info = Screens.open(MyElongBankCardInfoActivity.class, next);
        assertTrue(Screens.await(() -> Screens.visibleText(info.getWindow().getDecorView()).contains("工商银行")));
        String shown = Screens.visibleText(info.getWindow().getDecorView());
        // The info screen shows the last four digits but never the full number.
        assertTrue(shown, shown.contains("1234") && !shown.contains("6222020000001234"));
        // Opening the info screen validates the saved card by its history id, which is quoted in
        // this request but sent as a bare number in the save further down.
        assertTrue(Wallet.requests(server, "creditCardValidation").get(0).contains("\"cardHistoryId\":\"7001\""));

        Wallet.tap(info.findViewById(R.id.common_head_ok));
        // The edit screen is started for a result, so its Intent comes from
        // getNextStartedActivityForResult and not from getNextStartedActivity.
        next = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MyElongBankCardEditActivity.class.getName(), next.getComponent().getClassName());
        final Activity edit = Screens.open(MyElongBankCardEditActivity.class, next);
        // Gives the work queued on the edit screen 300 ms to run before the phone field is typed
        // into.
        Screens.settle(300);
        ((EditText) edit.findViewById(R.id.myelong_bankcard_detail_et_phone)).setText("13900000002");
        Wallet.tap(edit.findViewById(R.id.myelong_bankcard_detail_btn_confirm));
        assertTrue(Screens.await(edit::isFinishing));
        assertEquals("银行卡信息修改成功！", ShadowToast.getTextOfLatestToast());
        String saved = Wallet.requests(server, "saveOrUpdateBankCardV2").get(0);
        assertTrue(saved, saved.contains("\"mobile\":\"13900000002\"") && saved.contains("\"cardHistoryId\":7001"));
        // Only the changed phone and the id are sent, while the untouched holder and certificate
        // fields are left out.
        assertFalse(saved, saved.contains("bankCardHolder") || saved.contains("certificateNo"));
    }

    @Test
    public void aCardIsDeletedInEditModeAndTheOneNetworkCardIsUnbound() {
        final MyElongBankCardListActivity list = list();
        // The same header button switches the list into edit mode, where each row shows its remove
        // control.
        Wallet.tap(list.findViewById(R.id.common_head_ok));
        final ListView rows = (ListView) list.findViewById(R.id.myelong_bank_card_list_listview);
        // Removes the second row, whose delete request must carry its id 7002.
        Wallet.tap(rows.getChildAt(1).findViewById(R.id.item_myelong_bankcard_list_remove));
        // Nothing is deleted until the confirm button in the dialog is tapped.
        Wallet.tap(Screens.withText(Wallet.dialogRoot(), list.getString(R.string.confirm)));
        assertTrue(Screens.await(() -> rows.getChildCount() == 1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Wallet.requests(server, "delBankCardV2").get(0).contains("\"cardHistoryId\":7002"));

        // The unbind row is visible for this member, as the list's replies decide.
        View unbind = list.findViewById(R.id.myelong_bank_card_list_unbind);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        Wallet.tap(unbind);
        assertTrue(Wallet.dialogText().contains("您确定要解绑一网通银行卡？"));
        Wallet.tap(Screens.withText(Wallet.dialogRoot(), list.getString(R.string.confirm)));
        assertTrue(Screens.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())));
        // The unbind request carries the signed-in member id.
        assertTrue(Wallet.requests(server, "unbindZHYWT").get(0).contains("190000000001"));
    }

    @Test
    public void fourCardsShowUntilTheUserAsksForMore() {
        // The server is replaced before the list opens, so all of the list's replies come from the
        // five-card folder.
        server.stop();
        server = Screens.serve(new File("src/test/resources/wallet/bankcard-more"));
        final MyElongBankCardListActivity list = Screens.open(MyElongBankCardListActivity.class, new Intent());
        final ListView rows = (ListView) list.findViewById(R.id.myelong_bank_card_list_listview);
        View more = list.findViewById(R.id.myelong_bank_card_list_more);
        assertTrue(Screens.await(() -> more.getVisibility() == View.VISIBLE));
        // Of the five cards four are shown first; tapping more shows the fifth and hides the
        // button.
        assertEquals(4, rows.getAdapter().getCount());
        Wallet.tap(more);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());
    }
}

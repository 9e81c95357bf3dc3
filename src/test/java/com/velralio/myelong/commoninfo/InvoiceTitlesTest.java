/*
 * Walks from the account home's "常用信息" entry to the common-info screen's title tab, which loads
 * page 1 from queryInvoiceTitlesV2. A title is then added on the fill-in screen: a typed name
 * prefix brings suggestions from queryInvoiceTitleByNameV2, the chosen one fills the title and tax
 * number, and a confirming popup sends saveOrUpdateInvoiceTitleV2. Feeding RESULT_OK back reloads
 * the list. Finally the screen is opened in select mode, and picking title 502 sends
 * saveDefaultInvoiceTitleV2 and returns that title as JSON in the "result" extra.
 */
package com.velralio.myelong.commoninfo;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongGeneralInfoActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.activity.invoice.InvoiceTitleFillinActivity;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Invoice titles on the common-info screen: list, add with a name suggestion, pick. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitlesTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/commoninfo/titles"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addATitleFromASuggestionThenPickAnother() {
        // From the account home's service grid, then the tab.
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        final View homeRoot = home.getWindow().getDecorView();
        // The service grid fills in later, so the entry is awaited before it is tapped.
        Steps.waitFor(() -> Screens.withText(homeRoot, "常用信息") != null);
        Steps.tapLabel(Screens.withText(homeRoot, "常用信息"));
        // Steps.follow takes the activity the home screen started and brings it up.
        final MyElongGeneralInfoActivity info = Steps.follow(home, MyElongGeneralInfoActivity.class).get();
        Steps.click(info.findViewById(R.id.tv_general_info_title_tab));
        final View root = info.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.visibleText(root).contains("杭州青木科技有限公司"));
        assertTrue(Screens.visibleText(root).contains("林小雨"));
        // The first list query asks for page 1.
        assertTrue(Steps.sent(server, "/myelong/queryInvoiceTitlesV2").get(0).contains("\"pageNo\":1"));

        Steps.click(info.findViewById(R.id.rtv_add));
        final InvoiceTitleFillinActivity fill = Steps.follow(info, InvoiceTitleFillinActivity.class).get();
        ((EditText) fill.findViewById(R.id.et_invoice_title)).setText("杭州青木");
        final ListView sug = (ListView) fill.findViewById(R.id.lv_title_sug);
        Steps.waitFor(() -> sug.getVisibility() == View.VISIBLE && sug.getAdapter() != null);
        assertTrue(Steps.sent(server, "/myelong/queryInvoiceTitleByNameV2").get(0).contains("杭州青木"));
        // The first suggestion fills the tax number and replaces the typed prefix with the full
        // name that is saved later.
        Steps.tapRow(sug, sug.getAdapter().getItem(0));
        assertEquals("91330100MA2CW45678",
                ((EditText) fill.findViewById(R.id.et_taxpayer_number)).getText().toString());

        Steps.click(fill.findViewById(R.id.rtv_save));
        // Saving first shows a confirmation popup naming the title. The request is only sent after
        // tv_ok is clicked.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(confirm);
        assertTrue(Screens.visibleText(confirm.getContentView()).contains("杭州青木文化传媒有限公司"));
        Steps.click(confirm.getContentView().findViewById(R.id.tv_ok));
        Steps.waitFor(fill::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
        String saved = Steps.sent(server, "/myelong/saveOrUpdateInvoiceTitleV2").get(0);
        // The saved request carries the suggested name, its tax number and an invoiceTitleType of
        // 2.
        assertTrue(saved, saved.contains("\"invoiceTitle\":\"杭州青木文化传媒有限公司\"")
                && saved.contains("\"taxPayerNum\":\"91330100MA2CW45678\"") && saved.contains("\"invoiceTitleType\":2"));
        // Back on the list, the saved title reloads it from page 1.
        shadowOf(info).receiveResult(fill.getIntent(), Activity.RESULT_OK, null);
        Screens.settle(300);
        // The second list query is the reload that the result triggered.
        assertEquals(2, Steps.sent(server, "/myelong/queryInvoiceTitlesV2").size());

        // Picking from the fill-in screens: the chosen title becomes the default and comes back.
        final MyElongGeneralInfoActivity pick = Screens.open(MyElongGeneralInfoActivity.class, new Intent()
                .putExtra("PageType", 1).putExtra("SelectPage", true).putExtra("InvoiceTitleType", 1));
        final View pickRoot = pick.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.visibleText(pickRoot).contains("林小雨"));
        // In select mode the tabs are hidden, and the list query carries the invoiceTitleType
        // extra of 1.
        assertEquals(View.GONE, pick.findViewById(R.id.ll_general_info_tabs).getVisibility());
        List<String> queries = Steps.sent(server, "/myelong/queryInvoiceTitlesV2");
        assertTrue(queries.get(queries.size() - 1).contains("\"invoiceTitleType\":1"));
        ListView list = (ListView) pick.findViewById(R.id.sl_common_invoice_title);
        Object second = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Finds the row whose title id is 502, skipping items of any other type.
            if (item instanceof QueryInvoiceTitleV2 && ((QueryInvoiceTitleV2) item).invoiceTitleId == 502) {
                second = item;
            }
        }
        Steps.tapRow(list, second);
        Steps.waitFor(pick::isFinishing);
        // Picking makes the title the default on the server before the screen finishes.
        assertTrue(Steps.sent(server, "/myelong/saveDefaultInvoiceTitleV2").get(0).contains("\"invoiceTitleId\":502"));
        Intent result = shadowOf(pick).getResultIntent();
        // The result extra is the picked title as JSON, parsed back into QueryInvoiceTitleV2.
        assertEquals("林小雨", JSON.parseObject(result.getStringExtra("result"), QueryInvoiceTitleV2.class).invoiceTitle);
    }
}

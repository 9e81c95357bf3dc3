/*
 * One Robolectric test of the first version of the invoice-title list and its add/edit screen. The
 * invoicetitles fixture is copied into a temporary folder, and the server runs on that copy so the
 * list reply can be rewritten mid-test; member 240000001 is signed in. An empty title is refused
 * in a dialog with no request, and a valid one is posted to addInvoiceTitle with RESULT_OK.
 * Editing the 张三 row opens the form filled in and posts updateInvoiceTitle with id 102. Before
 * each result is handed back the list reply is rewritten, and the reloaded list must match it.
 */
package com.velralio.myelong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velralio.android.myelong.R;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Invoice titles, first version: the signed-in member's list, adding a title and editing one. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleAddEditTest {
    /**
     * A fresh writable folder for each run, deleted afterwards, so rewriting the list reply leaves
     * the shared fixture resources untouched.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listAddAndEditFollowTheReplies() throws Exception {
        InvoiceTitleData.copy("invoicetitles", data.getRoot());
        server = Screens.serve(data.getRoot());
        Screens.signIn("240000001");

        MyElongInvoiceTitleListActivity list = Screens.open(MyElongInvoiceTitleListActivity.class, new Intent());
        final View root = list.getWindow().getDecorView();
        // The rows arrive from the server after the screen opens, so the test waits until 张三
        // appears.
        assertTrue(Screens.await(() -> Screens.withText(root, "张三") != null));
        assertTrue(Screens.visibleText(root).contains("北京星河科技有限公司"));
        // The first recorded request must be the list GET, carrying the member number.
        assertTrue(server.requests().get(0), server.requests().get(0).startsWith("GET /myelong/getInvoiceTitles ")
                && server.requests().get(0).contains("240000001"));

        // Add: an empty title is refused with the screen's own message and nothing is sent.
        // The shared layouts' parts of the later title screens stay hidden here.
        assertFalse(root.findViewById(R.id.tv_submit).isShown());
        root.findViewById(R.id.ok_button).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        MyElongInvoiceTitleAddActivity add = Screens.open(MyElongInvoiceTitleAddActivity.class, addIntent);
        assertFalse(add.findViewById(R.id.et_invoice_title).isShown());
        // The request count is taken before the click, so an unchanged count shows that the empty
        // title sent nothing.
        int sent = server.requests().size();
        add.findViewById(R.id.invoice_button).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleText(refused.getWindow().getDecorView()).contains("请输入个人姓名或公司名称"));
        assertEquals(sent, server.requests().size());
        refused.dismiss();

        ((EditText) add.findViewById(R.id.invoice_title_add)).setText("上海云帆贸易有限公司");
        add.findViewById(R.id.invoice_button).performClick();
        assertTrue(Screens.await(add::isFinishing));
        String addRequest = last(server.requests());
        assertTrue(addRequest, addRequest.startsWith("POST /myelong/addInvoiceTitle ")
                && addRequest.contains("上海云帆贸易有限公司") && addRequest.contains("240000001"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The server now holds three titles; the list reloads and shows them.
        InvoiceTitleData.write(data.getRoot(), "myelong/getInvoiceTitles.json",
                "{\"IsError\":false,\"invoiceTitles\":[{\"id\":\"101\",\"value\":\"北京星河科技有限公司\",\"defTitle\":true},"
                        + "{\"id\":\"102\",\"value\":\"张三\",\"defTitle\":false},"
                        + "{\"id\":\"103\",\"value\":\"上海云帆贸易有限公司\",\"defTitle\":false}]}");
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(Screens.await(() -> Screens.withText(root, "上海云帆贸易有限公司") != null));

        // Edit the second title: the form opens filled in and the change is sent with its id.
        InvoiceTitleData.inRow(root, "张三", R.id.invoice_title_edit).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        MyElongInvoiceTitleAddActivity edit = Screens.open(MyElongInvoiceTitleAddActivity.class, editIntent);
        EditText field = (EditText) edit.findViewById(R.id.invoice_title_add);
        assertEquals("张三", field.getText().toString());
        field.setText("张三丰");
        edit.findViewById(R.id.invoice_button).performClick();
        assertTrue(Screens.await(edit::isFinishing));
        String updateRequest = last(server.requests());
        assertTrue(updateRequest, updateRequest.startsWith("POST /myelong/updateInvoiceTitle ")
                && updateRequest.contains("张三丰") && updateRequest.contains("102"));

        InvoiceTitleData.write(data.getRoot(), "myelong/getInvoiceTitles.json",
                "{\"IsError\":false,\"invoiceTitles\":[{\"id\":\"101\",\"value\":\"北京星河科技有限公司\",\"defTitle\":true},"
                        + "{\"id\":\"102\",\"value\":\"张三丰\",\"defTitle\":false}]}");
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(Screens.await(() -> Screens.withText(root, "张三丰") != null));
        // The second rewrite has no id 103, so the reloaded list must drop 上海云帆贸易有限公司.
        assertFalse(Screens.visibleText(root).contains("上海云帆贸易有限公司"));
    }

    /**
     * Returns the newest recorded request; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}

package com.velralio.myelong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Invoice titles, first version: setting the default and deleting (after confirming) follow the replies. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleDeleteDefaultTest {
    /**
     * A fresh folder for each test, so rewritten replies never carry over into another run.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setDefaultThenDeleteTheDefault() throws Exception {
        File root = data.getRoot();
        // The copy has to exist before the server starts, because the server serves files from
        // this root.
        InvoiceTitleData.copy("invoicetitles", root);
        server = Screens.serve(root);
        Screens.signIn("240000001");

        MyElongInvoiceTitleListActivity list = Screens.open(MyElongInvoiceTitleListActivity.class, new Intent());
        final View screen = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(screen, "张三") != null));

        // Set default on the second title: the request names it, and the list reloads from the server.
        InvoiceTitleData.write(root, "myelong/getInvoiceTitles.json",
                "{\"IsError\":false,\"invoiceTitles\":[{\"id\":\"101\",\"value\":\"北京星河科技有限公司\",\"defTitle\":false},"
                        + "{\"id\":\"102\",\"value\":\"张三\",\"defTitle\":true}]}");
        // The reply is already rewritten before the click, so the reload that follows the default
        // request lists title 102 as default. The radio button is found by walking up from the
        // title's text to its row.
        InvoiceTitleData.inRow(screen, "张三", R.id.invoice_title_radioButton).performClick();
        // Polls until the row's label flips, while the other row falls back to "设为默认".
        assertTrue(Screens.await(() -> "默认抬头".equals(defaultLabel(screen, "张三"))));
        assertEquals("设为默认", defaultLabel(screen, "北京星河科技有限公司"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        List<String> sent = server.requests();
        // The default request is followed by the list reload, so it is the second-to-last recorded
        // request and the reload is the last.
        String def = sent.get(sent.size() - 2);
        assertTrue(def, def.startsWith("POST /myelong/defInvoiceTitleAddress ")
                && def.contains("\"id\":102") && def.contains("\"type\":2"));
        assertTrue(sent.get(sent.size() - 1).startsWith("GET /myelong/getInvoiceTitles "));

        // Delete mode, delete the default title: confirm first, then the row goes and the
        // remaining title becomes the default.
        screen.findViewById(R.id.common_head_ok).performClick();
        // This click happens after the header button put the list into delete mode, and it only
        // opens a confirmation dialog.
        InvoiceTitleData.inRow(screen, "张三", R.id.invoice_title_info_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleText(confirm.getWindow().getDecorView()).contains("确认删除？"));
        // Requests are counted before confirming, so the delete and the default that follows it
        // can be read at fixed offsets whatever came earlier.
        int before = server.requests().size();
        Screens.withText(confirm.getWindow().getDecorView(), "确定").performClick();
        // The reply left after deletion holds only title 101, marked default, and the await below
        // waits for the list to show exactly that.
        InvoiceTitleData.write(root, "myelong/getInvoiceTitles.json",
                "{\"IsError\":false,\"invoiceTitles\":[{\"id\":\"101\",\"value\":\"北京星河科技有限公司\",\"defTitle\":true}]}");
        assertTrue(Screens.await(() -> Screens.withText(screen, "张三") == null
                && "默认抬头".equals(defaultLabel(screen, "北京星河科技有限公司"))));
        sent = server.requests();
        // The delete request comes first and carries the id as the string "102". The next request
        // makes 101 the default, with a numeric id.
        assertTrue(sent.get(before), sent.get(before).startsWith("POST /myelong/deleteInvoiceTitle ")
                && sent.get(before).contains("\"titleId\":\"102\""));
        assertTrue(sent.get(before + 1), sent.get(before + 1).startsWith("POST /myelong/defInvoiceTitleAddress ")
                && sent.get(before + 1).contains("\"id\":101"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns null when the row or its label is absent, so an await condition keeps polling
     * instead of throwing.
     */
    private static String defaultLabel(View screen, String title) {
        View label = InvoiceTitleData.inRow(screen, title, R.id.invoice_title_def);
        return label == null ? null : ((TextView) label).getText().toString();
    }
}

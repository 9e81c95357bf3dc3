/*
 * Runs the add and list screens against the "invoicetitles-errors" resource folder, where the
 * replies are errors. Adding a title shows the server's limit message in a dialog and leaves the
 * add screen open. Opening the list with a timed-out session starts the sign-in screen and signs
 * the user out.
 */
package com.velralio.myelong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Invoice titles, first version: an error reply shows its message; a timed-out session opens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleErrorsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void errorMessageShownAndSessionTimeoutSignsInAgain() throws Exception {
        // The copy must be in place before serve, which reads its replies from this root.
        InvoiceTitleData.copy("invoicetitles-errors", data.getRoot());
        server = Screens.serve(data.getRoot());
        Screens.signIn("240000001");

        Intent addIntent = new Intent().putExtra("invoiceTitleMode", 1);
        final MyElongInvoiceTitleAddActivity add = Screens.open(MyElongInvoiceTitleAddActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.invoice_title_add)).setText("上海云帆贸易有限公司");
        add.findViewById(R.id.invoice_button).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains("发票抬头最多保存10个")));
        // An error reply must not finish the add screen.
        assertFalse(add.isFinishing());

        MyElongInvoiceTitleListActivity list = Screens.open(MyElongInvoiceTitleListActivity.class, new Intent());
        // peek only checks that a start is pending, and get then takes that intent to inspect it.
        assertTrue(Screens.await(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent signIn = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The timed-out reply clears the signed-in state as well as opening sign-in.
        assertFalse(User.getInstance().isLogin());
    }
}

/*
 * Drives the real-name form AuthFillActivity through submit(), which types the name and id, taps
 * confirm and reads the first line of any dialog then showing. The first test serves a folder
 * whose certification reply is a mismatch. There the three local checks must fail without any
 * request, and only the well-formed id reaches /user/certification with the expected fields. The
 * second test serves a successful reply and opens the profile editor beforehand, so that what the
 * state page passes to it can be checked.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.UserHomePageInfoEditActivity;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.auth.AuthStateActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Real-name authentication — the form's checks, a mismatch, and the state page that tells the open screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void formChecksNameAndIdAndReportsAMismatch() {
        server = Screens.serve(new File("src/test/resources/account/auth-failed"));
        Screens.signIn("190000000001");
        AuthFillActivity fill = Screens.open(AuthFillActivity.class, new Intent());
        View root = fill.getWindow().getDecorView();

        // The empty name is reported first, then the empty id, then the malformed id; none of them
        // sends a request.
        assertEquals("请输入姓名", submit(fill, root, "", ""));
        assertEquals("请输入身份证号", submit(fill, root, "林晓", ""));
        assertEquals("身份证号格式不正确", submit(fill, root, "林晓", "330106199005181234"));
        // An empty result means no certification request was logged at all, so all three checks
        // happen on the device.
        assertEquals("", Account.requests(server, "/user/certification"));

        assertEquals("姓名和身份证号不匹配", submit(fill, root, "林晓", "330106199005181236"));
        String sent = Account.requests(server, "/user/certification");
        // The logged lines are the assertion message, so a failing field check shows what was
        // actually sent.
        assertTrue(sent, sent.contains("\"idNumber\":\"330106199005181236\"") && sent.contains("\"name\":\"林晓\"")
                && sent.contains("\"authType\":1") && sent.contains("\"auth_mode\":64"));
    }

    @Test
    public void successOpensTheStatePageWhichTellsTheProfileEditor() {
        server = Screens.serve(new File("src/test/resources/account/auth-ok"));
        Screens.signIn("190000000001");
        // Opened first and left open, because the last assertion reads its auth description after
        // the state page has run.
        UserHomePageInfoEditActivity editor = Screens.open(UserHomePageInfoEditActivity.class, new Intent());

        AuthFillActivity fill = Screens.open(AuthFillActivity.class, new Intent());
        submit(fill, fill.getWindow().getDecorView(), "林晓", "330106199005181236");
        Intent state = shadowOf(fill).getNextStartedActivity();
        assertEquals(AuthStateActivity.class.getName(), state.getComponent().getClassName());
        // The form finishes itself once it has started the state page.
        assertTrue(fill.isFinishing());

        AuthStateActivity page = Screens.open(AuthStateActivity.class, state);
        View root = page.getWindow().getDecorView();
        assertNotNull(Screens.withText(root, "已认证"));
        assertNotNull(Screens.withText(root, "*晓"));
        // The id comes back masked: the first six and last six digits stay, with six stars in
        // between, 18 characters in all.
        assertNotNull(Screens.withText(root, "330106******181236"));
        assertEquals("*晓", ((TextView) editor.findViewById(R.id.tv_auth_desc)).getText().toString());
    }

    /** Fills the form, confirms, and returns the message the form then shows ("" when none). */
    private static String submit(AuthFillActivity fill, View root, String name, String id) {
        Account.type(root, 0, name);
        Account.type(root, 1, id);
        Account.tapView(fill.findViewById(R.id.tv_auth_confirm));
        // Lets the confirm handler and any reply run before the dialog is looked for.
        Screens.settle(300);
        View dialog = Account.dialog();
        // Null means no dialog is showing, either none was opened or the latest was dismissed.
        if (dialog == null) {
            return "";
        }
        String text = Screens.visibleText(dialog);
        // Only the first line is compared, which holds the message; anything below it is dropped.
        return text.split("\n")[0];
    }
}

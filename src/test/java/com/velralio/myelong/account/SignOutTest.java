/*
 * Robolectric test of signing out from SettingActivity on the logout fixture. It signs in, writes
 * two default preference keys and registers a local receiver that records the action of each
 * logout broadcast. It then taps 退出登录, confirms the dialog and waits, and checks that the session
 * ended and the logoutTicket POST was sent with ticketType -1. It also checks that both keys hold
 * reset values, that exactly one broadcast arrived and that the settings screen is finishing.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velralio.myelong.activity.SettingActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Signing out from the settings — confirm, logoutTicket, the session and saved keys gone, the logout broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmedSignOutEndsTheSession() {
        server = Screens.serve(new File("src/test/resources/account/logout"));
        Screens.signIn("190000000001");
        assertTrue(User.getInstance().isLogin());
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("login.reset.pwd.phone", "13800000001").putInt("canCommentHotelInfos", 2).commit();
        // Declared final so the anonymous receiver can add to it.
        final List<String> broadcasts = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("com.dp.elong.broadcast.action.logout"));

        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        Account.tap(settings.getWindow().getDecorView(), "退出登录");
        View confirm = Account.dialog();
        assertNotNull(Screens.withText(confirm, "确定退出？"));
        Account.tap(confirm, "确定");
        Screens.settle(300);

        assertFalse(User.getInstance().isLogin());
        assertTrue(server.requests().toString().contains("POST /user/logoutTicket - {\"ticketType\":-1}"));
        // The read defaults null and -1 would show a removed key; the expected "" and 0 mean both
        // keys were overwritten with reset values.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("login.reset.pwd.phone", null));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("canCommentHotelInfos", -1));
        // Exactly one: a second logout broadcast would fail the test.
        assertEquals(1, broadcasts.size());
        assertTrue(settings.isFinishing());
    }
}

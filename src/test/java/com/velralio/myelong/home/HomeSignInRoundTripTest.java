package com.velralio.myelong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Signed-out home → login button → sign-in stand-in → back on a signed-in home with the member's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeSignInRoundTripTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test starts with a new request log.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/home"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginButtonSignsInAndTheHomeLoadsTheMember() {
        ActivityController<UserCenterActivity> home = Robolectric.buildActivity(UserCenterActivity.class).setup();
        Screens.settle(300);
        final View root = home.get().getWindow().getDecorView();
        // Advances the main looper by one second of virtual time, so tasks posted while the home
        // was set up run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.withText(root, "登录/注册").performClick();
        // Under Robolectric the click only records the intent and starts nothing, so the login
        // screen is built by hand from this intent below.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Pause and stop put the home in the background while the login screen runs; restart and
        // resume below bring it back in the order the lifecycle needs.
        home.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View form = login.getWindow().getDecorView();
        Screens.first(form, EditText.class).setText("190000000001");
        Screens.first(form, Button.class).performClick();
        // The login result is never passed back to the home, so the home has to reach its
        // signed-in state on its own when it restarts.
        assertTrue(login.isFinishing());

        home.restart().resume();
        // Polls because the member labels appear only after the home's requests made on resume
        // have been answered.
        assertTrue(Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.withText(root, "金卡会员") != null && Screens.withText(root, "1万+") != null;
            }
        }));
        assertNull(Screens.withText(root, "登录/注册"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_login_layout).getVisibility());
        boolean wallet = false;
        // Each entry is one logged request; the |= keeps the flag true once any line matches, so
        // the order of requests does not matter.
        for (String line : server.requests()) {
            wallet |= line.contains("/myelong/getMyWalletInfo") && line.contains("190000000001");
        }
        assertTrue(wallet);
    }
}

package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velralio.myelong.activity.MyElongWeiXinTrustPayTransitionalActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Password-free WeChat pay needs WeChat; without it the screen cancels and asks nothing. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinTrustPayTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh server fed from stubs/data, and tearDown stops it.
        server = Screens.serve(new File("stubs/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutWeChatTheScreenReturnsCanceledWithoutSigning() {
        Screens.signIn("190000000001");
        Activity pay = Screens.open(MyElongWeiXinTrustPayTransitionalActivity.class, new Intent());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        // Empty request lists show that the screen stopped before any contract call reached the
        // server.
        assertTrue(Wallet.requests(server, "signContractForWeChatTrustPay").isEmpty());
        assertTrue(Wallet.requests(server, "queryContractForWeChatTrustPay").isEmpty());
    }
}

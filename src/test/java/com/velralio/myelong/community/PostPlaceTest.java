/*
 * Checks the place picker for a new post. With fine location granted and a signed-in card, the
 * screen lists the card's recent hotel order, a nearby address and a "don't show" choice. Picking
 * the hotel row finishes the screen with RESULT_OK and a selectAddress JSON string. That string
 * joins order and hotel numbers from the server with the city passed in as cityName.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMatePostFillInAddressActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Where the post is — a recent hotel order, a nearby place or "don't show"; returns selectAddress. */
@RunWith(RobolectricTestRunner.class)
public class PostPlaceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/community/place"));
        // Granting location before the screen opens lets it look up nearby places, which supplies
        // the street address the test waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recentHotelOrderAndNearbyPlaceAreOfferedAndTheOrderIsReturned() {
        Screens.signIn("190000000001");
        FriendMatePostFillInAddressActivity place = Screens.open(FriendMatePostFillInAddressActivity.class,
                new Intent().putExtra("cityName", "北京"));
        final View root = place.getWindow().getDecorView();
        // Both sources load separately, so the wait lasts until the hotel order and the nearby
        // address are both shown.
        assertTrue(Screens.await(() -> Screens.withText(root, "钟山商务酒店") != null
                && Screens.withText(root, "东长安街1号") != null));
        assertNotNull(Screens.withText(root, "不显示位置"));
        boolean asked = false;
        // The order list request must name the signed-in card; any matching request line sets the
        // flag.
        for (String line : server.requests()) {
            asked |= line.startsWith("POST /mtools/getValidHotelOrderList") && line.contains("190000000001");
        }
        assertTrue(asked);

        ((View) Screens.withText(root, "钟山商务酒店").getParent()).performClick();
        assertTrue(place.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
        JSONObject chosen = JSONObject.parseObject(shadowOf(place).getResultIntent().getStringExtra("selectAddress"));
        assertEquals("8800001", chosen.getString("orderNo"));
        assertEquals("钟山商务酒店", chosen.getString("postPlace"));
        assertEquals("40101001", chosen.getString("hotelNo"));
        // postCity comes from the cityName extra, not from the hotel data.
        assertEquals("北京", chosen.getString("postCity"));
    }
}

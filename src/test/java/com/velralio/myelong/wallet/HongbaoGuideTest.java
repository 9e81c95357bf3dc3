/*
 * Checks the red packet guide screen. On open it sends a hotel list query for the city named by
 * the myelong.city system property. Its button starts the red packet hotel list through
 * OtherModuleActivity with a search for that city. A second test checks that
 * HotelSearchParam.clone gives the copy dates that can move without moving the original's.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.Utils;
import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.HongbaoInstructionActivity;
import com.velralio.myelong.entity.others.HotelSearchParam;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

/** The red packet guide counts the hotels taking red packets from the hotel-list reply and searches the located city. */
@RunWith(RobolectricTestRunner.class)
public class HongbaoGuideTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/hongbao-guide"));
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so the city set in a test is cleared here
        // rather than left for later tests.
        System.clearProperty("myelong.city");
        server.stop();
    }

    @Test
    public void withHotelsTakingRedPacketsTheButtonOpensThatHotelList() {
        Screens.signIn("190000000001");
        // Set before open, because the query is read from the log right after open returns.
        System.setProperty("myelong.city", "成都市");
        Activity guide = Screens.open(HongbaoInstructionActivity.class,
                new Intent().putExtra("activatedHotelBonusAmt", 20d));
        String sent = Wallet.requests(server, "hotelListV4").get(0);
        // The body must hold that filter value and the city name. Matching 成都 passes whether or
        // not the 市 suffix of the property is kept.
        assertTrue(sent, sent.contains("\"MutilpleFilter\":5556") && sent.contains("成都"));
        Wallet.tap(guide.findViewById(R.id.aw_goto_order));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.velralio.hotel.activity.HotelHongBaoListActivity", next.getStringExtra(OtherModuleActivity.EXTRA_SCREEN));
        String cityId = Utils.retriveCityIdByCityName(guide, "成都");
        // The id must be a real lookup result: not empty and not 0101.
        assertTrue(cityId, !cityId.isEmpty() && !"0101".equals(cityId));
        // The search goes as JSON text, and its CityID must be that id as a string.
        assertTrue(next.getStringExtra("HotelSearchParam"), next.getStringExtra("HotelSearchParam").contains("\"CityID\":\"" + cityId + "\""));
    }

    @Test
    public void shiftingTheDatesOfACopiedSearchLeavesTheOriginalsDates() {
        HotelSearchParam search = new HotelSearchParam();
        String checkIn = search.getCheckInDate();
        String checkOut = search.getCheckOutDate();
        HotelSearchParam copy = search.clone();
        // The copy's Calendar fields are shifted directly. If clone shared those Calendar objects,
        // the original's dates would move three days as well.
        copy.CheckInDate.add(Calendar.DATE, 3);
        copy.CheckOutDate.add(Calendar.DATE, 3);
        assertEquals(checkIn, search.getCheckInDate());
        assertEquals(checkOut, search.getCheckOutDate());
    }
}

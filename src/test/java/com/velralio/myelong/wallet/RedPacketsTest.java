/*
 * Tests the new red packet screen. It is reached from the wallet home, shows counts in its status
 * labels and filters the list by status and by business. Each packet's use button starts a
 * different screen by business. The status and business dropdowns both fill one choice list, and
 * the test moves through them by position or by label. A last test opens a packet's introduction
 * from a record built in the test.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashHomeActivity;
import com.velralio.myelong.activity.MyElongRedPacketsActivity;
import com.velralio.myelong.activity.MyElongRedPacketsIntroduceActivity;
import com.velralio.myelong.entity.RPRecordNew;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Red packets by status and business, the activity entry, and "use" to the right search. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/redpackets"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void packetsAreFilteredWithCountsAndATrainPacketOpensTrainSearch() {
        Screens.signIn("190000000001");
        Activity wallet = Screens.open(MyElongCashHomeActivity.class, new Intent());
        Wallet.tap(wallet.findViewById(R.id.user_center_red_packet_rl));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyElongRedPacketsActivity.class.getName(), next.getComponent().getClassName());
        final Activity packets = Screens.open(MyElongRedPacketsActivity.class, next);
        final View root = packets.getWindow().getDecorView();
        // The usable count is in the status label: three.
        assertTrue(Screens.await(() -> Screens.withText(root, "可使用(3)") != null));
        final ListView rows = (ListView) packets.findViewById(R.id.red_packets_listview);
        // The list holds just the three usable packets, so the used hotel cashback packet is
        // absent.
        assertEquals(3, Wallet.rowCount(rows));
        String shown = Wallet.rowsText(rows);
        assertTrue(shown, shown.contains("火车票立减红包") && shown.contains("机票红包") && !shown.contains("酒店返现红包"));
        // The floating activity entry shows.
        assertEquals(View.VISIBLE, packets.findViewById(R.id.floatAdvView).getVisibility());
        // The activity query carries the member's card number.
        assertTrue(Wallet.requests(server, "showActivity").get(0).contains("190000000001"));

        // Status: used packets.
        Wallet.tap(packets.findViewById(R.id.fl_red_packets_use_type));
        // Both dropdowns fill this same choice list, so the one reference serves the business
        // filter below too.
        ListView choices = (ListView) packets.findViewById(R.id.tab_expand_listview);
        // A status with zero packets is still listed.
        assertTrue(Wallet.rowsText(choices), Wallet.rowsText(choices).contains("已过期(0)"));
        // Row 1 is the used status, which holds one packet.
        Wallet.tapRow(choices, 1);
        assertNotNull(Screens.withText(root, "已使用(1)"));
        assertEquals(1, Wallet.rowCount(rows));
        assertTrue(Wallet.rowsText(rows).contains("酒店返现红包"));

        // Back to usable ones: an international hotel packet opens the hotel search and nothing else.
        Wallet.tap(packets.findViewById(R.id.fl_red_packets_use_type));
        // Row 0 brings back the usable packets before filtering by business.
        Wallet.tapRow(choices, 0);
        Wallet.tap(packets.findViewById(R.id.fl_red_packets_business_type));
        // The business row is found by its label with indexOf, not by a fixed position.
        Wallet.tapRow(choices, indexOf(choices, "国际酒店"));
        Wallet.tap(row(rows, "国际酒店红包").findViewById(R.id.tv_use));
        next = shadowOf(packets).getNextStartedActivity();
        assertEquals("com.velralio.hotel.activity.HotelSearchActivity", next.getStringExtra(OtherModuleActivity.EXTRA_SCREEN));
        // Null here means the use tap started nothing after the hotel search.
        assertNull(shadowOf(packets).getNextStartedActivity());

        // Only train packets.
        Wallet.tap(packets.findViewById(R.id.fl_red_packets_business_type));
        // The business choices include domestic hotels.
        assertTrue(Wallet.rowsText(choices).contains("国内酒店"));
        Wallet.tapRow(choices, indexOf(choices, "火车票"));
        assertEquals(1, Wallet.rowCount(rows));
        assertTrue(Wallet.rowsText(rows).contains("火车票立减红包"));
        Wallet.tap(row(rows, "火车票立减红包").findViewById(R.id.tv_use));
        next = shadowOf(packets).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.velralio.railway.activity.RailwaySearchActicvity", next.getStringExtra(OtherModuleActivity.EXTRA_SCREEN));
        // Unlike the hotel packet, using the train packet also finishes this screen.
        assertTrue(packets.isFinishing());
    }

    @Test
    public void aDiscountPacketWithoutBusinessTypesOpensItsIntroduction() {
        Screens.signIn("190000000001");
        // A record with type 1, face value 85, status 1 and no business types is built in the test
        // and passed as the record extra. The introduction must then show 85 followed by 折.
        RPRecordNew record = new RPRecordNew();
        record.hongbaoType = 1;
        record.faceValue = 85;
        record.status = 1;
        Activity intro = Screens.open(MyElongRedPacketsIntroduceActivity.class, new Intent().putExtra("record", record));
        assertTrue(Screens.visibleText(intro.getWindow().getDecorView()).contains("85折"));
    }

    /**
     * Searches only the laid-out children, so a row scrolled off screen is not found. Returns the
     * first child holding the text and fails with that text when none does.
     */
    private static View row(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Reads the adapter and compares String.valueOf of each item with the text exactly. The first
     * match wins, and the test fails with the text when there is none.
     */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(text);
    }
}

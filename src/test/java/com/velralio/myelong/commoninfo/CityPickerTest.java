/*
 * Checks the city picker against commoninfo/cities. Hot cities come from /mtools/contentResource
 * and fill a grid in the list's header, above the lettered list of shipped city data. Tapping a
 * city finishes the picker and returns its name in the "city" extra. A second open the same day
 * takes the hot cities from the saved list, without a second request.
 */
package com.velralio.myelong.commoninfo;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.CitySelectActivity;
import com.velralio.entity.CityInfo;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The city picker: hot cities from the back end over the A-Z list of the shipped city data. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/commoninfo/cities"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hotCitiesAndTheLetterListReturnTheTappedCity() {
        CitySelectActivity cities = Screens.open(CitySelectActivity.class, new Intent());
        final View root = cities.getWindow().getDecorView();
        final ListView list = (ListView) cities.findViewById(R.id.city_select_list);
        // Waits for the header to be attached and for the adapter to hold more than one item.
        Steps.waitFor(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() > 1);
        // The hot cities arrive after the A-Z list: scroll up to them.
        list.setSelection(0);
        Steps.waitFor(() -> Screens.visibleText(root).contains("杭州") && Screens.visibleText(root).contains("成都"));
        // The grid's text lists each hot city followed by a newline, in the order Beijing,
        // Shanghai, Hangzhou.
        assertEquals("北京\n上海\n杭州\n", Screens.visibleText(Screens.first(root, GridView.class)));
        assertTrue(Steps.sent(server, "/mtools/contentResource").get(0).contains("CityCommend"));

        CityInfo xian = null;
        // Scans every adapter item and keeps the last CityInfo named 西安. Items of any other type
        // are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CityInfo && "西安".equals(((CityInfo) item).getName())) {
                xian = (CityInfo) item;
            }
        }
        assertNotNull(xian);
        Steps.tapRow(list, xian);
        assertTrue(cities.isFinishing());
        assertEquals("西安", shadowOf(cities).getResultIntent().getStringExtra("city"));

        // A hot city, on the next visit the same day from the saved list.
        CitySelectActivity again = Screens.open(CitySelectActivity.class, new Intent());
        final View againRoot = again.getWindow().getDecorView();
        // The grid appears here with no new request, which the count at the end confirms.
        Steps.waitFor(() -> Screens.first(againRoot, GridView.class) != null);
        GridView hot = Screens.first(againRoot, GridView.class);
        // Position 2 is the third cell, 杭州 in the order checked above.
        hot.performItemClick(null, 2, 2);
        assertEquals("杭州", shadowOf(again).getResultIntent().getStringExtra("city"));
        // Still one contentResource request across both opens.
        assertEquals(1, Steps.sent(server, "/mtools/contentResource").size());
    }
}

/*
 * Checks the first-run guide from both sides. The first open shows four gallery pages, and only a
 * tap on the last page (index 3) starts the home screen, passing cityName through and finishing
 * the guide. A second open within the same test finishes at once and goes straight to the home
 * screen, so the first-run mark must survive between the two opens.
 */
package com.velralio.myelong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.friend.FriendMateGuidActivity;
import com.velralio.myelong.activity.friend.FriendMateHomeActivity;
import com.velralio.myelong.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide — four pages, the last opens the home; skipped after the first time. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void fourPagesTheLastOpensTheHomeAndNextTimeTheGuideIsSkipped() {
        // The same intent is reused for both opens, so the cityName check on the first home intent
        // covers the value passed through the guide.
        Intent start = new Intent().putExtra("cityName", "北京");
        FriendMateGuidActivity guide = Screens.open(FriendMateGuidActivity.class, start);
        assertFalse(guide.isFinishing());
        Gallery pages = (Gallery) guide.findViewById(R.id.friend_mate_guid_image);
        assertEquals(4, pages.getAdapter().getCount());
        // Index 2 is the third of four pages, so tapping it must start nothing.
        shadowOf(pages).performItemClick(2);
        assertNull(shadowOf(guide).getNextStartedActivity());
        shadowOf(pages).performItemClick(3);
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(FriendMateHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("北京", home.getStringExtra("cityName"));
        assertTrue(guide.isFinishing());

        // No state is reset between the opens, so the mark left by the first pass is what makes
        // this guide finish immediately.
        FriendMateGuidActivity again = Screens.open(FriendMateGuidActivity.class, start);
        assertTrue(again.isFinishing());
        home = shadowOf(again).getNextStartedActivity();
        assertEquals(FriendMateHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}

/*
 * Opens the settings screen twice to check that switch state survives. The image switch is stored
 * in default shared preferences under "hotel.image.enabled" and read back on the next open. The
 * push switch turns push on and off through PushManager and is shown from it again. On a fresh
 * app, images start off and push starts on.
 */
package com.velralio.myelong.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.igexin.sdk.PushManager;
import com.velralio.android.myelong.R;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System settings: the show-images switch is kept and shown again; the push switch turns push off and on. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    @Test
    public void switchesAreKeptAndPushFollows() {
        MyElongSystemSettingActivity screen = Screens.open(MyElongSystemSettingActivity.class, new Intent());
        Switch images = (Switch) screen.findViewById(R.id.setting_is_show_image_switchBtn);
        Switch push = (Switch) screen.findViewById(R.id.setting_push_switchBtn);
        assertFalse(images.isChecked());
        assertTrue(push.isChecked());

        // Each click flips its switch once, so images go on and push goes off.
        images.performClick();
        push.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("hotel.image.enabled", false));
        assertFalse(PushManager.getInstance().isPushTurnedOn(screen));
        // The first screen is finished so that the second open builds its switches from the stored
        // state alone.
        screen.finish();

        MyElongSystemSettingActivity again = Screens.open(MyElongSystemSettingActivity.class, new Intent());
        images = (Switch) again.findViewById(R.id.setting_is_show_image_switchBtn);
        push = (Switch) again.findViewById(R.id.setting_push_switchBtn);
        assertTrue(images.isChecked());
        assertFalse(push.isChecked());

        // Flipping push back on must reach PushManager again.
        push.performClick();
        assertTrue(PushManager.getInstance().isPushTurnedOn(again));
    }
}

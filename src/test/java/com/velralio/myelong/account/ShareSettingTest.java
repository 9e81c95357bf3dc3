/*
 * One test opens ShareSettingActivity with an empty intent, without a server or a sign-in, checks
 * the title and the WeChat and Sina Weibo labels, clicks each Switch once and expects both to be
 * checked afterwards.
 */
package com.velralio.myelong.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.ShareSettingActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.ui.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share settings open (the host opens them by name) with their two platform switches. */
@RunWith(RobolectricTestRunner.class)
public class ShareSettingTest {

    @Test
    public void opensWithTheTwoSwitches() {
        ShareSettingActivity screen = Screens.open(ShareSettingActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        assertNotNull(Screens.withText(root, "分享设置"));
        assertNotNull(Screens.withText(root, "微信"));
        assertNotNull(Screens.withText(root, "新浪微博"));
        Switch weixin = (Switch) screen.findViewById(R.id.switch_weixin);
        Switch sina = (Switch) screen.findViewById(R.id.switch_sina);
        weixin.performClick();
        sina.performClick();
        assertTrue(weixin.isChecked() && sina.isChecked());
    }
}

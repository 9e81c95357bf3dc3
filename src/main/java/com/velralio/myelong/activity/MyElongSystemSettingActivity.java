/*
 * Settings screen with two switches. One stores a boolean under "hotel.image.enabled" in the
 * preferences from getPrefrences and records the change with MVTTools. The other turns PushManager
 * push on or off and reports the change to MobclickAgent.
 */
package com.velralio.myelong.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.ui.Switch;
import com.velralio.utils.MVTTools;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

public class MyElongSystemSettingActivity extends BaseVolleyActivity<IResponse<?>> implements CompoundButton.OnCheckedChangeListener {
	private Switch setting_switchBtn, setting_push_switchBtn;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_setting_system);
		MVTTools.recordShowEvent("userSystemSettingPage");
		setHeader("系统设置");
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		setting_switchBtn = (Switch) findViewById(R.id.setting_is_show_image_switchBtn);
		setting_push_switchBtn = (Switch) findViewById(R.id.setting_push_switchBtn);
	}

	private void initData() {
		// Both switches get their state before any listener is attached, so these setChecked calls
		// cannot reach onCheckedChanged or record an event.
		boolean switchBtn = getPrefrences().getBoolean("hotel.image.enabled", false);
		setting_switchBtn.setChecked(switchBtn);
		// Push state is read from PushManager on each visit rather than stored by this screen, so
		// the switch shows the push service's current state.
		setting_push_switchBtn.setChecked(PushManager.getInstance().isPushTurnedOn(getApplicationContext()));
		setting_push_switchBtn.setOnCheckedChangeListener(this);
	}

	private void initEvent() {
		setting_switchBtn.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_is_show_image_switchBtn:
			SharedPreferences.Editor editor = getPrefrences().edit();
			editor.putBoolean("hotel.image.enabled", isChecked);
			// apply writes the preference in the background, while the in-memory preferences hold
			// the new value straight away.
			editor.apply();
			MVTTools.recordClickEvent("opensavedata",isChecked?"opensavedata":"closesavedata");
			break;
		case R.id.setting_push_switchBtn:
			if (isChecked) {
				PushManager.getInstance().turnOnPush(getApplicationContext());
				MobclickAgent.onEvent(this,
						"Push_Switch_Open");
			} else {
				PushManager.getInstance().turnOffPush(getApplicationContext());
				MobclickAgent.onEvent(this,
						"Push_Switch_Close");
			}
		default:
			break;
		}
	}

}

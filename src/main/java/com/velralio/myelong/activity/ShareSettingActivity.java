/*
 * Shows a share settings screen with two switches. Their changes reach onCheckedChanged, which has
 * only a default branch, so toggling a switch changes no state here.
 */
package com.velralio.myelong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.ui.Switch;

public class ShareSettingActivity extends BaseVolleyActivity<IResponse<?>> implements CompoundButton.OnCheckedChangeListener {
	private final String TAG = "SettingActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.share_setting_about);
	}

	@Override
	protected void initContentView() {
		// The layout must be set before the two switches are looked up, and both ids must exist in
		// this layout.
		setContentView(R.layout.share_setting_about);
		Switch switch_weixin = (Switch)findViewById(R.id.switch_weixin);
		switch_weixin.setOnCheckedChangeListener(this);
		Switch switch_sina = (Switch)findViewById(R.id.switch_sina);
		switch_sina.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}

	@Override
	public void preFinish() {
		super.preFinish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch has no case for either switch id, so every change falls into default and does
		// nothing.
		int viewId = buttonView.getId();
		switch (viewId) {
		default:
			break;
		}
	}
}

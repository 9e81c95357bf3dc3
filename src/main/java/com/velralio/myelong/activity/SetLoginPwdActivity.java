/*
 * Screen offering two ways to set a login password: the change-password screen for users who know
 * their current password, or the forgot-password screen that works from an SMS code.
 * initContentView sets the layout and header and wires both rows to onClick, which routes by view
 * id.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.view.View;

import com.velralio.activity.myelong.MyElongChangePassword;
import com.velralio.activity.others.LoginForgetPasswordNewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

public class SetLoginPwdActivity extends BaseVolleyActivity<IResponse<?>> {

	protected void initContentView() {
		setContentView(R.layout.activity_set_login_pwd);
		setHeader("设置登录密码");
		initEvent();
	}

	private void initEvent() {
		findViewById(R.id.rl_use_old_pwd).setOnClickListener(this);
		findViewById(R.id.rl_use_sms_code).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps while the window is locked, before the base handler sees them.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);

		switch (v.getId()) {
		case R.id.rl_use_old_pwd: // 已有登录密码
			Intent intent = new Intent(
					SetLoginPwdActivity.this,
					MyElongChangePassword.class);
			startActivity(intent);
			break;

		case R.id.rl_use_sms_code: // 短信验证码设置
			Intent smsSetPwdIntent = new Intent(SetLoginPwdActivity.this,
					LoginForgetPasswordNewActivity.class);
			startActivity(smsSetPwdIntent);

			break;
		}
	}
}

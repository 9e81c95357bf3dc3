package com.velralio.myelong.activity.auth;

import android.content.Intent;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.utils.MyElongUtils;

/**
 * The real-name authentication state: the name, the masked ID number and whether the
 * authentication is done or still being checked. Opened right after the form (AuthFillActivity)
 * it tells the open screens of the new state through the "com.velralio.myelong.auth" broadcast
 * (AuthBroadcast).
 */
public class AuthStateActivity extends BaseVolleyActivity<IResponse<?>> {
	public static final String ACTION_AUTH = "com.velralio.myelong.auth";

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_auth_state);
		setHeader(R.string.auth_account);

		Intent intent = getIntent();
		String name = intent.getStringExtra("bundle_auth_name_key");
		String idNumber = intent.getStringExtra("bundle_auth_id_key");
		int state = intent.getIntExtra("bundle_auth_state_key", -1);

		((TextView) findViewById(R.id.tv_auth_state)).setText(
				state == CertifiValiType.VALI_SUCCESS.getValue() ? "已认证" : "认证中");
		((TextView) findViewById(R.id.tv_auth_state_name)).setText(MyElongUtils.nameHide(name));
		((TextView) findViewById(R.id.tv_auth_state_id)).setText(MyElongUtils.cerdMiddleHide(idNumber));

		if (intent.getBooleanExtra("bundle_auth_from_key", false)) {
			Intent authIntent = new Intent(ACTION_AUTH);
			authIntent.setPackage(getPackageName());
			authIntent.putExtra("bundle_auth_name_key", name);
			authIntent.putExtra("bundle_auth_state_key", state);
			sendBroadcast(authIntent);
		}
	}
}

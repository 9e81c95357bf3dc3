/*
 * Gives ActivityHostFragment an intent built by Mantis.getPluginIntent from the package and action
 * of a RouteConfig entry, with "isfromusercenter" set to true, while getActivityClass returns
 * null.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.mantis.Mantis;

public class MyelongTransferFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return null;
	}

	@Override
	protected Intent getActivityIntent() {
		Intent intent = null;
		// If building the intent or adding the extra throws, the stack trace is printed and null
		// is returned.
		try {
			intent = Mantis.getPluginIntent(getActivity(),RouteConfig.HotelMyTransferentialOrderActivity.getPackageName(), RouteConfig.HotelMyTransferentialOrderActivity.getAction());
			intent.putExtra("isfromusercenter", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

}

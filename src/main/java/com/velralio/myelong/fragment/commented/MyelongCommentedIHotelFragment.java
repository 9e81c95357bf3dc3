/*
 * Supplies ActivityHostFragment with an intent for the global hotel comment list activity,
 * resolved through Mantis as a plugin and marked with isfromusercenter true; getActivityClass
 * returns null, so that intent is the only target this fragment names.
 */
package com.velralio.myelong.fragment.commented;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.mantis.Mantis;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.fragment.ActivityHostFragment;

public class MyelongCommentedIHotelFragment extends ActivityHostFragment {

	public MyelongCommentedIHotelFragment() {
		super();
	}

	@Override
	protected Intent getActivityIntent() {
		Intent intent = null;
		try {
			intent = Mantis.getPluginIntent(getActivity(), ActivityConfig.GlobalHotelUserMyCommentListActivity.getPackageName(),
					ActivityConfig.GlobalHotelUserMyCommentListActivity.getActivityName());
			intent.putExtra("isfromusercenter", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	@Override
    protected Class<? extends Activity> getActivityClass() {
        return null;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

}

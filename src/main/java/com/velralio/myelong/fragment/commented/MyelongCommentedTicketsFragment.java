/*
 * Supplies the host fragment with an intent for the plugin ticket comment activity, which Mantis
 * looks up by package and activity name.
 */
package com.velralio.myelong.fragment.commented;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.mantis.Mantis;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.fragment.ActivityHostFragment;

public class MyelongCommentedTicketsFragment extends ActivityHostFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected Intent getActivityIntent() {
		// Any exception from the lookup is printed, and the method then returns null.
		try {
			return Mantis.getPluginIntent(getActivity(), ActivityConfig.TicketMyCommentActivity.getPackageName(),
					ActivityConfig.TicketMyCommentActivity.getActivityName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Class<? extends Activity> getActivityClass() {
		// No local class is given; only the plugin intent names the activity.
		return null;
	}

}

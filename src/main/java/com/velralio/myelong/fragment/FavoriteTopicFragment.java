/*
 * Gives the parent host fragment the topic favorites activity class and a Mantis plugin intent for
 * it, flagged with a fromUserCenter extra.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.mantis.Mantis;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.activity.FavoriteTopicActivity;

public class FavoriteTopicFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return FavoriteTopicActivity.class;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected Intent getActivityIntent() {
		Intent it = null;
		try{
			it = Mantis.getPluginIntent(getActivity(), ActivityConfig.FavoriteTopicActivity.getPackageName(), ActivityConfig.FavoriteTopicActivity.getActivityName());
			it.putExtra("fromUserCenter", true);
		}catch(Exception e){
			e.printStackTrace();
		}
		return it;
	}
}

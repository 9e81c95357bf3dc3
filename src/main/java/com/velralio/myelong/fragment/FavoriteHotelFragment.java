/*
 * Gives the parent host fragment the hotel favorites activity class and a Mantis plugin intent,
 * tagged with fromUserCenter.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.mantis.Mantis;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.activity.FavoriteHotelActivity;

public class FavoriteHotelFragment extends ActivityHostFragment {
	
	protected Class<? extends Activity> getActivityClass() {
		return FavoriteHotelActivity.class;
	}

	@Override
	protected Intent getActivityIntent() {
		Intent it = null;
		try{
			it = Mantis.getPluginIntent(getActivity(), ActivityConfig.FavoriteHotelActivity.getPackageName(), ActivityConfig.FavoriteHotelActivity.getActivityName());
			it.putExtra("fromUserCenter", true);
		}catch(Exception e){
			e.printStackTrace();
		}
		return it;
	}

}

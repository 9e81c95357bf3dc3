/*
 * Supplies ActivityHostFragment with a plugin intent instead of an activity class.
 * getActivityClass returns null, and getActivityIntent asks Mantis for YouFangCollectionActivity
 * in the com.velralio.android.specialhouse plugin.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.mantis.Mantis;

public class FavoriteCharacteristicHotelFragment extends ActivityHostFragment
{
    @Override
    protected Class<? extends Activity> getActivityClass()
    {
        return null;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    protected Intent getActivityIntent()
    {
        Intent instent = null;
        // If the lookup or putExtra throws, the stack trace is printed and null is returned.
        try
        {
            instent = Mantis.getPluginIntent(getActivity(), "com.velralio.android.specialhouse", "YouFangCollectionActivity");
            instent.putExtra("fromUserCenter", true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return instent;
    }
}

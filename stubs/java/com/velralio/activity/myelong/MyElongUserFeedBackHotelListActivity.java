// Stand-in for the host app's "Hotel feedback list" screen: a plain screen that shows the extras it was opened
// with.
package com.velralio.activity.myelong;

import com.velralio.activity.others.StandInScreen;

public class MyElongUserFeedBackHotelListActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Hotel feedback list";
    }
}

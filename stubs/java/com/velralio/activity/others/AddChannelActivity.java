// Stand-in for the host app's "Add channel" screen: a plain screen that shows the extras it was opened
// with.
package com.velralio.activity.others;

public class AddChannelActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Add channel";
    }
}

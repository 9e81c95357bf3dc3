// Stand-in for the host app's "Change password" screen: a plain screen that shows the extras it was opened
// with.
package com.velralio.activity.myelong;

import com.velralio.activity.others.StandInScreen;

public class MyElongChangePassword extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Change password";
    }
}

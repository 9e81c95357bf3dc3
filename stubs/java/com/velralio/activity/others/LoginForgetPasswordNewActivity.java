// Stand-in for the host app's "Forgotten password" screen: a plain screen that shows the extras it was opened
// with.
package com.velralio.activity.others;

public class LoginForgetPasswordNewActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Forgotten password";
    }
}

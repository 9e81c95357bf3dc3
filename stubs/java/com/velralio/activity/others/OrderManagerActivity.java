// Stand-in for the host app's "Order manager" screen: a plain screen that shows the extras it was opened
// with.
package com.velralio.activity.others;

public class OrderManagerActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Order manager";
    }
}

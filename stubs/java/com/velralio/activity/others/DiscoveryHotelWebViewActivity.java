// Stand-in for the host app's hotel-discovery web page: shows the extras it was opened with;
// isLoginStateChanged is the flag the module sets when the member signs out.
package com.velralio.activity.others;

public class DiscoveryHotelWebViewActivity extends StandInScreen {
    public static boolean isLoginStateChanged;

    @Override
    protected String screenTitle() {
        return "Hotel discovery web page";
    }
}

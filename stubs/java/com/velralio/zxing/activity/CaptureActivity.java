// Stand-in for the host app's QR-code scanner. This device has no camera feed, so it scans
// nothing: a plain screen that shows the extras it was opened with.
package com.velralio.zxing.activity;

import com.velralio.activity.others.StandInScreen;

public class CaptureActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Scan QR code (no camera here)";
    }
}

// Stand-in for the host app's home screen with tabs: a plain screen that shows its extras and
// the red-mark state the module sets.
package com.velralio.activity.others;

import android.os.Bundle;
import android.util.Log;

public class TabHomeActivity extends StandInScreen {
    public static TabHomeActivity s_instance;

    @Override
    protected String screenTitle() {
        return "Home";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_instance = this;
    }

    @Override
    protected void onDestroy() {
        if (s_instance == this) {
            s_instance = null;
        }
        super.onDestroy();
    }

    public void updateRedMark(int state) {
        Log.d("TabHomeActivity", "red mark " + state);
    }
}

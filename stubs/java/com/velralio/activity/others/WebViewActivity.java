// Stand-in for the host app's web page screen: shows the title and URL it was opened with (and
// its other extras) as text; it loads nothing.
package com.velralio.activity.others;

import android.os.Bundle;
import android.util.Log;

public class WebViewActivity extends StandInScreen {
    private static WebViewActivity s_instance;

    public static WebViewActivity getInstance() {
        return s_instance;
    }

    @Override
    protected String screenTitle() {
        String title = getIntent().getStringExtra("title");
        return "Web page: " + (title == null ? "" : title) + "\n" + getIntent().getStringExtra("url");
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

    /** The page keeps no cookies here; logged only. */
    public void clearWebViewCook() {
        Log.d("WebViewActivity", "clear cookies");
    }
}

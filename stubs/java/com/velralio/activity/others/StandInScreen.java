// Base of the plain stand-in screens for the host app's own screens (sign-in, web page, tab
// home, order manager, image picker...): built in code, it shows the screen's name and the
// extras it was opened with, as text; subclasses add their few views below.
package com.velralio.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class StandInScreen extends Activity {
    protected LinearLayout content;

    /** The screen's title line. */
    protected abstract String screenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(screenTitle());
        content.addView(title);

        TextView extras = new TextView(this);
        extras.setText(describeExtras(getIntent().getExtras()));
        content.addView(extras);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    public static String describeExtras(Bundle extras) {
        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            List<String> keys = new ArrayList<String>(extras.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(key).append(" = ").append(extras.get(key));
            }
        }
        return sb.toString();
    }
}

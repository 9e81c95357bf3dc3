// Plain stand-in screen for every other module's screen reached through Mantis (hotel, flight,
// railway, payment counters...): it shows which module and screen it stands for and the extras
// it was opened with, as text. It is not a screen of the host app itself.
package com.dp.android.elong.mantis;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherModuleActivity extends Activity {
    public static final String EXTRA_MODULE = "mantis_module";
    public static final String EXTRA_SCREEN = "mantis_screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String module = extras == null ? null : extras.getString(EXTRA_MODULE);
        String screen = extras == null ? null : extras.getString(EXTRA_SCREEN);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("Other module's screen: " + screen);
        layout.addView(title);

        TextView moduleView = new TextView(this);
        moduleView.setText("Module: " + module);
        layout.addView(moduleView);

        TextView extrasView = new TextView(this);
        extrasView.setText(describeExtras(extras));
        layout.addView(extrasView);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }

    static String describeExtras(Bundle extras) {
        StringBuilder sb = new StringBuilder("Extras:");
        if (extras != null) {
            List<String> keys = new ArrayList<String>(extras.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (EXTRA_MODULE.equals(key) || EXTRA_SCREEN.equals(key)) {
                    continue;
                }
                sb.append('\n').append(key).append(" = ").append(extras.get(key));
            }
        }
        return sb.toString();
    }
}

// Stand-in for the host app's multi-image picker. This device has no gallery: the pictures it
// offers are the paths it is given, the caller's "default_list" plus the setting
// myelong.images (comma-separated file paths). "Done" returns them, at most
// "max_select_count" (default 9), as "select_result" with RESULT_OK; with no pictures it
// returns RESULT_CANCELED.
package com.velralio.imageselectors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velralio.activity.others.StandInScreen;

import java.util.ArrayList;

/**
 * Collects picture paths in onCreate, default_list entries first, then each trimmed entry of
 * myelong.images, dropping blank and repeated paths; the cap counts both sources together, so with
 * a cap of 2 and three given paths the setting adds nothing. Done returns a copy of that list.
 */
public class MultiImageSelectorActivity extends StandInScreen {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> images = new ArrayList<String>();

    @Override
    protected String screenTitle() {
        return "Choose pictures";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (given != null) {
            for (String p : given) {
                add(p, max);
            }
        }
        for (String p : System.getProperty("myelong.images", "").split(",")) {
            add(p.trim(), max);
        }

        TextView list = new TextView(this);
        StringBuilder sb = new StringBuilder();
        for (String p : images) {
            sb.append(p).append('\n');
        }
        list.setText(images.isEmpty() ? "No pictures" : sb.toString().trim());
        content.addView(list);

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent data = new Intent();
                    data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(images));
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
            }
        });
        content.addView(done);
    }

    private void add(String path, int max) {
        if (path != null && path.length() > 0 && !images.contains(path) && images.size() < max) {
            images.add(path);
        }
    }
}

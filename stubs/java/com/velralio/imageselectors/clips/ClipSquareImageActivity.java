// Stand-in for the host app's square-crop screen: it crops nothing. "Done" returns the picture
// it was given ("cliping_image_path") as "clip_result" with RESULT_OK; without a picture it
// returns RESULT_CANCELED.
package com.velralio.imageselectors.clips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velralio.activity.others.StandInScreen;

public class ClipSquareImageActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Crop picture";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("cliping_image_path");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path == null || path.length() == 0) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("clip_result", path));
                }
                finish();
            }
        });
        content.addView(done);
    }
}

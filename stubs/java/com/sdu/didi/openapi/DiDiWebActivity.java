// Stand-in for the didi taxi SDK's DiDiWebActivity: a plain screen, built in code, that shows the
// taxi request it was opened with (the SDK would show its booking web page).
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class DiDiWebActivity extends Activity {
	public static final String TITLE = "打车";

	public static void showDDPage(Context context, Map<String, String> params) {
		Intent intent = new Intent(context, DiDiWebActivity.class);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder(TITLE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (Map.Entry<String, Object> e : toMap(extras).entrySet()) {
				text.append('\n').append(e.getKey()).append(": ").append(e.getValue());
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}

	/** The extras sorted by key. */
	private static Map<String, Object> toMap(Bundle extras) {
		Map<String, Object> map = new TreeMap<String, Object>();
		for (String key : extras.keySet()) {
			map.put(key, extras.get(key));
		}
		return map;
	}
}

// Stand-in for the FlycoRoundView library's RoundTextView: a plain TextView (no rounded-corner
// drawing).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

// Stand-in for the FlycoRoundView library's RoundLinearLayout: a plain LinearLayout (no
// rounded-corner drawing).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
	public RoundLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

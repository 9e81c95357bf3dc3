/*
 * Replaces ViewPager's own intercept decision with a simple drag test. The superclass method still
 * runs so it keeps its internal state, but its result is ignored. The pager claims a gesture only
 * when the finger moves sideways with little vertical travel; otherwise the events stay with the
 * children.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonViewPager extends ViewPager{
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	
	public CommonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		super.onInterceptTouchEvent(arg0);
		switch(arg0.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			xDown = arg0.getRawX();
			yDown = arg0.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = arg0.getRawX();
			yMove = arg0.getRawY();
			float xp = xMove - xDown;
			float yp = yMove - yDown;
			// Both deltas are in raw screen pixels from the last down point; e.g. dx 8, dy 3
			// intercepts, while dx 8, dy 25 or dx 4, dy 0 does not.
			if(Math.abs(yp) < 20 && Math.abs(xp) > 5){
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			xDown = arg0.getRawX();//会无法触发Action_Down ，这就导致 xDown和yDown未初始化，后续 xp yp都很大 ，会导致move事件被上层拦截
			yDown = arg0.getRawY();
			break;
		}
		return false;
	}
	
	
}

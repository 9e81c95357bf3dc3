/*
 * Lays out the views queued with addSubView in left-to-right rows that wrap at the layout's own
 * width. The width is taken once from the first measure pass that yields a positive value, or from
 * setCurMeasureWidth, and it is also reported once through the callback. notifyLayout rebuilds the
 * rows, and defers the rebuild with post while no width is known yet. Each row is a new horizontal
 * LinearLayout stacked in this vertical layout.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CustomSuitableLinearLayout extends LinearLayout
{
	/**
	 * Row width limit; 0 means not yet known, and it is not updated after later size changes.
	 */
	int Width = 0;
	ArrayList<View> mViewList = new ArrayList<View>();
	SuitableLinearLayoutWidthCallback mSuitableLinearLayoutWidthCallback;
	public CustomSuitableLinearLayout(Context context)
	{
		super(context);
		initView();
	}

	public CustomSuitableLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public CustomSuitableLinearLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);

		initView();
	}

	private void initView()
	{
		setOrientation(VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (Width == 0)
		{
			Width = getMeasuredWidth();
			// A zero measure leaves Width at 0, so the next measure pass tries again.
			if(Width>0&&mSuitableLinearLayoutWidthCallback != null)
			{
				mSuitableLinearLayoutWidthCallback.onMeasureWidth(Width);
			}

		}
	}

	public void addSubView(View v)
	{
		if (v != null)
			mViewList.add(v);
	}

	public void clearSubView()
	{
		mViewList.clear();
	}

	/**
	 * With no known width, makeLayout is posted to run after pending layout work rather than
	 * wrapping against a zero limit.
	 */
	public void notifyLayout()
	{
		
		if (Width == 0)
		{
			post(new Runnable()
			{

				@Override
				public void run()
				{
					makeLayout();
				}
			});
		}
		else
		{
			makeLayout();
		}

	}

	// 按测得的宽度把子视图逐行排进横向的 LinearLayout
	private void makeLayout()
	{
		removeAllViews();
		ArrayList<View> mTempList = new ArrayList<View>();
		int curW = 0;
		for (View v : mViewList)
		{
			
			// A view can have only one parent, so it is detached from its earlier row before being
			// added to a new one.
			if (v.getParent() instanceof ViewGroup)
			{
				((ViewGroup) v.getParent()).removeView(v);
			}
			Point p = getViewMeasureInfo(v);
			// Greedy fill: with Width 300 and views 120, 150 and 80 wide, 120+150=270 fits, and
			// 270+80=350 does not, so 80 starts the second row.
			if(p.x + curW<=Width)
			{
				curW += p.x;
				mTempList.add(v);
			}
			else
			{
				curW = 0;
				LinearLayout ll = new LinearLayout(getContext());
				ll.setOrientation(HORIZONTAL);
				for(View item:mTempList)
				{
					ll.addView(item);
				}
					
				addView(ll);
				mTempList.clear();
				curW += p.x;
				mTempList.add(v);
			}
		}
		// Flushes the last row, which the loop never closes itself.
		if(mTempList.size() > 0)
		{
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(HORIZONTAL);
			for(View item:mTempList)
			{
				ll.addView(item);
			}
				
			addView(ll);
		}
		
		postInvalidate();
	}
	
	/**
	 * Replaces the view's layout params with wrap_content and measures it with no constraints, so
	 * the returned point is its natural width and height.
	 */
	public Point getViewMeasureInfo(View view)
	{
		int width = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int height = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);

		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		Log.e("mytag", "setLayoutParams");
		view.measure(width, height);
		int nHeight = view.getMeasuredHeight();
		int nWidth = view.getMeasuredWidth();
		return new Point(nWidth, nHeight);
	}

	public SuitableLinearLayoutWidthCallback getmSuitableLinearLayoutWidthCallback()
	{
		return mSuitableLinearLayoutWidthCallback;
	}

	public void setmSuitableLinearLayoutWidthCallback(
			SuitableLinearLayoutWidthCallback mSuitableLinearLayoutWidthCallback)
	{
		this.mSuitableLinearLayoutWidthCallback = mSuitableLinearLayoutWidthCallback;
	}

	/**
	 * Supplying a width here lets notifyLayout lay out immediately instead of waiting for a
	 * measure.
	 */
	public void setCurMeasureWidth(int width)
	{
		Width = width;
	}

	public interface SuitableLinearLayoutWidthCallback
	{
		void onMeasureWidth(int width);
	}
}

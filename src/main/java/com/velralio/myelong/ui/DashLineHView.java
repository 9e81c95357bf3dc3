/*
 * Draws one horizontal dashed line across the middle of the view, inset 18dp from each end.
 * onSizeChanged rebuilds the path for the new size, and onDraw strokes it with a 1px round-capped
 * paint colored from a resource.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velralio.android.myelong.R;

/**
 * 
 * @Description: 绘制虚线的view控件
 */
public class DashLineHView extends View {

	private Paint dashLinePaint;
	private Path dashLinePath;

	public DashLineHView(Context context) {
		this(context, null);
	}

	public DashLineHView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashLineHView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData();
	}

	private void initData() {
		dashLinePaint = new Paint();
		dashLinePaint.setStyle(Paint.Style.STROKE);
		dashLinePaint.setStrokeCap(Paint.Cap.ROUND);
		dashLinePaint.setStrokeJoin(Paint.Join.ROUND);
		dashLinePaint.setStrokeWidth(1);
		dashLinePaint.setColor(getContext().getResources().getColor(R.color.color_E0E0E0));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		dashLinePath = new Path();

		// Converted from dp to pixels; at density 2 on a 400px wide view the line runs from x 36
		// to x 364 at y h/2.
		int dashLineStart = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 18,
				getResources().getDisplayMetrics());
		
		int dashLineY = h / 2;
		dashLinePath.moveTo(dashLineStart, dashLineY);
		dashLinePath.lineTo(w - dashLineStart, dashLineY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDashLine(canvas);
	}

	private void drawDashLine(Canvas canvas) {
		// Pixel pattern of 20 drawn and 10 gap, repeated, starting at phase 0.
		PathEffect effects = new DashPathEffect(new float[] { 20, 10, 20, 10 },
				0);
		dashLinePaint.setPathEffect(effects);
		canvas.drawPath(dashLinePath, dashLinePaint);
	}
}

/*
 * Draws a TextView with a stroked rounded-rectangle border whose colour is shared with the text.
 * Colour, corner radius and stroke width come from styled attributes, with def_round_textview as
 * the fallback style. The border rectangle is rebuilt in onSizeChanged and drawn over the text in
 * onDraw. changeTextRoundColor recolours text and border together.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class MyElongRoundCounerTextView extends TextView {

	private Paint conerPaint;
	private int conerSize;
	private int conerWidth;
	private int strokColor;
	private RectF counerRect;

	public MyElongRoundCounerTextView(Context context) {
		this(context, null);
	}

	public MyElongRoundCounerTextView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyElongRoundCounerTextView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attributes missing from the XML and theme are resolved from R.style.def_round_textview.
		TypedArray typedArray = context.getTheme()
				.obtainStyledAttributes(attrs,
						R.styleable.MyElongRoundCounerTextView, defStyleAttr,
						R.style.def_round_textview);
		int indexCount = typedArray.getIndexCount();
		// getIndex returns only attributes that actually have a value, so unset fields keep their
		// Java defaults (0).
		for (int i = 0; i < indexCount; i++) {
			int attr = typedArray.getIndex(i);
			// 属性在 styleable 数组中的下标：0 边框颜色，1 圆角大小，2 边框宽度
			switch (attr) {
			case 0:
				strokColor = typedArray.getColor(attr, Color.BLACK);
				break;
			case 1:
				conerSize = typedArray.getDimensionPixelSize(attr, 0);
				break;
			case 2:
				// getDimensionPixelOffset truncates, while the corner size above uses
				// getDimensionPixelSize, which rounds.
				conerWidth = typedArray.getDimensionPixelOffset(attr, 0);
				break;
			default:
				break;
			}
		}
		typedArray.recycle();
		// The text takes the border colour so both always match.
		this.setTextColor(strokColor);

		conerPaint = new Paint();
		conerPaint.setColor(strokColor);
		conerPaint.setStrokeWidth(conerWidth);
		conerPaint.setAntiAlias(true);
		conerPaint.setStrokeJoin(Paint.Join.ROUND);
		conerPaint.setStrokeCap(Paint.Cap.ROUND);
		conerPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Inset by the full stroke width on every side; e.g. w 100, h 40, width 4 gives the
		// rectangle (4, 4, 96, 36).
		counerRect = new RectF(conerWidth, conerWidth, w - conerWidth, h
				- conerWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// counerRect is set in onSizeChanged, which runs after layout and before the first draw.
		canvas.drawRoundRect(counerRect, conerSize, conerSize, conerPaint);
	}

	public void changeTextRoundColor(int color) {
		strokColor = color;
		conerPaint.setColor(strokColor);
		setTextColor(strokColor);
		invalidate();
	}

}

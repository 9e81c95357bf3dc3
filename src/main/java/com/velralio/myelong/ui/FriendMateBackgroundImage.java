/*
 * Paints a white backdrop: a filled area under a quadratic curve that arches upward across the
 * full display width, with a rectangle below it. init fixes the three curve points once from the
 * display width and dip2px offsets, and onDraw reuses a single Path and Paint to draw the curve
 * and then the rectangle.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.velralio.myelong.utils.MyElongUtils;

public class FriendMateBackgroundImage extends View {
    private Paint mPaint;
    private Path mPath;
    private PointF startPoint, assistPoint, endPoint;

    private float screenWidth, waveHeight;

    private Context mContext;

    public FriendMateBackgroundImage(Context context) {
        this(context, null);
    }

    public FriendMateBackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Width comes from the display metrics, not from this view's measured size, and is not
        // recomputed after construction.
        screenWidth = getScreenWidth();
        waveHeight = MyElongUtils.dip2px(mContext, 125);
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        startPoint = new PointF(0, waveHeight);
        endPoint = new PointF(getScreenWidth(), waveHeight);
        // The control point sits at mid-width, 80 above the baseline; a quadratic curve reaches
        // halfway to its control point, so the arch peaks 40 above the baseline at the centre.
        assistPoint = new PointF(getScreenWidth() / 2, waveHeight
                - MyElongUtils.dip2px(mContext, 80));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1);

        // The Path is cleared on each draw so segments do not pile up across frames.
        mPath.reset();
        mPath.moveTo(startPoint.x, startPoint.y);
        mPath.quadTo(assistPoint.x, assistPoint.y, endPoint.x, endPoint.y);

        // With the Paint's default fill style, the open curve is filled between the arc and its
        // straight chord.
        canvas.drawPath(mPath, mPaint);

        // The rectangle starts at the curve's baseline, so it joins the arch to form one white
        // shape down to the 220 position.
        canvas.drawRect(0, startPoint.y, screenWidth,
                MyElongUtils.dip2px(mContext, 220), mPaint);
    }

    public int getScreenWidth() {
        Resources resource = mContext.getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        return dm.widthPixels;
    }
}

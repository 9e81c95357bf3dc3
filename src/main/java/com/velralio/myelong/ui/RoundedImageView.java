/*
 * ImageView that rounds each of its four corners with its own radius. Radii come from XML
 * attributes in init or from the setCornerRadius setters, which redraw only when a value changes.
 * Each onDraw paints the four corner wedges that lie outside their quarter circles into a mask
 * bitmap. It then draws the image into an off-screen layer and cuts the mask out of it with
 * DST_OUT, which leaves the corners transparent. A zero radius leaves its corner square.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velralio.android.myelong.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoundedImageView extends ImageView {

    /**
     * Corner radii in pixels, indexed by the Corner constants.
     */
    private final float[] mCornerRadius = {DEFAULT_RADIUS, DEFAULT_RADIUS, DEFAULT_RADIUS, DEFAULT_RADIUS};

    public static final float DEFAULT_RADIUS = 0;

    /**
     * Source-only constants naming the slots of mCornerRadius. The four-value setter takes
     * bottom-left before bottom-right, the reverse of the slot order.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Corner {
        int TOP_LEFT = 0;
        int TOP_RIGHT = 1;
        int BOTTOM_RIGHT = 2;
        int BOTTOM_LEFT = 3;
    }

    public RoundedImageView(Context context) {
        super(context);
        init(null, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attributes are read by position in the styleable: 0 is a radius for all corners, and 1,
        // 2, 4 and 3 fill top-left, top-right, bottom-right and bottom-left. The default of -1
        // marks an attribute that is absent.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        float radius = a.getDimensionPixelSize(0, -1);
        mCornerRadius[0] = a.getDimensionPixelSize(1, -1);
        mCornerRadius[1] = a.getDimensionPixelSize(2, -1);
        mCornerRadius[2] = a.getDimensionPixelSize(4, -1);
        mCornerRadius[3] = a.getDimensionPixelSize(3, -1);
        a.recycle();

        // Any per-corner value wins over the shared radius, and absent corners become 0. For
        // example, only top-left = 8 gives {8, 0, 0, 0}, only the shared radius = 8 gives {8, 8,
        // 8, 8}, and nothing set gives all 0.
        boolean isCornerRadiusAvailable = false;
        for (int i = 0, len = mCornerRadius.length; i < len; i++) {
            if (mCornerRadius[i] < 0) {
                mCornerRadius[i] = DEFAULT_RADIUS;
            } else {
                isCornerRadiusAvailable = true;
            }
        }

        if (!isCornerRadiusAvailable) {
            radius = radius < 0 ? DEFAULT_RADIUS : radius;
            for (int i = 0, len = mCornerRadius.length; i < len; i++) {
                mCornerRadius[i] = radius;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is allocated at the full view size on every draw and recycled at the end of it.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        // resetPaint must run before the corner paths so they are drawn with a plain opaque paint.
        // The DST_OUT mode is set only afterwards.
        resetPaint();
        drawTopLeft(maskCanvas);
        drawBottomLeft(maskCanvas);
        drawTopRight(maskCanvas);
        drawBottomRight(maskCanvas);

        //绘制前景
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mask, 0, 0, mPaint);
        canvas.restoreToCount(saveCount);
        mask.recycle();
    }

    private Paint mPaint;

    private void resetPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿效果
        mPaint.setDither(true);//防抖
        mPaint.setFilterBitmap(true);//滤波
    }

    /**
     * The path runs from (0, r) to the corner (0, 0) and on to (r, 0). The arc, in a square of
     * side 2r, then sweeps from the top of the oval back to its left side, closing the wedge. With
     * r = 10 the wedge fits in a 10 by 10 pixel square.
     */
    private void drawTopLeft(Canvas maskCanvas) {
        float radius = mCornerRadius[Corner.TOP_LEFT];
        Path path = new Path();
        path.moveTo(0, radius);
        path.lineTo(0, 0);
        path.lineTo(radius, 0);
        RectF arcRect = new RectF(0, 0, radius * 2, radius * 2);
        path.arcTo(arcRect, -90, -90);
        path.close();
        maskCanvas.drawPath(path, mPaint);
    }

    /**
     * Builds the same wedge at (0, height). The arc starts at the oval's bottom (90°) and sweeps
     * to its left side (180°).
     */
    private void drawBottomLeft(Canvas maskCanvas) {
        float radius = mCornerRadius[Corner.BOTTOM_LEFT];
        Path path = new Path();
        path.moveTo(0, getHeight() - radius);
        path.lineTo(0, getHeight());
        path.lineTo(radius, getHeight());
        RectF arcRect = new RectF(0, getHeight() - radius * 2, 0 + radius * 2, getHeight());
        path.arcTo(arcRect, 90, 90);
        path.close();
        maskCanvas.drawPath(path, mPaint);
    }

    /**
     * Here the arc runs from the oval's right side (0°) to its bottom (90°), closing the wedge at
     * (width, height).
     */
    private void drawBottomRight(Canvas maskCanvas) {
        float radius = mCornerRadius[Corner.BOTTOM_RIGHT];
        Path path = new Path();
        path.moveTo(getWidth() - radius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radius);
        RectF arcRect = new RectF(getWidth() - radius * 2, getHeight() - radius * 2, getWidth(), getHeight());
        path.arcTo(arcRect, 0, 90);
        path.close();
        maskCanvas.drawPath(path, mPaint);
    }

    /**
     * Here the arc runs from the oval's top (-90°) to its right side (0°), closing the wedge at
     * (width, 0).
     */
    private void drawTopRight(Canvas maskCanvas) {
        float radius = mCornerRadius[Corner.TOP_RIGHT];
        Path path = new Path();
        path.moveTo(getWidth(), 0 + radius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radius, 0);
        RectF arcRect = new RectF(getWidth() - radius * 2, 0, getWidth(), 0 + radius * 2);
        path.arcTo(arcRect, -90, 90);
        path.close();
        maskCanvas.drawPath(path, mPaint);
    }

    /**
     * Uses getDimension, so the radius may be fractional, while the per-corner variant rounds
     * through getDimensionPixelSize.
     */
    public void setCornerRadiusDimen(@DimenRes int radiusDimen) {
        final float radius = getResources().getDimension(radiusDimen);
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadiusDimen(@Corner int corner, @DimenRes int radiusDimen) {
        setCornerRadius(corner, getResources().getDimensionPixelSize(radiusDimen));
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * corner must be a Corner value from 0 to 3, or the array access throws
     * ArrayIndexOutOfBoundsException. The view redraws only when the stored value changes.
     */
    public void setCornerRadius(@Corner int corner, float radius) {
        if (mCornerRadius[corner] != radius) {
            mCornerRadius[corner] = radius;
            invalidate();
        }
    }

    /**
     * The arguments go top-left, top-right, bottom-left, bottom-right, and each is stored into its
     * Corner slot. A single invalidate covers all four changes.
     */
    public void setCornerRadius(float leftTopRadius, float rightTopRadius,
                                float leftBottomRadius, float rightBottomRadius) {
        if (mCornerRadius[Corner.TOP_LEFT] != leftTopRadius || mCornerRadius[Corner.TOP_RIGHT] != rightTopRadius ||
                mCornerRadius[Corner.BOTTOM_RIGHT] != rightBottomRadius || mCornerRadius[Corner.BOTTOM_LEFT] != leftBottomRadius) {
            mCornerRadius[Corner.TOP_LEFT] = leftTopRadius;
            mCornerRadius[Corner.TOP_RIGHT] = rightTopRadius;
            mCornerRadius[Corner.BOTTOM_LEFT] = leftBottomRadius;
            mCornerRadius[Corner.BOTTOM_RIGHT] = rightBottomRadius;
            invalidate();
        }
    }
}

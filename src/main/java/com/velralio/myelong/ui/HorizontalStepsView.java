/*
 * Draws a horizontal step indicator: a row of labels along the bottom, a bar with one dot centred
 * above each label, the current step highlighted, and optional second-level text under the current
 * label. All distances are fractions of the view height, expressed against a 76dp design. The
 * constructor reads styled attributes before creating the paints, so the paints start with those
 * colours. onSizeChanged derives the pixel sizes and runs getCanvasAreaParams, which fills the
 * label, dot and segment geometry that onDraw only reads. setProgressDescList recomputes that
 * geometry itself only after a size is known; before that, the first onSizeChanged does it.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度条
 */

public class HorizontalStepsView extends View {
    /**
     * 默认的进度条区域高度（整体高度打到76dp)
     */
    private static final float DEF_VIEW_HEIGHT = 76;
    /**
     * 左右两侧的padding在整个View的区域的比例
     */
    private static final float SCALE_OF_LEFT_AND_RIGHT_PADDING = 12 / 76f;
    /**
     * 整个高度76dp分配到进度条区域的高度的比例(36dp)
     */
    private static final float SCALE_OF_PROGRESS_HEIGHT = 36 / 76f;
    /**
     * 进度条上小圆圈的直径在总View中的比例(8dp)
     */
    private static final float SCALE_OF_SMALL_CIRCLE_HEIGHT = 8 / 76f;
    /**
     * 进度条线宽度的高度比例（2.0dp)
     */
    private static final float SCALE_OF_LINE_HEIGHT = 2.0f / 76f;
    /**
     * 显示文字描述的容器的高度在总配置中的比例(18dp)
     */
    private static final float SCALE_OF_TEXT_DESC_CONTAINER = 18 / 76f;
    /**
     * 文字描述距离整个底部的margin值在总高度的比例(24dp)
     */
    private static final float SCALE_OF_TEXT_DESC_MARGIN_BOTTOM = 24 / 76f;
    /**
     * 第一层级文字和第二层级文字之间的margin值（2dp）
     */
    private static final float SCALE_OF_TEXT_MARGIN = 2 / 76f;
    /**
     * 没有进度条选中的颜色
     */
    private int dpvProgressBgColor;
    /**
     * 进入某个状态后进度条的颜色
     */
    private int dpvBigCircleColor;
    /**
     * 底下每个小于当前选中状态的小圆圈的颜色
     */
    private int dpvSmallCicleColor;
    /**
     * 下方文字描述的未选中颜色
     */
    private Paint textDescPaint;
    private int textNormalColor;
    /**
     * 下方文字描述的选中的颜色
     */
    private int textSelectedColor;
    /**
     * 标题的字体大小
     */
    private int dpvTextSize;
    /**
     * 第二层级文字大小（第二层级字依附在某个文字之后，且做特殊处理）
     */
    private int dpvSecondLevelTextSize;
    private Paint secondLevelTextPaint;
    /**
     * 底部文字可以有副标题，描述两个状态，描述字和标题文字两者之间的margin值
     */
    private int textMargin;
    /**
     * 整个一进度条屏幕方向padding的距离
     */
    private int leftAndRightPadding;
    /**
     * 进度条外围容器的那个高度（36dp)
     */
    private int progressContainerHeight;
    /**
     * 底部文字描述的容器的高度
     */
    private int textDescContainerHeight;
    /**
     * 进度条上小圆圈的画笔及半径
     */
    private Paint smallCirclePaint;
    /**
     * Radius of every dot in pixels, half of the 8/76 height fraction.
     */
    private int smallCircleRadio;
    /**
     * 进度条底部的bg线条
     */
    private Paint linePaint;
    private Paint grayPaint;
    private int lineHeight;
    /**
     * These three rects are rebuilt by getSelectedRectF, getColorFullRectF and getGrayRectF, and
     * are only read by the draw methods.
     */
    private RectF selectedLineRectF;
    private RectF gradualRectF;
    private RectF grayRectF;
    /**
     * 整个底部文字描述容器距离控件底部的距离
     */
    private int textDescBottomMargin;

    /**
     * 整个View的高度
     */
    private int dpViewHeight;
    /**
     * 整个View的宽度
     */
    private int dpViewWidth;
    /**
     * 描述list集合（比如描述备选项集合）
     */
    private List<String> descList;
    /**
     * 描述list对应的字体的长宽 集合--只和每个item占用的width有关--height一直一直
     */
    private List<Point> allDescTextPoints;
    /**
     * 绘制文字的坐标点集合
     */
    private List<Point> textPoints4Draw;
    /**
     * 包裹圆点和线条的容器矩形
     */
    private RectF bgLineRect;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 一进度条底部的选中后的小圆的圆心点集合
     */
    private List<Point> bgCirclePoints;
    /**
     * 当前选中的位置
     */
    private int currentSelectPosition;
    /**
     * Becomes true after the first onSizeChanged, which tells setProgressDescList that width and
     * height are valid for computing geometry.
     */
    private boolean isSizeChanged = false;
    /**
     * 当前步骤中间的自定义的drawableId
     */
    public int currentDrawableId = 0;
    private Paint drawablePaint;
    /**
     * 第二层级文字
     */
    private String currStatusSecondLevelText;
    private Point currSecondTextRegionPoint;

    public HorizontalStepsView(Context context) {
        this(context, null);
    }

    public HorizontalStepsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaints so the paints are created with the configured
        // colours and text sizes.
        initAttrs(context, attrs, defStyleAttr);
        initData();
        getScreenWidth();
        initPaints();
    }

    private void initData() {
        descList = new ArrayList<>();
        allDescTextPoints = new ArrayList<>();
        textPoints4Draw = new ArrayList<>();
        bgCirclePoints = new ArrayList<>();
        bgLineRect = new RectF();
        selectedLineRectF = new RectF();
        gradualRectF = new RectF();
        grayRectF = new RectF();
        currSecondTextRegionPoint = new Point();
    }


    /**
     * 设置相关的paint属性
     */
    private void initPaints() {
        smallCirclePaint = creatPaint(dpvSmallCicleColor, 0, Paint.Style.FILL, 0);
        textDescPaint = creatPaint(textNormalColor, dpvTextSize, Paint.Style.FILL, 0);
        secondLevelTextPaint = creatPaint(textNormalColor, dpvSecondLevelTextSize, Paint.Style.FILL, 0);
        linePaint = creatPaint(dpvSmallCicleColor, 0, Paint.Style.FILL, 0);
        grayPaint = creatPaint(dpvProgressBgColor, 0, Paint.Style.FILL, 0);
        drawablePaint = creatPaint(dpvProgressBgColor, 0, Paint.Style.FILL, 0);
    }

    /**
     * If no WindowManager is returned, screenWidth stays 0, and onMeasure would then request a
     * zero width when the parent does not fix one.
     */
    private void getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
    }

    /**
     * 设置相关的属性值
     */
    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        //要注意，默认值和后面设置Paint之间的联系
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalStepsView, defStyleAttr, R.style.Def_HorizontalStepsViewStyle);
        // Only attributes that the XML, defStyleAttr or Def_HorizontalStepsViewStyle actually
        // supply are visited. Any colour or size supplied by none of them keeps its Java default
        // of 0.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.HorizontalStepsView_textNormalColor:
                    textNormalColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.HorizontalStepsView_textSelectedColor:
                    textSelectedColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.HorizontalStepsView_dpvTextSize:
                    dpvTextSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.HorizontalStepsView_dpvSecondLevelTextSize:
                    dpvSecondLevelTextSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.HorizontalStepsView_textMargin:
                    textMargin = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.HorizontalStepsView_dpvProgressBgColor:
                    dpvProgressBgColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.HorizontalStepsView_dpvSmallCicleColor:
                    dpvSmallCicleColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.HorizontalStepsView_dpvBigCircleColor:
                    dpvBigCircleColor = typedArray.getColor(attr, Color.BLACK);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dpViewHeight = h;
        dpViewWidth = w;
        progressContainerHeight = (int) (SCALE_OF_PROGRESS_HEIGHT * dpViewHeight);
        leftAndRightPadding = (int) (SCALE_OF_LEFT_AND_RIGHT_PADDING * dpViewHeight);
        textDescContainerHeight = (int) (SCALE_OF_TEXT_DESC_CONTAINER * dpViewHeight);
        smallCircleRadio = (int) (SCALE_OF_SMALL_CIRCLE_HEIGHT * dpViewHeight / 2);
        lineHeight = (int) (SCALE_OF_LINE_HEIGHT * dpViewHeight);
        textDescBottomMargin = (int) (SCALE_OF_TEXT_DESC_MARGIN_BOTTOM * dpViewHeight);
        textMargin = (int) (SCALE_OF_TEXT_MARGIN * dpViewHeight);
        getCanvasAreaParams();
        isSizeChanged = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the parent does not fix a size, the width becomes the screen width and the height
        // 76dp, both requested as EXACTLY. A parent's EXACTLY spec is passed through unchanged.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            int widthSize = screenWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int heightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_VIEW_HEIGHT, getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void getCanvasAreaParams() {
        // Drops the gradient shader that drawSelectedLine leaves on linePaint. The calls below run
        // in dependency order: label sizes, then label positions, then the line and dot centres,
        // then the segments built from those dots.
        linePaint.setShader(null);
        getDescTextWidthAndHeight();
        getDescTextRegonPoint();
        getCurrentStepSecondLevelTextRegionPoint();
        getBgLineRectF();
        getBgCirclePoints();
        getSelectedRectF();
        getColorFullRectF();
        getGrayRectF();
    }

    /**
     * 获取进度条灰色区域
     */
    private void getGrayRectF() {
        // Covers from the current dot to the last dot at the bar's height. With dots at x = 50,
        // 200, 350 and current step 1, it spans 200 to 350. It is drawn after the coloured
        // segments, so the untraveled part shows the background colour.
        float top = bgLineRect.top;
        float left = 0.0f;
        if (currentSelectPosition >= 0 && bgCirclePoints.size() > currentSelectPosition) {
            left = bgCirclePoints.get(currentSelectPosition).x;
        }
        float bottom = bgLineRect.bottom;
        float right = 0.0f;
        if (bgCirclePoints.size() >= 1) {
            right = bgCirclePoints.get(bgCirclePoints.size() - 1).x;
        }
        grayRectF = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescText(canvas);
        drawCurrStepSecondText(canvas);
        drawBgLine(canvas);
        drawSelectedLine(canvas);
        drawGrayRectF(canvas);
        drawSelectedCircles(canvas);

    }

    private void drawGrayRectF(Canvas canvas) {
        grayPaint.setColor(dpvProgressBgColor);
        canvas.drawRect(grayRectF, grayPaint);
    }

    /**
     * 创建相关的画笔
     */
    private Paint creatPaint(int paintColor, int textSize, Paint.Style style, int lineWidth) {
        Paint paint = new Paint();
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setStyle(style);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * 设置选中标题描述
     *
     * @param descList        整个进度条描述
     * @param currentPosition 当前处于进度条的状态（position)
     * @param secondLevelText 当前步骤的第二层级文字
     */
    public void setProgressDescList(List<String> descList, int currentPosition, String secondLevelText) {
        this.currStatusSecondLevelText = secondLevelText;
        if (descList == null || descList.isEmpty()) {
            return;
        }
        this.descList.clear();
        this.descList.addAll(descList);
        if (currentPosition < 0) {
            currentPosition = 0;
        } else if (currentPosition >= descList.size()) {
            currentPosition = descList.size() - 1;
        }
        currentSelectPosition = currentPosition;
        //清空之前的数据
        allDescTextPoints.clear();
        /*
        如果canvas的宽高已经赋值，可以获取一些canvas绘制区域的参数如：
        1.底部所有标题文字集合的矩形列表
        2.底部标题文字的矩形区域集合
        3.中间bg线的矩形区域参数
        4.中间bg圆的矩形区域列表
        5.选中的线条矩形坐标参数
        6.线条渐变色的参数
        由于invalid（）方法可能先于onSizeChanged方法调用
         */
        if (isSizeChanged) {
            getCanvasAreaParams();
            invalidate();
        }
    }

    /**
     * 获取圆点之间颜色渐变矩形的渐变系数（梯度）------
     * 当前选中位置的上一个位置的圆点的中心点---
     */
    private void getColorFullRectF() {
        // bgLineRect.left equals the first dot's x, so left works out to the previous dot's x and
        // right to the current dot's x. With dots at 50, 200, 350 and current step 2, the gradient
        // spans 200 to 350.
        float top = bgLineRect.top;
        float left = bgLineRect.left;
        if (currentSelectPosition >= 1 && bgCirclePoints.size() > (currentSelectPosition - 1)) {
            left += bgCirclePoints.get(currentSelectPosition - 1).x;
        }
        if (bgCirclePoints.size() > 0) {
            left = (left - bgCirclePoints.get(0).x);
        }
        float bottom = bgLineRect.bottom;
        float right = left;
        if (currentSelectPosition >= 0 && bgCirclePoints.size() > currentSelectPosition) {
            right += bgCirclePoints.get(currentSelectPosition).x;
        }
        if (currentSelectPosition >= 1 && bgCirclePoints.size() > currentSelectPosition - 1) {
            right -= bgCirclePoints.get(currentSelectPosition - 1).x;
        }
        gradualRectF = new RectF(left, top, right, bottom);
    }

    /**
     * 设置进度条已选区域矩阵的参数
     */
    private void getSelectedRectF() {
        // Because bgLineRect.left equals the first dot's x, right ends at the dot before the
        // current one. With dots at 50, 200, 350 and current step 2, the solid part spans 50 to
        // 200. At step 0 it has zero width, and drawSelectedLine skips it.
        float top = bgLineRect.top;
        float left = bgLineRect.left;
        float bottom = bgLineRect.bottom;
//        虽然当前线条的left坐标值偏向右边了一个中心点，但仍旧用中心点的坐标
        float right = bgLineRect.left;
        if (bgCirclePoints.size() > 0) {
            right = (right - bgCirclePoints.get(0).x);
        }
        // The upper bound keeps index currentSelectPosition - 1 inside bgCirclePoints.
        if (currentSelectPosition >= 1 && currentSelectPosition < (bgCirclePoints.size() + 1)) {
            right += bgCirclePoints.get(currentSelectPosition - 1).x;
        }
        selectedLineRectF = new RectF(left, top, right, bottom);
    }

    /**
     * 获取一进度条标题底部的那些圆点的中心点坐标
     */
    private void getBgCirclePoints() {
        bgCirclePoints.clear();
        for (int i = 0; i < textPoints4Draw.size(); i++) {
            // Each dot is centred horizontally over its label, at the vertical middle of the
            // progress container. A label at x = 170 that is 60 wide gets a dot at (200,
            // progressContainerHeight / 2).
            int cX = textPoints4Draw.get(i).x + allDescTextPoints.get(i).x / 2;
            int cY = progressContainerHeight / 2;
            Point currentPointP = new Point(cX, cY);
            bgCirclePoints.add(currentPointP);
        }
    }

    /**
     * 获取整个进度条中间矩形的容器rectF
     */
    private void getBgLineRectF() {
        // The bar is a lineHeight-thick band centred in the progress container. With a container
        // of 72 and a line of 4, top is 34 and bottom is 38.
        int top = (int) ((progressContainerHeight / 2f) - (lineHeight / 2f));
        int left = 0;
//        左边以第一个标题text宽高的一半为标准
        if (allDescTextPoints.size() > 0) {
            // The bar starts at the first label's centre and ends at the last label's centre,
            // which are the first and last dot positions.
            left = (allDescTextPoints.get(0).x / 2) + leftAndRightPadding;
        }
        int bottom = (int) ((progressContainerHeight / 2f) + (lineHeight / 2f));
        int right = 0;
        if (allDescTextPoints.size() > 0) {
            right = dpViewWidth - (allDescTextPoints.get(allDescTextPoints.size() - 1).x / 2) - leftAndRightPadding;
        }
        bgLineRect.top = top;
        bgLineRect.left = left;
        bgLineRect.bottom = bottom;
        bgLineRect.right = right;
    }

    /**
     * 获取绘制文字描述的坐标点集合
     */
    private void getDescTextRegonPoint() {
        textPoints4Draw.clear();
        for (int i = 0; i < descList.size(); i++) {
            Point textRegonPoint = new Point();
            int sumX = 0;
            // A label's left edge is the padding plus the widths of all earlier labels plus one
            // gap per earlier label. With widths 40, 60, 40, width 400 and padding 24, the gap is
            // 106 and the x values are 24, 170 and 336. The last label then ends exactly at 376,
            // which is 400 - 24.
            for (int j = 0; j < i; j++) {
                Point tempSum = allDescTextPoints.get(j);
                sumX += tempSum.x;
            }
            sumX += (i * getTextDescSpace());
            textRegonPoint.x = leftAndRightPadding + sumX;
            // Baseline y puts the text's vertical centre at the middle of the text container,
            // which sits textDescBottomMargin above the view bottom.
            textRegonPoint.y = dpViewHeight - textDescBottomMargin - textDescContainerHeight / 2 + getTextBaseLineMarginCenterY(textDescPaint);
            textPoints4Draw.add(textRegonPoint);
        }

    }

    private void getCurrentStepSecondLevelTextRegionPoint() {
        // With empty second-level text the earlier point is left as is; drawCurrStepSecondText
        // also skips drawing in that case.
        if (StringUtils.isEmpty(currStatusSecondLevelText)) {
            return;
        }
        Point currSecondLevlTextSize = getTextWidthAndHeight(currStatusSecondLevelText, secondLevelTextPaint);
        /*
        x坐标为第一层级文字的值减去第二层级文字的宽度后一半的那个值
         */
        if (currentSelectPosition < textPoints4Draw.size() && currentSelectPosition < allDescTextPoints.size()) {
            Point textRegionPoint = textPoints4Draw.get(currentSelectPosition);
            // Centres the second text under the current label. A label at x = 170 that is 60 wide,
            // with second text 100 wide, gives x = 150.
            currSecondTextRegionPoint.x = textRegionPoint.x - (currSecondLevlTextSize.x - allDescTextPoints.get(currentSelectPosition).x) / 2;
            // The second text's centre is placed textMargin plus half its own height below the
            // bottom edge of the label container.
            currSecondTextRegionPoint.y = dpViewHeight - textDescBottomMargin + textMargin + currSecondLevlTextSize.y / 2 + getTextBaseLineMarginCenterY(secondLevelTextPaint);
        }
    }


    /**
     * 获取说明文字集合的的描述矩形list
     */
    private void getDescTextWidthAndHeight() {
        allDescTextPoints.clear();
        for (int i = 0; i < descList.size(); i++) {
            Point currentPoint = getTextWidthAndHeight(descList.get(i), textDescPaint);
            allDescTextPoints.add(currentPoint);
        }
    }


    /**
     * 获取每个文字描述所占的矩形区域
     *
     * @return point.x--代表文字描述的长度, .y代表字体高度
     */
    private Point getTextWidthAndHeight(String textDesc, Paint paint) {
        // Returns null for null text, and the callers then read .x from the result, so entries in
        // descList must be non-null.
        if (null == textDesc) {
            return null;
        }
        Point point = new Point();
        int textW = (int) paint.measureText(textDesc);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is the ascent-to-descent span, rounded up to whole pixels.
        int textH = (int) Math.ceil(fm.descent - fm.ascent);
        point.set(textW, textH);
        return point;
    }

    /**
     * 矩形中心点Y 文字基线上下总间距按中间的分配
     *
     * @return 基线距离Y中心线的距离
     */
    private int getTextBaseLineMarginCenterY(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Returns the offset from a box's vertical centre down to the baseline. With top = -30 and
        // bottom = 8 it is ceil(38 / 2 - 8) = 11, so the baseline is drawn 11px below the centre.
        return (int) Math.ceil((-fm.top + fm.bottom) / 2 - fm.bottom);
    }

    /**
     * 下方每个文字之间的距离
     */
    private float getTextDescSpace() {
        float allDescWith = 0;
        for (Point tempDesc : allDescTextPoints) {
            allDescWith += tempDesc.x;
        }
        // Spreads the width left over after padding and all label widths evenly across the gaps
        // between labels. One label gives 0. If the labels are wider than the space, the gap is
        // negative.
        int textContainerW = (int) (dpViewWidth - leftAndRightPadding * 2 - allDescWith);
        float space = 0;
        if (descList != null && descList.size() > 1) {
            int spaceCount = descList.size() - 1;
            space = textContainerW * 1f / spaceCount;
        }
        return space;
    }


    /**
     * 绘制底部的文字
     */
    private void drawDescText(Canvas canvas) {
        if (descList == null || descList.size() <= 0) {
            return;
        }
        for (int i = 0; i < descList.size(); i++) {
            {
                // Only the current step's label uses textSelectedColor; all others use
                // textNormalColor.
                if (i == currentSelectPosition) {
                    textDescPaint.setColor(textSelectedColor);
                } else {
                    textDescPaint.setColor(textNormalColor);
                }
                if (textPoints4Draw.size() > i) {
                    Point currentTextPoint = textPoints4Draw.get(i);
                    canvas.drawText(descList.get(i), currentTextPoint.x, currentTextPoint.y, textDescPaint);
                }
            }
        }
    }

    /**
     * 绘制当前步骤的第二层级文字（和第一层级文字相对的）
     */
    private void drawCurrStepSecondText(Canvas canvas) {
        if (StringUtils.isEmpty(currStatusSecondLevelText)) {
            return;
        }
        secondLevelTextPaint.setColor(textSelectedColor);
        canvas.drawText(currStatusSecondLevelText, currSecondTextRegionPoint.x, currSecondTextRegionPoint.y, secondLevelTextPaint);
    }

    /**
     * 绘制底部的选中后的圆点
     */
    private void drawSelectedCircles(Canvas canvas) {
        for (int i = 0; i < bgCirclePoints.size(); i++) {
            {
                Point bgCircle = bgCirclePoints.get(i);
                // Dots before the current step use the passed colour, and dots after it use the
                // background colour. The current dot uses dpvBigCircleColor or the custom bitmap.
                if (i < currentSelectPosition) {
                    smallCirclePaint.setColor(dpvSmallCicleColor);
                    canvas.drawCircle(bgCircle.x, bgCircle.y, smallCircleRadio, smallCirclePaint);
                }

                if (i == currentSelectPosition) {
                    if (currentDrawableId == 0) {
                        smallCirclePaint.setColor(dpvBigCircleColor);
                        canvas.drawCircle(bgCircle.x, bgCircle.y, smallCircleRadio, smallCirclePaint);
                    } else {
                        Bitmap currentDrawable = BitmapFactory.decodeResource(getResources(), currentDrawableId);
                        currentDrawable.getHeight();
                        // Offsets by half the bitmap's size so the image is centred on the dot.
                        canvas.drawBitmap(currentDrawable, bgCircle.x - currentDrawable.getWidth() / 2, bgCircle.y - currentDrawable.getHeight() / 2, drawablePaint);
                    }
                }
                if (i > currentSelectPosition) {
                    smallCirclePaint.setColor(dpvProgressBgColor);
                    canvas.drawCircle(bgCircle.x, bgCircle.y, smallCircleRadio, smallCirclePaint);
                }
            }
        }
    }

    /**
     * 绘制选中的线条以及渐变色的处理
     */
    private void drawSelectedLine(Canvas canvas) {
        // Nothing is coloured at step 0. Otherwise a solid segment runs from the first dot to the
        // previous dot, then a gradient from dpvSmallCicleColor to dpvBigCircleColor runs from the
        // previous dot to the current dot.
        if (currentSelectPosition > 0) {
            linePaint.setColor(dpvSmallCicleColor);
            canvas.drawRect(selectedLineRectF, linePaint);
            linePaint.setColor(dpvBigCircleColor);
            LinearGradient linearGradient = new LinearGradient(gradualRectF.left, gradualRectF.top,
                    gradualRectF.right, gradualRectF.bottom, dpvSmallCicleColor, dpvBigCircleColor, Shader.TileMode.CLAMP);
            linePaint.setShader(linearGradient);
            canvas.drawRect(gradualRectF, linePaint);
        }
    }

    /**
     * 绘制背景线条
     */
    private void drawBgLine(Canvas canvas) {
        linePaint.setColor(dpvProgressBgColor);
        canvas.drawRect(bgLineRect, linePaint);
    }


    /**
     * 设置当前步骤下方文字颜色
     *
     * @param color 颜色资源id
     */
    public void setCurrTextColor(int color) {
        // Takes a colour resource id. There is no invalidate call, so the new colour appears on
        // the next redraw.
        this.textSelectedColor = getResources().getColor(color);
    }

    /**
     * 设置当前步骤中间背景图的drawable
     */
    public void setCurrStepDrawableIcon(int drawableId) {
        // Takes effect on the next draw, because the bitmap is decoded inside drawSelectedCircles.
        this.currentDrawableId = drawableId;
    }

    /**
     * 设置当前步骤圆点的颜色
     *
     * @param color 颜色资源id
     */
    public void setCurrentCircleColor(int color) {
        // Takes a colour resource id. This colour also becomes the end colour of the gradient
        // segment on the next draw.
        this.dpvBigCircleColor = getResources().getColor(color);
    }
}

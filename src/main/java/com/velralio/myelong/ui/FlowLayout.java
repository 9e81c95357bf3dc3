/*
 * Arranges children in wrapped rows. splitLines greedily packs children that are not gone into
 * lines, using their measured widths plus horizontal margins. onMeasure sizes the layout from the
 * first maxLines lines, and onLayout repeats the split at its final width to place each line by
 * gravity. Every child needs MarginLayoutParams for the casts throughout, and the
 * generateLayoutParams and checkLayoutParams overrides give added children such params.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps them into new lines when a line is full. Lines
 * beyond the maximum line count are not shown. Gravity LEFT (-1), CENTER (0) or RIGHT (1) places
 * each line.
 */
public class FlowLayout extends ViewGroup {

    public static final int LEFT = -1;
    public static final int CENTER = 0;
    public static final int RIGHT = 1;

    private int gravity = LEFT;
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    void setMaxLines(int maxLines) {
        // Zero or a negative count means no limit.
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    /** Children grouped by line, for the available width. */
    private List<List<View>> splitLines(int width) {
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // A new line starts only when the current one already holds a child, so a child wider
            // than the whole width still gets a line of its own. Example: width 300 and children
            // 120, 120, 100 give lines [120, 120] and [100], since 240 + 100 = 340 exceeds 300.
            if (!line.isEmpty() && lineWidth + w > width) {
                lines.add(line);
                line = new ArrayList<>();
                lineWidth = 0;
            }
            line.add(child);
            lineWidth += w;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private static int lineHeight(List<View> line) {
        int h = 0;
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            h = Math.max(h, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // measureChildren skips gone children and goes through the measureChild override, so each
        // child is measured with its margins and this layout's padding taken off the parent spec.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With no width limit, every child fits on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        List<List<View>> lines = splitLines(available);
        int height = 0;
        int maxWidth = 0;
        // Only the first maxLines lines add to the height and width; later lines take no space.
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            height += lineHeight(lines.get(i));
            int w = 0;
            for (View child : lines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                w += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            maxWidth = Math.max(maxWidth, w);
        }
        // An exact width is taken as given; otherwise it is the widest shown line plus padding,
        // limited by the spec.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        List<List<View>> lines = splitLines(available);
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            List<View> line = lines.get(i);
            // Lines past maxLines are laid out with zero size at the origin, so they show nothing.
            if (i >= maxLines) {
                for (View child : line) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            int lineWidth = 0;
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                lineWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            int left = getPaddingLeft();
            // Gravity shifts the whole line inside the padded width, e.g. available 300 and line
            // width 240 give a start offset of 30 for CENTER and 60 for RIGHT. Any other value
            // acts as LEFT, and an over-wide single child gives a negative offset.
            if (gravity == CENTER) {
                left += (available - lineWidth) / 2;
            } else if (gravity == RIGHT) {
                left += available - lineWidth;
            }
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each line is as tall as its tallest child, including vertical margins.
            top += lineHeight(line);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Existing margins are kept when converting; plain params get zero margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

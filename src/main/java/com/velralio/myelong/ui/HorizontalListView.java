/*
 * Shows every item of a ListAdapter in one horizontal row, scrolled by offsetX. rebuildChildren
 * creates a child for each adapter position whenever dataChanged is set, either by setAdapter or
 * by the DataSetObserver. onMeasure measures the children at their natural width. positionChildren
 * places them side by side, shifted left by offsetX, and records the total as contentWidth. Drags,
 * flings and taps go through one GestureDetector, and scrollTo clamps offsetX to 0..maxOffset and
 * re-places the children without a layout pass.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontally scrolling list: the adapter's views stand side by side at the list's height; a drag
 * or fling scrolls them, and a tap on one calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int offsetX;
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private boolean dataChanged = true;
    /**
     * Item view types from the last rebuild, by position, used to decide which old views may be
     * passed back as convert views.
     */
    private int[] childTypes = new int[0];

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation also returns the scroll to the start, unlike a plain change.
            dataChanged = true;
            offsetX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling. Returning true makes the detector report
                // the scroll, fling and tap that follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so a drag to the left is
                // positive and increases the offset, moving the content left.
                scrollTo(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated for the same reason, and the fling is bounded to
                // 0..maxOffset. computeScroll then reads the scroller on each frame.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Children are added in adapter order, one per position, so the child
                        // index is also the adapter position.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offsetX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left plus offsetX is its unscrolled position. With no padding and earlier
            // children 100 and 120 wide, position 2 scrolls to 220 and that child lands at the
            // left edge, limited to maxOffset.
            scrollTo(getChildAt(position).getLeft() + offsetX);
        }
    }

    private int maxOffset() {
        // Content width minus the padded view width, never below 0, e.g. 800 px of items in a 300
        // px list without padding can scroll by 500.
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollTo(int x) {
        offsetX = Math.max(0, Math.min(x, maxOffset()));
        positionChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuildChildren();
        }
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec)
                        - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is left unspecified, so each child takes its natural width. Height is limited
            // to the padded height unless this list's own height is unspecified.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private void rebuildChildren() {
        dataChanged = false;
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int[] types = new int[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            types[i] = adapter.getItemViewType(i);
            // An old view is reused only for the same position with the same view type, and a
            // negative type never reuses one.
            View convert = i < old.length && i < childTypes.length && types[i] >= 0
                    && childTypes[i] == types[i] ? old[i] : null;
            View child = adapter.getView(i, convert, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        childTypes = types;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // If the data changed with no measure pass in between, the children are rebuilt and
        // measured at the current bounds before being placed.
        if (dataChanged) {
            rebuildChildren();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        positionChildren();
    }

    private void positionChildren() {
        int x = getPaddingLeft() - offsetX;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
            total += w;
        }
        contentWidth = total;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // The detector sees every event, including the down a child receives. Any move is taken
        // from the children so the list can scroll with it.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

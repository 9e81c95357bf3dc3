/*
 * A ViewPager whose height is set to its tallest page. On the second-to-last page it also drags
 * the content by hand while the finger moves left. dispatchTouchEvent records the touch-down point
 * and the scroll offset before any child can take the event. onTouchEvent builds up the drag
 * distance from the moves that follow. On release a positive drag snaps back to the recorded
 * offset; past a threshold it calls onScrollLast, but only when the context is an unlocked
 * BaseVolleyActivity.
 */
package com.velralio.myelong.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.utils.MyElongUtils;

public class MaxHeightViewPager extends ViewPager {
    /**
     * Drag threshold in dp. It is converted with MyElongUtils.dip2px at release, then compared
     * with moveDisctance, which is in pixels.
     */
    private static final int SCROLL_MIN_DISTANCE = 24;

    // 按下的坐标，用于确定手势移动的方向
    private int[] downP = new int[2];
    /**
     * Raw screen position of the previous event, used to compute the change per move.
     */
    private int[] lastMoveP = new int[2];
    /**
     * Raw coordinates of the event being handled, written at the top of every onTouchEvent call.
     */
    private int[] curP = new int[2];
    // 按下时ViewPager的滚动位置，用于弹回
    private int[] viewPageScroll = new int[2];
    // 本次手势移动的距离（正值表示右移，负值表示左移）
    private int moveDisctance;
    // listener:滚动到最后的监听
    private OnScrollLastListener listener;

    /**
     * Points to this instance itself; used for scrollBy and getScrollX.
     */
    private MaxHeightViewPager viewPager;

    private Context mContext;

    public MaxHeightViewPager(Context context) {
        this(context, null);
    }

    public MaxHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        viewPager = this;
    }

    public void setOnScrollLastListener(OnScrollLastListener listener) {
        this.listener = listener;
    }

    public interface OnScrollLastListener {
        public void onScrollLast();
        public void onOpenAssureHelpTip();
        void onHomeOrderItemClick(RecentHotelOrderInfo recentHotelOrderInfo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager adds its pages inside super.onMeasure (populate), so it runs first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured with an unspecified height and the largest result wins. For
        // example, pages of 300px and 420px give an exact height of 420px.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The second measure pass runs with the exact maximum height, so the pager and its pages
        // settle at that height instead of the parent's.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        curP[0] = (int) ev.getRawX();
        curP[1] = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downP[0] = (int) ev.getRawX();
                downP[1] = (int) ev.getRawY();
                lastMoveP[0] = (int) ev.getRawX();
                lastMoveP[1] = (int) ev.getRawY();
                moveDisctance = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs only on the second-to-last page, and never on page 0. With 5 pages that
                // means index 3; with 2 pages index 0 is excluded.
                if (this.getCurrentItem() != 0 && this.getCurrentItem() == this.getAdapter().getCount() - 2) {// 当前为倒数第二页
                    // Stops the parent from taking over the release while the pager handles it
                    // itself.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (moveDisctance > 0) {// 右移，弹回
                        // Restores the scroll offset recorded at touch-down, undoing the manual
                        // scrollBy drag.
                        this.scrollTo(viewPageScroll[0], viewPageScroll[1]);
                        if (moveDisctance > MyElongUtils.dip2px(mContext, SCROLL_MIN_DISTANCE)) {
                            // 右移超过预值，且在ViewPage最后一页，触发监听
                            if (listener != null) {
                                // If the context is not a BaseVolleyActivity, or the window is
                                // locked, the listener is not called even after a long drag.
                                if (mContext != null && mContext instanceof BaseVolleyActivity) {
                                    if (!((BaseVolleyActivity) mContext).isWindowLocked()) {
                                        listener.onScrollLast();
                                    }
                                }
                            }
                        }
                        // Consuming the release skips ViewPager's own settle logic, so no page
                        // change or fling follows the snap-back.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.getCurrentItem() != 0) {
                    if (this.getCurrentItem() == this.getAdapter().getCount() - 2) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The change is the previous x minus the current x. For example, 500 to
                        // 490 gives scrollBy(10) and adds 10 to moveDisctance, so a finger moving
                        // left makes the value positive.
                        viewPager.scrollBy(lastMoveP[0] - curP[0], 0);
                        moveDisctance += lastMoveP[0] - curP[0];

                        // Saves this position so the next move adds only its own change.
                        lastMoveP[0] = (int) ev.getRawX();
                        lastMoveP[1] = (int) ev.getRawY();
                        // The event is consumed only while the net drag is positive; otherwise it
                        // falls through to the normal ViewPager paging.
                        if (moveDisctance > 0) {// 右移
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downP[0] = (int) ev.getRawX();
                downP[1] = (int) ev.getRawY();
                lastMoveP[0] = (int) ev.getRawX();
                lastMoveP[1] = (int) ev.getRawY();
                moveDisctance = 0;
                // The scroll offset is recorded only here, because a child may consume ACTION_DOWN
                // before onTouchEvent sees it, while dispatchTouchEvent always sees it first.
                viewPageScroll[0] = viewPager.getScrollX();
                viewPageScroll[1] = viewPager.getScrollY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Builds a collapsed header row and a footer row in code and drives them from its own touch
 * handling and scroll callbacks. A pull from the top grows the header to half the finger travel,
 * and a release at or past refreshHeight starts a refresh. The refreshing, loadingMore and
 * lastPage flags decide which gesture may start. The owner's complete and last-page calls reset
 * them. updateFooter is the one place that picks the footer's look from lastPage, loadingMore and
 * the custom last-page view, and each change to those calls it.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header row at position 0) and load-more (a footer row).
 * <p>
 * Pulling the list down from its top past the header height and releasing calls
 * OnPullDownRefreshListener.onRefresh; the owner ends it with onRefreshComplete. Scrolling to the
 * last row calls OnLoadMoreListener.onLoadMore once; the owner ends it with onLoadMoreComplete.
 * After setLastPage no further load-more is asked for until cancelLastPage, and the footer shows the
 * bottom tip (setFooterStyle / setBottomTip) or the view given to addLastPageFooterView, whose tap
 * calls OnLastPageHandleListener.onLastPageHandle. A null listener turns the matching gesture off.
 */
public class SuperListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullDownRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnLastPageHandleListener {
        void onLastPageHandle();
    }

    private static final String TIP_PULL = "下拉刷新";
    private static final String TIP_RELEASE = "松开刷新";
    private static final String TIP_REFRESHING = "正在刷新...";
    private static final String TIP_LOADING = "正在加载...";
    private static final String TIP_LAST_PAGE = "没有更多了";

    /** Whether a pull-down starts a refresh; callers turn it off e.g. while deleting rows. */
    public boolean mIsRefreshable = true;

    private OnPullDownRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnLastPageHandleListener lastPageHandleListener;

    private LinearLayout headerContent;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Header height in pixels (50dp) that a pull must reach to refresh. It is also the height held
     * while refreshing.
     */
    private final int refreshHeight;

    private LinearLayout footerContent;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Null until addLastPageFooterView is called. After that it is footerContent itself when the
     * text form was chosen, or else the caller's view added under footerRoot.
     */
    private View lastPageView;
    private LinearLayout footerRoot;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean lastPage;

    private String loadingText = TIP_LOADING;
    private boolean footerProgressShown;
    private boolean bottomTipShown;
    private String bottomTipText = TIP_LAST_PAGE;

    /**
     * Last scroll state, so onScroll only checks load-more while the list is moving.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Y where the pull is measured from, or -1 when the touch has not yet been at the list top.
     */
    private float downY = -1;
    /**
     * True while the current touch is stretching the header.
     */
    private boolean pulling;

    public SuperListView(Context context) {
        this(context, null);
    }

    public SuperListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SuperListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshHeight = dp(50);
        initHeader(context);
        initFooter(context);
        // The list sends its own scroll events to itself. ListView holds one scroll listener, so a
        // caller's setOnScrollListener would replace this one and load-more would stop being
        // checked.
        super.setOnScrollListener(this);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initHeader(Context context) {
        LinearLayout headerRoot = new LinearLayout(context);
        headerRoot.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerText.setTextColor(0xFF888888);
        headerText.setPadding(dp(8), 0, 0, 0);
        headerContent.addView(headerText);
        // Height 0 keeps the header collapsed until a pull or a refresh sets it.
        headerRoot.addView(headerContent, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header: it takes position 0 but gives no item click.
        addHeaderView(headerRoot, null, false);
    }

    private void initFooter(Context context) {
        footerRoot = new LinearLayout(context);
        footerRoot.setOrientation(LinearLayout.VERTICAL);
        footerRoot.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setMinimumHeight(dp(45));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerContent.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setTextColor(0xFF888888);
        footerText.setPadding(dp(8), 0, 0, 0);
        footerContent.addView(footerText);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page a custom view hides footerContent and has its own listener. So
                // this tap only counts for the text form, where lastPageView is footerContent.
                if (lastPage && lastPageView != null && lastPageHandleListener != null) {
                    lastPageHandleListener.onLastPageHandle();
                }
            }
        });
        footerRoot.addView(footerContent, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerRoot, null, false);
        // Starts hidden, since nothing is loading and the last page isn't set.
        updateFooter();
    }

    public void setOnRefreshListener(OnPullDownRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        updateFooter();
    }

    public void setOnLastPageHandleListener(OnLastPageHandleListener listener) {
        lastPageHandleListener = listener;
    }

    /**
     * Footer look: textRes is the loading text (0 for none), showProgress shows a spinner beside it
     * while loading, and showBottomTip shows the bottom tip once the last page is set.
     */
    public void setFooterStyle(int textRes, boolean showProgress, boolean showBottomTip) {
        // 0 gives an empty text, so while loading only the spinner appears, if it is enabled.
        loadingText = textRes == 0 ? "" : getContext().getString(textRes);
        footerProgressShown = showProgress;
        bottomTipShown = showBottomTip;
        updateFooter();
    }

    /** Whether the last page shows a bottom tip, and its text. */
    public void setBottomTip(boolean show, String text) {
        bottomTipShown = show;
        if (text != null) {
            bottomTipText = text;
        }
        updateFooter();
    }

    /**
     * On the last page the footer shows view, or, when view is null, text; a tap on it calls the
     * OnLastPageHandleListener. Calling it again replaces the previous one.
     */
    public void addLastPageFooterView(View view, String text) {
        // The previous custom view is removed only while it is still a child of footerRoot.
        // footerContent itself is never removed.
        if (lastPageView != null && lastPageView != footerContent && lastPageView.getParent() == footerRoot) {
            footerRoot.removeView(lastPageView);
        }
        if (view != null) {
            lastPageView = view;
            lastPageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastPageHandleListener != null) {
                        lastPageHandleListener.onLastPageHandle();
                    }
                }
            });
            footerRoot.addView(lastPageView);
        } else {
            lastPageView = footerContent;
            bottomTipText = text;
        }
        updateFooter();
    }

    /** Marks the data as complete: no more load-more until cancelLastPage. */
    public void setLastPage() {
        lastPage = true;
        // Ends any load in progress, so the footer switches from the spinner to the last-page
        // look.
        loadingMore = false;
        updateFooter();
    }

    public void cancelLastPage() {
        lastPage = false;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        // Header text and spinner are left as they are: height 0 hides them, and the next pull
        // resets them.
        setHeaderHeight(0);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /** Shows the refreshing header and runs the refresh, as if the user had pulled the list. */
    public void showRefreshDemo() {
        if (refreshListener == null || refreshing) {
            return;
        }
        // Scrolls to position 0 so the expanded header is in view.
        setSelection(0);
        startRefresh();
    }

    private void startRefresh() {
        // Flags and header are set before the listener runs, so an onRefreshComplete called inside
        // onRefresh still leaves the header collapsed.
        refreshing = true;
        pulling = false;
        setHeaderHeight(refreshHeight);
        headerText.setText(TIP_REFRESHING);
        headerProgress.setVisibility(View.VISIBLE);
        refreshListener.onRefresh();
    }

    private void startLoadMore() {
        // Set first so scroll callbacks during onLoadMore don't ask again, and so an
        // onLoadMoreComplete called inside it still hides the footer.
        loadingMore = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private boolean hasData() {
        // The adapter seen here counts the header and footer rows too, so data exists only above
        // their sum. With one header and one footer, a count of 2 means no data.
        return getAdapter() != null
                && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount();
    }

    private void updateFooter() {
        boolean customView = lastPageView != null && lastPageView != footerContent;
        if (lastPage) {
            if (customView) {
                footerContent.setVisibility(View.GONE);
                lastPageView.setVisibility(View.VISIBLE);
                return;
            }
            // The tip shows when the text form was chosen or the bottom tip is on; otherwise the
            // footer is hidden.
            boolean tip = lastPageView == footerContent || bottomTipShown;
            footerContent.setVisibility(tip ? View.VISIBLE : View.GONE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(bottomTipText);
            return;
        }
        if (customView) {
            lastPageView.setVisibility(View.GONE);
        }
        // Outside the last page, footerContent is visible only during a load.
        if (loadingMore) {
            footerContent.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(footerProgressShown ? View.VISIBLE : View.GONE);
            footerText.setText(loadingText);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    private boolean atTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // Position 0 fully in view counts as the top, and so does an empty list with no child.
        return first == null || first.getTop() >= getListPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A pull can begin only when refresh is enabled, a listener is set and no refresh is
        // running.
        boolean canPull = mIsRefreshable && refreshListener != null && !refreshing;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // -1 marks a touch that started below the top. The move branch can still start the
                // pull later, once the list reaches the top.
                downY = canPull && atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull) {
                    if (downY < 0 && atTop()) {
                        downY = ev.getY();
                    }
                    // Half the finger travel becomes the header height, which gives resistance: a
                    // 100dp drag gives 50dp, reaching refreshHeight and showing the release tip.
                    float distance = downY < 0 ? 0 : (ev.getY() - downY) / 2;
                    if (distance > 0) {
                        if (!pulling) {
                            // The list lets go of the touch, so no row is pressed or long-pressed.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        pulling = true;
                        setHeaderHeight((int) distance);
                        headerProgress.setVisibility(View.GONE);
                        headerText.setText(distance >= refreshHeight ? TIP_RELEASE : TIP_PULL);
                        // Keeps the list pinned at the header while it grows. Returning true stops
                        // the list from also scrolling with the same move.
                        setSelection(0);
                        return true;
                    } else if (pulling) {
                        pulling = false;
                        setHeaderHeight(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pulling) {
                    pulling = false;
                    // canPull is checked again because a refresh may have started during the
                    // touch. For example, a header stretched to 60dp against 50dp starts the
                    // refresh, and one at 40dp collapses.
                    if (canPull && headerContent.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // The release is consumed so the list doesn't treat it as a tap on a row.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Checked only during a scroll. The switch to idle makes one more check in
        // onScrollStateChanged.
        if (scrollState != SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /** Asks for the next page when the footer row is reached, unless loading or on the last page. */
    private void checkLoadMore() {
        if (loadMoreListener == null || loadingMore || lastPage || refreshing || !hasData()) {
            return;
        }
        // The last adapter position is the footer row. For example, 10 data rows plus header and
        // footer give positions 0-11, so seeing position 11 asks for the next page.
        if (getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            startLoadMore();
        }
    }
}

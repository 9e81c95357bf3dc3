/*
 * Shows a full-screen popup holding a single-choice list of sort orders, plus a header strip that
 * the caller can size and offset to line up with a tab via updateHeaderLayoutParams. The
 * constructor sizes the window, builds the views, then wires item clicks. Picking a different row
 * moves the check mark, reports the order type and position to the listener, and closes the popup.
 * Tapping the transparent outer area also closes it. Both paths close through dismissPopupWindow,
 * which calls the listener's onHandleTabStyle first.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.FriendMatePostListOrderTabAdapter;
import com.velralio.myelong.interfaces.FriendMateOnSelectListener;
import com.velralio.myelong.utils.MyElongUtils;

/**
 * 活动排序时PopupWindow
 */
public class FriendMatePostListOrderTabWindow extends PopupWindow {

    /*
    最多显示条目数
     */
    private final int MAX_SHOW_ITTEM_NUM = 3;
    private Context mContext;
    private View headerView;
    private ListView orderListView;
    private FriendMatePostListOrderTabAdapter adapter;
    private FriendMateOnSelectListener listener;
    private final int ITEM_HEIGHT = 44;
    /*
    当前选中条目索引
     */
    private int currentCheckedPosition = 0;

    /**
     * initView must run before initEvent, because initEvent attaches the click listener to the
     * list that initView inflates.
     */
    public FriendMatePostListOrderTabWindow(Context context) {
        this.mContext = context;

        // Both dimensions are MATCH_PARENT so the transparent area around the list covers the
        // screen and can catch outside taps.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initEvent();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_friend_mate_post_list_single_select_tab, null);
        this.headerView = view.findViewById(R.id.view_popupwindow_header);
        orderListView = (ListView) view.findViewById(R.id.lv_post_list_filter);
        view.findViewById(R.id.outer_transparent_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        adapter = new FriendMatePostListOrderTabAdapter(mContext);
        orderListView.setAdapter(adapter);
        orderListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks row 0 at start when the adapter has rows; with an empty adapter nothing is
        // checked.
        setSelectedIndex(currentCheckedPosition);
        /*
        动态设置listview高度
         */
        int itemShowSize = MAX_SHOW_ITTEM_NUM;
        // Caps the visible rows at three. With five orders the list is 3 × dip2px(44) pixels tall
        // and scrolls; with two orders it is 2 × dip2px(44).
        if (adapter.getCount() <= MAX_SHOW_ITTEM_NUM) {
            itemShowSize = adapter.getCount();
        }
        // The cast requires the list's layout params to be LinearLayout.LayoutParams, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderListView.getLayoutParams();
        params.height = MyElongUtils.dip2px(mContext, ITEM_HEIGHT) * itemShowSize;
        orderListView.setLayoutParams(params);
        orderListView.requestLayout();
        orderListView.setVisibility(View.VISIBLE);
        setContentView(view);
    }

    /**
     * 设置头部view,以适配tab的大小
     */
    public void updateHeaderLayoutParams(int width, int marginLeft) {
        LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        headerParam.leftMargin = marginLeft;
        headerParam.width = width;
        headerView.setLayoutParams(headerParam);
        headerView.requestLayout();
    }

    public void initEvent() {
        orderListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendMatePostListOrderTabAdapter.OrderEntity entity =
                        (FriendMatePostListOrderTabAdapter.OrderEntity) parent.getItemAtPosition(position);
                // Tapping the row that is already checked, or any row while no listener is set,
                // does nothing and leaves the popup open.
                if (listener != null && position != currentCheckedPosition) {
                    setSelectedIndex(position);
                    listener.onSortChanged(entity.orderType, position);
                    dismissPopupWindow();
                }
            }
        });


    }

    public void setListener(FriendMateOnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Positions outside the adapter are ignored. A valid position is checked, scrolled into view
     * and remembered, so a later tap on that same row is treated as no change.
     */
    public void setSelectedIndex(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            currentCheckedPosition = position;
            orderListView.setItemChecked(position, true);
            orderListView.setSelection(position);
        }
    }

    /**
     * The listener hears onHandleTabStyle before the window closes, on both the outside-tap path
     * and the item-pick path.
     */
    private void dismissPopupWindow() {
        if (listener != null) {
            listener.onHandleTabStyle();
        }
        dismiss();
    }

}

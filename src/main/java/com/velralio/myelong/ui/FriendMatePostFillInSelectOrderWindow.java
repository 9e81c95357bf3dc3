/*
 * Shows a full-screen popup holding a single-choice list of orders, which the caller fills with
 * setData and watches through setOnSelectListener. Tapping a row passes its
 * FriendOrderSelectEntity to the listener, and tapping the background view dismisses the popup.
 * The list's height follows the row count, capped at seven rows.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.FriendRecentOrderListAdapter;
import com.velralio.myelong.entity.others.FriendOrderSelectEntity;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.List;

public class FriendMatePostFillInSelectOrderWindow extends PopupWindow {
    /**
     * Row height in dp; it is passed to MyElongUtils.dip2px and multiplied by the number of
     * visible rows.
     */
    private static final int ITEM_HEIGHT = 44;
    private static final int MAX_SHOW_ITTEM_NUM = 7;
    private ListView selectOrderListView;
    private Context mContext;
    private FriendRecentOrderListAdapter adapter;
    private OnSelectListener listener;

    /**
     * initView must run first, because initData and initEvent both use the selectOrderListView it
     * assigns.
     */
    public FriendMatePostFillInSelectOrderWindow(Context context) {
        super(context);
        mContext = context;
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        initView();
        initData();
        initEvent();
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Example: 3 orders give a list three rows tall, while 10 orders are capped at seven rows and
     * the rest scroll. An empty or null list gives height 0. The adapter is loaded before
     * setSelectedIndex so that its bounds check sees the new count.
     */
    public void setData(List<FriendOrderSelectEntity> dataList, int selectedPosition) {
        int itemShowSize = MAX_SHOW_ITTEM_NUM;
        if (adapter != null) {
            adapter.setData(dataList);
            setSelectedIndex(selectedPosition);
            if (adapter.getCount() <= MAX_SHOW_ITTEM_NUM) {
                itemShowSize = adapter.getCount();
            } else {
                itemShowSize = MAX_SHOW_ITTEM_NUM;
            }
            // The cast requires the list's parent in the inflated layout to be a LinearLayout;
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectOrderListView.getLayoutParams();
            params.height = MyElongUtils.dip2px(mContext, ITEM_HEIGHT) * itemShowSize;
            selectOrderListView.setLayoutParams(params);
            selectOrderListView.requestLayout();
            selectOrderListView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_fill_in_select_order_popupwindow, null);
        selectOrderListView = (ListView) view.findViewById(R.id.lv_friend_order_select);
        view.findViewById(R.id.v_friend_order_list_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initData() {
        if (adapter == null) {
            adapter = new FriendRecentOrderListAdapter(mContext);
            selectOrderListView.setAdapter(adapter);
        }
    }

    public void initEvent() {
        // Single-choice mode makes setItemChecked in setSelectedIndex mark exactly one row, which
        // getSelectedIndex then reads back.
        selectOrderListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        selectOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent, which resolves to the adapter's entity at
                // that position.
                FriendOrderSelectEntity entity = (FriendOrderSelectEntity) parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onSelected(entity);
                }
            }
        });
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions, including -1, are ignored and leave the current checked row
        // unchanged.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectOrderListView.setItemChecked(position, true);
        selectOrderListView.setSelection(position);
    }

    public int getSelectedIndex() {
        // Returns ListView.INVALID_POSITION when no row is checked.
        return selectOrderListView.getCheckedItemPosition();
    }

    public interface OnSelectListener {
        public void onSelected(FriendOrderSelectEntity entity);
    }
}

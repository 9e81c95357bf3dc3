/*
 * A full-screen popup that shows delivery-type entries in a MaxHeightListView backed by
 * InvoiceDelieverTypeSelectAdapter. The constructor builds everything in a fixed order: it
 * inflates the layout, then creates the adapter, then wires the container tap to dismiss. Callers
 * then pass data and a selection listener, and both go straight to the adapter. Because the
 * adapter already exists once the constructor returns, later setData and setOnSelectListener calls
 * always reach it.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.InvoiceDelieverTypeSelectAdapter;
import com.velralio.myelong.entity.DelieverTypeInfo;

import java.util.List;

public class InvoiceDelieverTypeSelectWindow extends PopupWindow {

    private Context mContext;

    private MaxHeightListView selectListView;

    private InvoiceDelieverTypeSelectAdapter adapter;

    private InvoiceDelieverTypeSelectAdapter.OnSelectListener listener;

    private View parentContainer;

    private List<DelieverTypeInfo> delieverTypeInfos;

    public InvoiceDelieverTypeSelectWindow(Context context) {
        super(context);
        mContext = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions use MATCH_PARENT, so the popup covers the screen and a tap on the
        // container works as a tap outside the list.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // initView must run first: initData sets the adapter on selectListView, and initEvent uses
        // parentContainer, and both are assigned in initView.
        initView();
        initData();
        initEvent();
    }

    /**
     * 设置弹出框item选择监听
     * 
     * @param listener
     */
    public void setOnSelectListener(InvoiceDelieverTypeSelectAdapter.OnSelectListener listener) {
        this.listener = listener;
        // The adapter always exists here because initData runs in the constructor, so no null
        // check is needed.
        adapter.setOnSelectListener(listener);
    }

    /**
     * 设置构造参数
     * 
     * @param dataList
     * @param selectedPosition
     */
    public void setData(List<DelieverTypeInfo> dataList, int selectedPosition) {
        // At construction delieverTypeInfos is still null, so initData gave the adapter null; this
        // call supplies the real list and the index to mark as selected.
        delieverTypeInfos = dataList;
        if (adapter != null) {
            adapter.setData(delieverTypeInfos);
            adapter.setSelectedIndex(selectedPosition);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_invoice_deliever_type_select_popupwindow, null);
        selectListView = (MaxHeightListView) view.findViewById(R.id.lv_deliever_type_select);
        parentContainer = view.findViewById(R.id.ll_container);

        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable keeps the dimmed layout visible and gives the
        // window the background that outside-touch dismissal relies on.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (adapter == null) {
            adapter = new InvoiceDelieverTypeSelectAdapter(mContext);
            adapter.setData(delieverTypeInfos);
            selectListView.setAdapter(adapter);
        }
    }

    /**
     * 添加监听事件
     */
    public void initEvent() {
        parentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}

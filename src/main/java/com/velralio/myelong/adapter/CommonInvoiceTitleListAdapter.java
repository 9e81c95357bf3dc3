/*
 * Shows invoice titles in one of two row styles. On the manage page each row is an
 * InvoiceTitleViewHolder; otherwise it is an InvoiceTitleSelectViewHolder that is also told
 * whether to show a special tag. Titles are loaded through setData, either replacing or appending,
 * and removed one at a time through remove.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.ui.viewholder.InvoiceTitleSelectViewHolder;
import com.velralio.myelong.ui.viewholder.InvoiceTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票抬头列表适配器 + 发票选择抬头适配器
 *
 */
@Deprecated
public class CommonInvoiceTitleListAdapter extends BaseAdapter {

    private Context mContext;
    private List<QueryInvoiceTitleV2> titleList;
    private boolean isManagePage = false;
    private boolean isShowSpecialTag = true;

    public CommonInvoiceTitleListAdapter(Context mContext, boolean isManagePage) {
        this.mContext = mContext;
        this.isManagePage = isManagePage;
        this.titleList = new ArrayList<>();
    }

    public CommonInvoiceTitleListAdapter(Context mContext, boolean isManagePage, boolean isShowSpecialTag) {
        this.mContext = mContext;
        this.isManagePage = isManagePage;
        this.isShowSpecialTag = isShowSpecialTag;
        this.titleList = new ArrayList<>();
    }

    /**
     * Neither flag setter redraws by itself. The new value shows on the next getView call, for
     * example after setData.
     */
    public void setIsShowSpecialTag(boolean isShowSpecialTag) {
        this.isShowSpecialTag = isShowSpecialTag;
    }

    /**
     * @param isManagePage:设置页面类型
     */
    public void setIsManagePage(boolean isManagePage) {
        this.isManagePage = isManagePage;
    }

    /**
     * A null list counts as empty. So setData(null, true) clears the list and redraws, while
     * setData(null, false) only redraws.
     */
    public void setData(List<QueryInvoiceTitleV2> titleList, boolean isRefresh) {
        if (titleList == null) {
            titleList = new ArrayList<>();
        }
        if (isRefresh) {
            this.titleList.clear();
        }
        this.titleList.addAll(titleList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < titleList.size() && position >= 0 ? titleList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryInvoiceTitleV2 currentInvoice = titleList.get(position);
        // A recycled row from the other mode fails the instanceof test and is replaced by a new
        // holder of the right class.
        if (isManagePage) {
            if (convertView == null || !(convertView instanceof InvoiceTitleViewHolder)) {
                convertView = new InvoiceTitleViewHolder(mContext);
            }
            ((InvoiceTitleViewHolder) convertView).setDataToView(currentInvoice, position);
        } else {
            if (convertView == null || !(convertView instanceof InvoiceTitleSelectViewHolder)) {
                convertView = new InvoiceTitleSelectViewHolder(mContext);
            }
            ((InvoiceTitleSelectViewHolder) convertView).setIsShowSpecialTag(isShowSpecialTag);
            ((InvoiceTitleSelectViewHolder) convertView).setDataToView(currentInvoice, position);
        }
        return convertView;
    }

    public boolean remove(QueryInvoiceTitleV2 title) {
        boolean isRemove = false;
        // Removes the first entry equal to the given title and requests a redraw even when nothing
        // matched. A null title changes nothing and returns false.
        if (titleList != null && title != null) {
            isRemove = titleList.remove(title);
            notifyDataSetChanged();
        }
        return isRemove;
    }

}

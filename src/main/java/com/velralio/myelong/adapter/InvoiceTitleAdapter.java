/*
 * Lists saved invoice titles in either a picking mode or a managing mode, set by isSelectPage.
 * Each row is a ReimbursementVouchersViewHolder view that binds itself from the entry, its
 * position, the mode and the edit callback. setData either replaces the list or appends a page to
 * it. deleteItem removes an entry by its title id.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.ui.viewholder.ReimbursementVouchersViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTitleAdapter extends BaseAdapter {

    private List<QueryInvoiceTitleV2> titleList;

    private Context mContext;

    private boolean isSelectPage;

    private OnItemClickCallback itemClickListener;

    private boolean isShowSpecialTag = true;

    public InvoiceTitleAdapter(Context mContext, boolean isSelectPage) {
        this.mContext = mContext;
        this.isSelectPage = isSelectPage;
        titleList = new ArrayList<QueryInvoiceTitleV2>();
    }

    public InvoiceTitleAdapter(Context mContext, boolean isSelectPage, boolean isShowSpecialTag) {
        this.mContext = mContext;
        this.isSelectPage = isSelectPage;
        this.isShowSpecialTag = isShowSpecialTag;
        titleList = new ArrayList<QueryInvoiceTitleV2>();
    }

    public void setIsShowSpecialTag(boolean isShowSpecialTag) {
        this.isShowSpecialTag = isShowSpecialTag;
    }

    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * There is no redraw here, so the new mode shows only once rows are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectPageMode(boolean isSelectPage) {
        this.isSelectPage = isSelectPage;
    }

    /**
     * A null items list is ignored, even when isRefresh is true, so the old contents stay.
     * isRefresh true replaces the contents and false appends, as when loading further pages.
     */
    public void setData(List<QueryInvoiceTitleV2> items, boolean isRefresh) {

        if (items != null) {

            if (isRefresh)
                titleList.clear();

            titleList.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Both bounds are checked, so any out-of-range position returns null instead of throwing.
        return position < titleList.size() && position >= 0 ? titleList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final QueryInvoiceTitleV2 wishData = titleList.get(position);

        // A convertView of any other type is replaced with a fresh holder before the cast.
        if (convertView == null || !(convertView instanceof ReimbursementVouchersViewHolder)) {
            convertView = new ReimbursementVouchersViewHolder(mContext);
        }

        ((ReimbursementVouchersViewHolder) convertView).setDataToView(wishData, position, isSelectPage, itemClickListener);

        return convertView;
    }

    /**
     * Removes the first entry whose invoiceTitleId matches and skips null entries. The loop breaks
     * right after the remove, so the for-each iterator never advances over the changed list, which
     * would throw ConcurrentModificationException. The list redraws only when an entry was
     * removed.
     */
    public void deleteItem(long titleId) {
        boolean isRemoved = false;
        for (QueryInvoiceTitleV2 item : titleList) {
            if (item != null && item.invoiceTitleId == titleId) {
                titleList.remove(item);
                isRemoved = true;
                break;
            }
        }
        if (isRemoved) {
            notifyDataSetChanged();
        }
    }

    /**
     * onEdit is handed to each row's holder together with the entry that row shows.
     */
    public interface OnItemClickCallback {
        void onEdit(QueryInvoiceTitleV2 entity);
    }
}

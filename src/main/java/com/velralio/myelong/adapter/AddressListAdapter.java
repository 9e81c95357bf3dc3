/*
 * Feeds a list of address records to a list view, where each row is an AddressViewHolder. Each row
 * receives its record, its position, whether the page is for selecting, the preselected address id
 * and the edit callback. Callers fill the list through setData, either replacing or appending, and
 * remove one entry by address id through deleteItem. Both changes call notifyDataSetChanged so the
 * list redraws.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.ui.viewholder.AddressViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货人信息界面列表适配器
 *
 */
public class AddressListAdapter extends BaseAdapter {

    private OnItemClickCallback itemClickListener;
    /**
     * Starts empty and is never reassigned, so setData and deleteItem both change this one list in
     * place.
     */
    private List<GetAddressV2> itemList = new ArrayList<>();
    private long selectedAddrId;    // 默认选中的{ 地址 } 的id
    private boolean isSelectPage = false;


    public AddressListAdapter(boolean isSelect, long sltAddrId) {
        this.isSelectPage = isSelect;
        this.selectedAddrId = sltAddrId;
    }

    /**
     * @param itemList         要展示的地址列表
     * @param isRefresh:是否刷新界面
     */
    public void setData(List<GetAddressV2> itemList, boolean isRefresh) {
        // A null list is ignored entirely: nothing is cleared and no redraw is requested. With
        // isRefresh false, the new items are appended after the current ones.
        if (itemList != null) {
            if (isRefresh) {
                this.itemList.clear();
            }
            this.itemList.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * @param itemCallback: 列表项点击事件的回调接口
     */
    public void setItemClickListener(OnItemClickCallback itemCallback) {
        itemClickListener = itemCallback;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetAddressV2 currentBean = itemList.get(position);
        // A recycled view of any other class cannot be bound as an address row, so a fresh holder
        // is made in that case.
        if (convertView == null || !(convertView instanceof AddressViewHolder)) {
            convertView = new AddressViewHolder(parent.getContext());
        }
        ((AddressViewHolder) convertView).bindDataToView(currentBean, position, isSelectPage,
                selectedAddrId, itemClickListener);
        return convertView;
    }

    public void deleteItem(long addressId) {
        boolean hasDeleted = false;
        // Removes only the first entry whose addressId matches. The break right after remove ends
        // the loop before the iterator could see the changed list. A redraw is requested only if
        // something was removed.
        for (GetAddressV2 bruce : itemList) {
            if (bruce != null && bruce.addressId == addressId) {
                itemList.remove(bruce);
                hasDeleted = true;
                break;
            }
        }
        if (hasDeleted) {
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickCallback {

        void onEdit(GetAddressV2 currentAddress);
    }

}

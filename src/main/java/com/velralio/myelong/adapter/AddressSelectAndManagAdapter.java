/*
 * Shows address records in one of two row styles chosen by an integer type. Type 1 uses
 * AddressManagerHolder rows that report a set-default action through the registered listener. Any
 * other value uses AddressSelectedHolder rows that are given the preselected address id. The list
 * and the type can be changed at any time, and each change redraws.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.ui.viewholder.AddressManagerHolder;
import com.velralio.myelong.ui.viewholder.AddressSelectedHolder;

import java.util.List;

/**
 * 收货人信息列表适配器-{暂时不使用}
 *
 */
@Deprecated
public class AddressSelectAndManagAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, and may be null, which getCount treats as an empty list.
     */
    private List<GetAddressV2> addressV2List;
    private OnSetDefaultAddressListener setDefaultAddressListener;
    private int currentAddressType;
    private long selectAddessId;//默认选中的地址的id

    public AddressSelectAndManagAdapter(long selectAddessId, int currentAddressType) {
        this.selectAddessId = selectAddessId;
        this.currentAddressType = currentAddressType;
    }

    public void setAddressV2List(List<GetAddressV2> addressV2List) {
        this.addressV2List = addressV2List;
        notifyDataSetChanged();
    }

    public void setCurrentAddressType(int currentAddressType) {
        this.currentAddressType = currentAddressType;
        notifyDataSetChanged();
    }

    public void setSetDefaultAddressListener(OnSetDefaultAddressListener setDefaultAddressListener) {
        this.setDefaultAddressListener = setDefaultAddressListener;
    }

    @Override
    public int getCount() {
        return addressV2List == null ? 0 : addressV2List.size();
    }

    @Override
    public Object getItem(int position) {
        return addressV2List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is read on every call, so after setCurrentAddressType the next redraw builds
        // rows in the new style. A recycled row of the other holder class fails the instanceof
        // test and is replaced.
        final GetAddressV2 currentAddress = addressV2List.get(position);
        switch (currentAddressType) {
            // 地址管理类型
            case 1:
                if (convertView == null
                        || !(convertView instanceof AddressManagerHolder)) {
                    convertView = new AddressManagerHolder(parent.getContext());
                }
                ((AddressManagerHolder) convertView).bindData2ManagerView(currentAddress,
                        new OnSetDefaultAddressListener() {
                            @Override
                            public void setDefaultAddress(GetAddressV2 address) {
                                // The listener field is read when the action happens, not when the
                                // row is bound, so a listener set later still applies. It receives
                                // the address captured for this row rather than the argument
                                // passed from the holder.
                                if (setDefaultAddressListener != null) {
                                    setDefaultAddressListener.setDefaultAddress(currentAddress);
                                }

                            }
                        });
                break;
            default:
                if (convertView == null
                        || !(convertView instanceof AddressSelectedHolder)) {
                    convertView = new AddressSelectedHolder(parent.getContext());
                }
                ((AddressSelectedHolder) convertView).bindData2SelecedView(currentAddress, selectAddessId);
                break;
        }

        return convertView;
    }

    public interface OnSetDefaultAddressListener {

        void setDefaultAddress(GetAddressV2 getAddressV2);
    }

}

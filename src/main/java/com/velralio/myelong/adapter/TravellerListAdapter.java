/*
 * Supplies traveller rows built by TravellerViewHolder for a list of CustomerV2 entries. setData
 * loads or appends customers, and deleteCustomer drops one by id. getView hands each row its
 * customer, its position, the total count and the OnItemClickCallback set through
 * setCallbackListener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.ui.viewholder.TravellerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TravellerListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CustomerV2> customers;
    private OnItemClickCallback callbackListener;

    public TravellerListAdapter(Context context) {
        mContext = context;
        customers = new ArrayList<>();
    }

    /**
     * isRefresh true clears the list first. A null or empty list then adds nothing, so a refresh
     * with no data empties the list.
     */
    public void setData(List<CustomerV2> customers, boolean isRefresh) {
        if (isRefresh) {
            this.customers.clear();
        }
        if (customers != null && customers.size() > 0) {
            this.customers.addAll(customers);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        CustomerV2 customer = customers.get(position);
        // The row is built from the parent's context, and a recycled view of another class is
        // replaced rather than cast.
        if (contentView == null || !(contentView instanceof TravellerViewHolder)) {
            contentView = new TravellerViewHolder(parent.getContext());
        }
        ((TravellerViewHolder) contentView).attachDataToView(customer, position, customers.size(), callbackListener);

        return contentView;
    }


    /**
     * Rows receive the callback when they are bound, so set it before the list is drawn, or
     * refresh afterwards.
     */
    public void setCallbackListener(OnItemClickCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Ids of zero or less are ignored without a refresh. Otherwise only the first customer with
     * that id is removed, and the list is redrawn even when none matched.
     */
    public void deleteCustomer(long customerId) {
        if (customerId > 0) {
            for (int i = 0; i < customers.size(); i++) {
                if (customerId == customers.get(i).customerId) {
                    customers.remove(i);
                    break;
                }

            }
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickCallback {
        void onEdit(CustomerV2 customer);

        void onDelete(CustomerV2 customer);

        void setSelfFlag(long customerId);
    }
}

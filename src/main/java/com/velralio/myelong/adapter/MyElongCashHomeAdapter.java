/*
 * Binds a list of cash entries to list rows, each showing a title with an icon drawn above it and
 * an amount that is hidden when it is empty. The constructor swaps a null list for an empty one,
 * so getCount, getItem and getView never meet null, and getView reuses recycled rows through a
 * holder stored in the row's tag.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.MyElongCashHomeItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MyElongCashHomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyElongCashHomeItemEntity> dataList;

    public MyElongCashHomeAdapter(Context context, List<MyElongCashHomeItemEntity> dataList) {
        this.mContext = context;
        this.dataList = dataList == null ? new ArrayList<MyElongCashHomeItemEntity>() : dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CashHomeHolder holder;
        if (view == null) {
            holder = new CashHomeHolder();
            view = View.inflate(mContext, R.layout.myelong_cash_home_item, null);
            holder.title = (TextView) view.findViewById(R.id.tv_cash_item_title);
            holder.amount = (TextView) view.findViewById(R.id.tv_cash_item_amount);
            // The holder rides on the view's tag, so a recycled row takes the else branch and
            // skips both findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (CashHomeHolder) view.getTag();
        }

        MyElongCashHomeItemEntity data = dataList.get(i);
        holder.title.setText(data.title);
        Drawable top = mContext.getResources().getDrawable(data.drawableId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set first, using
        // the drawable's minimum size to draw the icon at that size above the title text.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        holder.title.setCompoundDrawables(null, top, null, null);
        holder.amount.setText(data.amount);
        // INVISIBLE rather than GONE keeps the space the amount takes in the layout. Visibility is
        // set on every bind because a recycled row may come from an entry whose amount was shown.
        holder.amount.setVisibility(TextUtils.isEmpty(data.amount) ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    class CashHomeHolder {
        TextView title;
        TextView amount;
    }
}

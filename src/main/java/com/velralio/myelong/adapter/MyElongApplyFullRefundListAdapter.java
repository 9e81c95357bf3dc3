/*
 * Lists hotel orders that carry a full-refund complaint. Each row shows the complaint status,
 * hotel, room type, optional product source, payment type, stay dates and price after direct
 * discount, plus cash-back and discount badges when those amounts are positive. A tap on the
 * detail button sends the row's order to InnerButtonOnclickListener. The constructor keeps a
 * non-null list by reference, and setData appends to it or replaces its contents.
 * onProcessItemData parses the string amounts and writes every field on each bind.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.ComplaintOrderInfo;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongApplyFullRefundListAdapter extends BaseAdapter {
    private Context context;
    private List<ComplaintOrderInfo> data;
    /**
     * Called from each row's detail button without a null check, so it must be non-null before any
     * tap.
     */
    private InnerButtonOnclickListener innerClickListener;

    public MyElongApplyFullRefundListAdapter(Context c,
            List<ComplaintOrderInfo> dataList,
            InnerButtonOnclickListener innerClickListener) {
        this.context = c;
        this.innerClickListener = innerClickListener;
        // Null becomes an empty list. Otherwise the caller's list itself is used, so setData
        // changes that same list.
        if (dataList == null) {
            this.data = new ArrayList<ComplaintOrderInfo>();
        } else {
            this.data = dataList;
        }
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ApplyFullRefundHolder holder;
        final ComplaintOrderInfo orderInfo = data.get(position);
        if (orderInfo == null) {
            return null;
        }
        // The item layout is inflated once per new view, and its eleven text views are cached in
        // the holder tag for recycled views.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.myelong_apply_full_refund_item, null);
            holder = new ApplyFullRefundHolder();
            holder.processStatus = (TextView) convertView
                    .findViewById(R.id.apply_process_status);
            holder.hotelName = (TextView) convertView
                    .findViewById(R.id.apply_hotel_name);
            holder.homeType = (TextView) convertView
                    .findViewById(R.id.apply_home_type);
            holder.productSource = (TextView) convertView
                    .findViewById(R.id.apply_product_source);
            holder.payType = (TextView) convertView
                    .findViewById(R.id.apply_pay_type);
            holder.payMoney = (TextView) convertView
                    .findViewById(R.id.apply_pay_money);
            holder.inHotelDate = (TextView) convertView
                    .findViewById(R.id.apply_in_hotel_date);
            holder.outHotelDate = (TextView) convertView
                    .findViewById(R.id.apply_out_hotel_date);
            holder.fineMoney = (TextView) convertView.findViewById(R.id.apply_fine_money);
            holder.backMoney = (TextView) convertView.findViewById(R.id.apply_back_money);
            holder.processDetailBtn = (TextView) convertView
                    .findViewById(R.id.apply_process_detail_btn);

            convertView.setTag(holder);
        } else {
            holder = (ApplyFullRefundHolder) convertView.getTag();
        }

        // Every field is written on each bind, because a recycled view still shows the previous
        // order's values.
        onProcessItemData(holder, orderInfo);

        // A new listener is made on each bind, capturing the order currently shown in this row.
        holder.processDetailBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                innerClickListener.onFineProcessDetail(orderInfo);
            }
        });
        return convertView;
    }

    private void onProcessItemData(ApplyFullRefundHolder holder,
            ComplaintOrderInfo orderInfo) {
        holder.processStatus.setText(orderInfo.ComplaintStatusName);
        holder.hotelName.setText(orderInfo.HotelName);
        holder.homeType.setText(orderInfo.RoomTypeName);
        // The product source label is shown only when its name is non-empty, and hidden otherwise.
        if (!StringUtils.isEmpty(orderInfo.oTAProductSourceName)) {
            holder.productSource.setVisibility(View.VISIBLE);
            holder.productSource.setText(orderInfo.oTAProductSourceName);
        } else {
            holder.productSource.setVisibility(View.GONE);
        }
        // A null or non-numeric Payment throws NumberFormatException. That is logged and payType
        // stays 0, so the row shows the first label.
        int payType = 0;
        try {
            payType = Integer.valueOf(orderInfo.Payment);
        } catch (NumberFormatException e) {
            LogWriter.logException("", -2, e);
        }
        // Values other than 0 and 1 leave the payment label unchanged.
        switch (payType) {
            case 0:
                holder.payType.setText("前台现付");
                break;
            case 1:
                holder.payType.setText("在线付");
                break;
        }
        // The raw SumPrice is written first. The formatted price below overwrites it only if the
        // try block gets that far without a parse failure.
        holder.payMoney.setText(orderInfo.SumPrice);
        holder.inHotelDate.setText("入：" + (orderInfo.ArriveDate));
        holder.outHotelDate.setText("离：" + (orderInfo.LeaveDate));
        // Any parse failure inside this block stops the remaining steps. Fields set before the
        // failure keep their new values, and the rest keep their old ones.
        try {
            // The cash-back badge shows only when the amount is non-empty and
            // MyElongUtils.doubleToInt of its parsed value is positive. Otherwise the badge is
            // hidden.
            if (!TextUtils.isEmpty(orderInfo.TotalCashBackAmount) && MyElongUtils.doubleToInt(Double.valueOf(orderInfo.TotalCashBackAmount))>0) {
                holder.backMoney.setVisibility(View.VISIBLE);
                holder.backMoney.setText("返￥"+MyElongUtils.doubleToInt(Double.valueOf(orderInfo.TotalCashBackAmount)));
            } else {
                holder.backMoney.setVisibility(View.GONE);
            }
            // The discount badge follows the same rule, using TotalDirectDiscountAmount.
            if (!TextUtils.isEmpty(orderInfo.TotalDirectDiscountAmount) && MyElongUtils.doubleToInt(Double.valueOf(orderInfo.TotalDirectDiscountAmount))>0) {
                holder.fineMoney.setVisibility(View.VISIBLE);
                holder.fineMoney.setText("已减￥"+MyElongUtils.doubleToInt(Double.valueOf(orderInfo.TotalDirectDiscountAmount)));
            } else {
                holder.fineMoney.setVisibility(View.GONE);
            }

            // The shown price is SumPrice minus the direct discount when that discount is
            // positive. For example, "500" and "50" give 450.0 before doubleToInt. An empty
            // SumPrice gives 0, and no discount is subtracted.
            double m_sumprice = 0;
            String m_sumPriceObj = orderInfo.SumPrice;
            if (!TextUtils.isEmpty(m_sumPriceObj)) {
                m_sumprice = Double.parseDouble(m_sumPriceObj);
                if (!TextUtils.isEmpty(orderInfo.TotalDirectDiscountAmount) && Double.valueOf(orderInfo.TotalDirectDiscountAmount) > 0) {
                    double discountMoney = Double.valueOf(orderInfo.TotalDirectDiscountAmount);
                    m_sumprice -= discountMoney;
                }
            }
            int price = MyElongUtils.doubleToInt(m_sumprice);
            holder.payMoney.setText("￥"+(price));
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * dataList must be non-null, because addAll throws on null. With isAdded false the contents
     * are cleared first. Otherwise the new orders are appended.
     */
    public void setData(List<ComplaintOrderInfo> dataList, boolean isAdded) {
        if (!isAdded) {
            data.clear();
        }
        data.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Caches one row's text views, filled in getView and reused whenever the row view is recycled.
     */
    public class ApplyFullRefundHolder {
        TextView processStatus;
        TextView hotelName;
        TextView homeType;
        TextView productSource;
        TextView payType;
        TextView payMoney;
        TextView fineMoney;
        TextView backMoney;
        TextView inHotelDate;
        TextView outHotelDate;
        TextView processDetailBtn;
    }
    /**
     * 查看详情按钮点击事件
     */
    public interface InnerButtonOnclickListener {
        /**
         * 订单进度详情
         * */
        public void onFineProcessDetail(ComplaintOrderInfo info);
    }
}

/*
 * Feeds a ListView with booked invoice entries, one row per BookedInvoiceDetail. setData fills or
 * replaces the adapter's list, and getView reuses or creates a ReserveInvoiceHolder row and hands
 * it the detail. The holder writes the status, amount, invoice kind, hotel name and stay dates
 * into its text views, and reads the adapter's count so that the tip appears on the last row only.
 */
package com.velralio.myelong.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.BookedInvoiceDetail;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 预订发票列表适配类
 *
 */
public class ReserveInvoiceAdapter extends BaseAdapter {

    /**
     * Activity that every row holder uses to inflate its layout.
     */
    private Activity mContext;
    private List<BookedInvoiceDetail> mList;

    public ReserveInvoiceAdapter(Activity context) {
        this.mContext = context;
        mList = new ArrayList<BookedInvoiceDetail>();
    }

    /**
     * A null list counts as empty. With isRefresh true the old items are dropped first, otherwise
     * new items are appended. The caller has to call notifyDataSetChanged afterwards for the list
     * to show the change.
     */
    public void setData(List<BookedInvoiceDetail> datas, boolean isRefresh) {
        if (datas == null) {
            datas = new ArrayList<BookedInvoiceDetail>();
        }

        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookedInvoiceDetail detail = mList.get(position);
        if (convertView == null) {
            convertView = new ReserveInvoiceHolder(mContext);
        }
        ((ReserveInvoiceHolder) convertView).attachDataToView(detail, position);
        return convertView;
    }

    public class ReserveInvoiceHolder extends LinearLayout {

        @Bind(R.id.tv_reverse_invoice_item_status)
        TextView statusTv;
        @Bind(R.id.tv_reverse_invoice_item_amount)
        TextView amountTv;
        @Bind(R.id.tv_reverse_invoice_item_type)
        TextView typeTv;
        @Bind(R.id.tv_reverse_invoice_tip)
        TextView tipTv;

        @Bind(R.id.reverse_invoice_orderinfo_hotelname_tv)
        TextView hotelNameTv;
        @Bind(R.id.reverse_invoice_ordernfo_time_tv)
        TextView checkDateTv;

        /**
         * The inflater uses the adapter's activity, not the context argument, and attaches the
         * item layout under this LinearLayout before the fields are bound.
         */
        public ReserveInvoiceHolder(Context context) {
            super(context);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_reserve_invoice_list_item, this);
            ButterKnife.bind(this, view);
        }

        public void attachDataToView(BookedInvoiceDetail detail, int position) {
            if (detail != null) {
                statusTv.setText(detail.invoiceState);
                // invoiceStateColor must be a string Color.parseColor accepts, such as "#FF6600";
                // an unparsable string throws IllegalArgumentException.
                statusTv.setTextColor(Color.parseColor(detail.invoiceStateColor));
                amountTv.setText("金额：" + detail.invoiceMoneyShow);
                String titleStr;
                // Kind 0 gives "纸质发票" (paper), 1 gives "专用发票" (special-use), and every other value
                // gives "电子发票" (electronic).
                if (detail.invoiceType == 0) {
                    titleStr = "纸质";
                } else if (detail.invoiceType == 1) {
                    titleStr = "专用";
                } else {
                    titleStr = "电子";
                }
                titleStr += "发票";
                typeTv.setText(titleStr);
                // With 3 items, position 2 equals getCount() - 1 and shows the tip, while
                // positions 0 and 1 hide it.
                tipTv.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

                setOrderInfoToView(detail);

            }
        }

        private void setOrderInfoToView(BookedInvoiceDetail detail) {
            if (StringUtils.isNotEmpty(detail.mhotelName)) {
                hotelNameTv.setText(detail.mhotelName);
                hotelNameTv.setVisibility(View.VISIBLE);
            } else {
                hotelNameTv.setVisibility(View.GONE);
            }
            // Missing dates become empty strings, so the separator still appears. Check-in "A",
            // check-out "B" and 2 nights give "A 至 B（2晚）"; a night count of zero or less drops the
            // bracket.
            String checkInDateStr = "";
            if (StringUtils.isNotEmpty(detail.checkInDate)) {
                checkInDateStr = detail.checkInDate;
            }
            String checkOutDateStr = "";
            if (StringUtils.isNotEmpty(detail.checkOutDate)) {
                checkOutDateStr = detail.checkOutDate;
            }
            String nightCountStr = "";
            if (detail.nightCount > 0) {
                nightCountStr = "（" + detail.nightCount + "晚）";
            }
            checkDateTv.setText(checkInDateStr + " 至 " + checkOutDateStr + nightCountStr);
        }
    }
}

/*
 * Shows one order inside an invoice row: hotel name, per-order amount, stay dates with night
 * count, and an optional bottom separator. All constructors chain into the three-argument one,
 * which inflates the layout into this view and binds its fields. attachDataToView then fills the
 * fields from an OrderInfo and hides the parts that have no data.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 发票列表 每个订单详情的 布局ViewHolder
 */
public class InvoiceRecordOrderHolder extends LinearLayout {
    @Bind(R.id.tv_hotel_name)
    TextView hotelNameTv;
    @Bind(R.id.tv_pay_money)
    TextView payMoneyTv;
    @Bind(R.id.tv_check_date)
    TextView checkDateTv;
    @Bind(R.id.v_bottom_line)
    View bottomLine;

    public InvoiceRecordOrderHolder(Context context) {
        this(context, null);
    }

    public InvoiceRecordOrderHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceRecordOrderHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_invoice_record_order, this);
        // The views are looked up inside this view, which now contains the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * 填充 数据到 orderItem
     * @param orderInfo 每个订单数据
     * @param orderCount 订单总个数
     * @param showBottomLine 是否展示订单item之间的底部长 view
     */
    public void attachDataToView(OrderInfo orderInfo, int orderCount, boolean showBottomLine) {
        // A null order returns early and leaves the views unchanged.
        if (orderInfo == null) return;
        //酒店名
        if (StringUtils.isNotEmpty(orderInfo.hotelName)) {
            hotelNameTv.setText(orderInfo.hotelName);
            hotelNameTv.setVisibility(VISIBLE);
        } else {
            hotelNameTv.setVisibility(GONE);
        }

        // The per-order amount appears only when there are several orders and it is non-null. It
        // is rounded half-up to two decimals before formatting, so 88.5 is passed on as "88.50".
        if (orderCount > 1 && orderInfo.orderInvoiceMoney != null) {
            payMoneyTv.setVisibility(VISIBLE);
            String formattedPrice = MyElongUtils.getPriceString(getContext(), "" + orderInfo.orderInvoiceMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
            payMoneyTv.setText(formattedPrice);
        } else {//单订单或金额为空时不显示该金额
            payMoneyTv.setVisibility(GONE);
        }
        // For example, with nightNum 2 the text reads "<checkInDate> 至 <checkOutDate>（2晚）".
        String checkDateStr = orderInfo.checkInDate + " 至 " + orderInfo.checkOutDate + "（" + orderInfo.nightNum + "晚" + "）";
        checkDateTv.setText(checkDateStr);
        // The flag comes from the invoice row and is true when that invoice has action buttons.
        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
    }
}

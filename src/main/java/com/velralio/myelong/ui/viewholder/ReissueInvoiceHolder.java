/*
 * A LinearLayout row for one hotel order in an invoice reissue list: hotel name, check-in and
 * check-out dates, order and invoice amounts, a checked state, a tag and a details link. The three
 * constructors chain to the last one, which inflates item_myelong_invoice_order into this view and
 * binds the fields with ButterKnife. bindData then fills those views from a ReissueInvoiceEntity
 * and sends taps on the details text to the adapter's callback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.ReissueInvoiceAdapter;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

public class ReissueInvoiceHolder extends LinearLayout {
    @Bind(R.id.tv_invoice_hotel_name)
    TextView hotelNameTv;

    @Bind(R.id.tv_invoice_checkin_date)
    TextView checkinDateTv;

    @Bind(R.id.tv_invoice_checkout_date)
    TextView checkoutDateTv;

    @Bind(R.id.tv_order_money)
    TextView orderMoneyTv;

    @Bind(R.id.tv_invoice_money)
    TextView invoiceMoneyTv;

    @Bind(R.id.ctv_invoice_selected)
    CheckedTextView invoiceCb;

    @Bind(R.id.tv_invoice_details)
    TextView invoiceDetailsTv;

    @Bind(R.id.tv_include_red_packet_tag)
    TextView includeRedPacketTv;


    public ReissueInvoiceHolder(Context context) {
        this(context, null);
    }

    public ReissueInvoiceHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflate must come before ButterKnife.bind, because the fields are found among the
     * children that the inflate adds to this view.
     */
    public ReissueInvoiceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_myelong_invoice_order, this);
        ButterKnife.bind(this);
    }

    /**
     * A null data leaves the row unchanged, including its old details listener. invoiceCb's
     * checked state is taken from the entity on each call, so a reused row shows the new item's
     * selection.
     */
    public void bindData(final ReissueInvoiceEntity data, final ReissueInvoiceAdapter.onItemClickCallBack listener) {
        if (data != null) {
            invoiceCb.setChecked(data.isChecked());
            // Both dates start empty and are formatted to MM-dd only when check-in and check-out
            // are both non-empty. If either one is missing, both views show blank, so the row
            // never shows one date without the other.
            String indate = "";
            String outdate = "";
            if (!StringUtils.isEmpty(data.getCheckInDate()) && !StringUtils.isEmpty(data.getCheckOutDate())) {
                indate = MyElongUtils.formatJSONDate("MM-dd", data.getCheckInDate());
                outdate = MyElongUtils.formatJSONDate("MM-dd", data.getCheckOutDate());
            }
            hotelNameTv.setText(data.getHotelName());
            checkinDateTv.setText(indate);
            checkoutDateTv.setText(outdate);
            // Each amount is shown as its toString text prefixed with ¥. For example, a value
            // whose text is 128.5 displays as ¥128.5.
            orderMoneyTv.setText("¥" + data.getPayMoney().toString());
            invoiceMoneyTv.setText("¥" + data.getInvoiceMoney().toString());
            // Only a sign of exactly 0 hides the tag. Any other value, including a negative one,
            // shows it.
            if (data.getDaShouHongBaoSign() == 0) {
                includeRedPacketTv.setVisibility(GONE);
            } else {
                includeRedPacketTv.setVisibility(VISIBLE);
            }
            // The listener is replaced on every call and captures this call's data. A null
            // listener makes the tap do nothing.
            invoiceDetailsTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showDetail(data);
                    }
                }
            });
        }
    }
}

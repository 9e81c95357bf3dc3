/*
 * Shows one invoice payment line: a type description, an optional invoice-type label, and the
 * amount with a yuan sign and two decimals. The constructor inflates the layout into this view and
 * binds the @Bind fields, so setData can be called right after construction.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.InvoicePaymentDetailEndity;
import com.velralio.myelong.utils.MyElongUtils;

import java.text.DecimalFormat;

/**
 * 自定义View
 */
public class InvoicePaymentDetailHolder extends LinearLayout{
    @Bind(R.id.tv_typedesc)
    TextView typeDescTV;
    @Bind(R.id.tv_doInvoiceType)
    TextView doInvoiceTypeTV;
    @Bind(R.id.tv_amount)
    TextView amountTV;
    /**
     * The "#0.00" pattern keeps at least one integer digit and exactly two decimals; for example,
     * 0.5 prints as 0.50 and 12.5 as 12.50.
     */
    private DecimalFormat format;
    public InvoicePaymentDetailHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_incoice_payment_detail, this);
        // Binding runs after inflation because the fields are looked up among the inflated
        // children.
        ButterKnife.bind(this);
        format = new DecimalFormat("#0.00");
    }

    /**
     * A null entity changes nothing, so the previous content stays visible.
     */
    public void setData(InvoicePaymentDetailEndity endity){
        if(endity != null){
            typeDescTV.setText(endity.getTypeDesc());
            // Only types 1 and 2 show the label with its description; 0 and any other value hide
            // it.
            switch (endity.getDoInvoiceType()){
                case 0:
                    doInvoiceTypeTV.setVisibility(GONE);
                    break;
                case 1:
                case 2:
                    doInvoiceTypeTV.setVisibility(VISIBLE);
                    doInvoiceTypeTV.setText(endity.getDoInvoiceTypeDesc());
                    break;
                default:
                    doInvoiceTypeTV.setVisibility(GONE);
                    break;
            }
            // The amount passes through MyElongUtils.convertToDouble before formatting and is then
            // prefixed with ¥.
            amountTV.setText("¥" + format.format(MyElongUtils.convertToDouble(endity.getAmount(),0d,2)));
        }

    }
}

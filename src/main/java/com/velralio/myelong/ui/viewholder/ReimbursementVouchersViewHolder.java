/*
 * A LinearLayout row that shows one invoice title: its name, a type tag, an optional taxpayer
 * number, a special-invoice tag with bank details, a selection mark and an edit icon. The
 * constructor inflates item_reimbursement_voucher into itself and binds the fields with
 * ButterKnife. setDataToView then fills the row from a QueryInvoiceTitleV2 each time it is called,
 * and it sets each optional view's visibility in both branches so that a reused row does not keep
 * state from an earlier item. A tap on the edit icon goes back to the caller through the callback
 * passed in.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.InvoiceTitleAdapter;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.utils.StringUtils;
import com.flyco.roundview.RoundTextView;

public class ReimbursementVouchersViewHolder extends LinearLayout {

    @Bind(R.id.v_top_line)
    View topLine;

    @Bind(R.id.tv_title)
    TextView titleTv;

    @Bind(R.id.rtv_title_type)
    RoundTextView titleTypeTag;

    @Bind(R.id.rtv_special)
    RoundTextView specialTitleTag;

    @Bind(R.id.ll_taxpayer_number)
    View taxpayerNoLayout;

    @Bind(R.id.tv_taxpayer_number)
    TextView taxpayerNoTv;

    @Bind(R.id.iv_selected)
    ImageView selectedIv;

    @Bind(R.id.ll_register_bank)
    LinearLayout registerBankLayout;

    @Bind(R.id.tv_register_bank)
    TextView registerBankTv;

    @Bind(R.id.ll_register_bank_num)
    LinearLayout registerBankNumLayout;

    @Bind(R.id.tv_register_bank_num)
    TextView registerBankNumTv;

    @Bind(R.id.iv_edit)
    ImageView editIv;

    /**
     * The layout must be inflated before ButterKnife.bind, because the bound ids are looked up
     * among the children that the inflate adds to this view.
     */
    public ReimbursementVouchersViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_reimbursement_voucher, this);
        ButterKnife.bind(this);
    }

    /**
     * A null info leaves the row exactly as it was, including its old edit listener. postion 0
     * hides topLine, so only the first row has no line above it.
     */
    public void setDataToView(final QueryInvoiceTitleV2 info, int postion, boolean isSelectPage,
                              final InvoiceTitleAdapter.OnItemClickCallback itemClickListener) {
        if (info != null) {
            if (postion == 0) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
            titleTv.setText(info.invoiceTitle);
            // The taxpayer number needs both a non-empty value and type 2 or 3. For example, type
            // 1 with a number set still hides the layout, and type 2 with an empty number hides it
            // too.
            if (!StringUtils.isEmpty(info.taxPayerNum) && (info.invoiceTitleType == 2 || info.invoiceTitleType == 3)) {  //只有 公司和机关单位的发票抬头 才显示纳税人识别号
                taxpayerNoLayout.setVisibility(View.VISIBLE);
                taxpayerNoTv.setText(info.taxPayerNum);
            } else {
                taxpayerNoLayout.setVisibility(View.GONE);
            }
            // Types 1, 2 and 3 map to fixed labels. Any other value passes an empty string, which
            // makes updateTitleTypeTagText hide the tag instead of showing stale text.
            switch (info.invoiceTitleType) {
                case 1:
                    updateTitleTypeTagText("个人");
                    break;
                case 2:
                    updateTitleTypeTagText("公司");
                    break;
                case 3:
                    updateTitleTypeTagText("机关单位");
                    break;
                default:
                    updateTitleTypeTagText("");
            }
            // Outside the select page the mark is GONE and takes no space. On the select page a
            // non-default item uses INVISIBLE, which keeps the mark's space, so default and other
            // rows keep the same width.
            if (!isSelectPage) {
                selectedIv.setVisibility(View.GONE);
            } else {
                if (info.defaultFlag) {
                    selectedIv.setVisibility(View.VISIBLE);
                } else {
                    selectedIv.setVisibility(View.INVISIBLE);
                }
            }

            // Bank name and bank number lines can only appear for titles that support special
            // invoices, and each one needs its own non-empty value. The else branch hides the tag
            // and both lines together.
            if (info.supportSpecialInvoice) {
                specialTitleTag.setText("支持专票");
                specialTitleTag.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(info.registerBank)) {
                    registerBankLayout.setVisibility(View.VISIBLE);
                    registerBankTv.setText(info.registerBank);
                } else {
                    registerBankLayout.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(info.registerBankNum)) {
                    registerBankNumLayout.setVisibility(View.VISIBLE);
                    registerBankNumTv.setText(info.registerBankNum);
                } else {
                    registerBankNumLayout.setVisibility(View.GONE);
                }
            } else {
                specialTitleTag.setVisibility(View.GONE);
                registerBankLayout.setVisibility(View.GONE);
                registerBankNumLayout.setVisibility(View.GONE);
            }
            // A new listener replaces the previous one on every call. Because info is captured as
            // final, a tap reports the item bound most recently, and a null callback makes the tap
            // do nothing.
            editIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onEdit(info);
                    }
                }
            });
        }
    }

    /**
     * An empty tag hides titleTypeTag and leaves its old text untouched. Any other value sets the
     * text and shows the tag.
     */
    private void updateTitleTypeTagText(String tag) {
        if (!StringUtils.isEmpty(tag)) {
            titleTypeTag.setText(tag);
            titleTypeTag.setVisibility(View.VISIBLE);
        } else {
            titleTypeTag.setVisibility(View.GONE);
        }
    }

}

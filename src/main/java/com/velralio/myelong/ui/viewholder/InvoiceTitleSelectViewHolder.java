/*
 * Renders one invoice title as a list row. The constructor inflates the row layout into this
 * LinearLayout and binds the annotated fields, then setDataToView fills them from a
 * QueryInvoiceTitleV2 and its list position. The valid flag decides whether the taxpayer number or
 * a notice asking to complete the information is shown, and two helpers set the type tag and the
 * special-invoice tag. isShowSpecialTag is read inside setDataToView, so set it before filling the
 * row for it to take effect.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.utils.StringUtils;
import com.flyco.roundview.RoundTextView;

@Deprecated
public class InvoiceTitleSelectViewHolder extends LinearLayout {

    @Bind(R.id.v_top_line)
    View topLine;//顶部分割线

    @Bind(R.id.tv_title)
    TextView titleTv;//发票抬头名称

    @Bind(R.id.ll_taxpayer_number)
    View taxpayerNoLayout;//纳税人识别号所在的线性布局

    @Bind(R.id.tv_taxpayer_number_desc)
    TextView taxpayerNoDescTv;//纳税人识别号描述

    @Bind(R.id.tv_taxpayer_number)
    TextView taxpayerNoTv;//纳税人识别号

    @Bind(R.id.rtv_title_type)
    RoundTextView titleTypeTag;//发票抬头类型标签（公司 or 个人）

    @Bind(R.id.rtv_special)
    RoundTextView specialTitleTag;//是否支持专票标签

    /**
     * Defaults to true, so the special-invoice tag follows supportSpecialInvoice unless a caller
     * turns it off.
     */
    private boolean isShowSpecialTag = true;//是否显示支持专票标签

    public InvoiceTitleSelectViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_invoice_title_select, this);
        // Binding must follow inflation, since the fields are looked up among this view's
        // children.
        ButterKnife.bind(this);
    }

    /**
     * 设置是否现实支持专票标签
     *
     * @param isShowSpecialTag
     */
    public void setIsShowSpecialTag(boolean isShowSpecialTag) {
        this.isShowSpecialTag = isShowSpecialTag;
    }

    public void setDataToView(QueryInvoiceTitleV2 info, int position) {
        // A null info leaves every view untouched, so a reused row keeps its previous content.
        if (info != null) {
            //1、设置顶部分割线显示隐藏
            if (position == 0) {
                // The first row hides its top divider, and every later row shows one.
                topLine.setVisibility(GONE);
            } else {
                topLine.setVisibility(VISIBLE);
            }
            //2、设置抬头名称
            titleTv.setText(info.invoiceTitle);
            //2、设置纳税人识别号所在区域显示信息
            //3、根据返回是否有效展示相关信息
            if (info.valid) {//有效优先
                titleTv.setTextColor(Color.parseColor("#333333"));
                // The number area appears only for a type 2 or 3 title with a non-empty number;
                // for example, a type 1 title that has a number still hides it.
                if (!StringUtils.isEmpty(info.taxPayerNum) && (info.invoiceTitleType == 2 || info.invoiceTitleType == 3)) {//公司和机关单位
                    taxpayerNoLayout.setVisibility(VISIBLE);
                    // The description is made visible again here because the invalid branch hides
                    // it and the row may be reused.
                    taxpayerNoDescTv.setVisibility(VISIBLE);
                    taxpayerNoTv.setText(info.taxPayerNum);
                } else {
                    taxpayerNoLayout.setVisibility(GONE);
                }
            } else {
                // Invalid titles always show the number area, but with the description hidden and
                // a fixed notice in place of the number.
                titleTv.setTextColor(Color.parseColor("#B2B2B2"));
                taxpayerNoLayout.setVisibility(VISIBLE);
                taxpayerNoDescTv.setVisibility(GONE);
                taxpayerNoTv.setText("信息不全，请补充后使用");
            }
            //3、设置抬头类型标签状态显示
            handleInvoiceTypeTag(info);
            //4、设置发票属性标签状态显示
            handleSpecialInvoiceTag(info);
        }
    }

    private void handleInvoiceTypeTag(QueryInvoiceTitleV2 info) {
        // Types 1, 2 and 3 map to the tags 个人, 公司 and 机关单位; any other value passes an empty
        // string, which hides the tag.
        switch (info.invoiceTitleType) {
            case 1://个人
                updateTitleTypeTagText("个人");
                break;
            case 2://公司
                updateTitleTypeTagText("公司");
                break;
            case 3://机关单位
                updateTitleTypeTagText("机关单位");
                break;
            default://其它类型隐藏标签
                updateTitleTypeTagText("");
                break;
        }
    }

    private void handleSpecialInvoiceTag(QueryInvoiceTitleV2 info) {
        // The tag shows only when the caller allows it and the title supports special invoices.
        if (isShowSpecialTag && info.supportSpecialInvoice) {
            specialTitleTag.setText("支持专票");
            specialTitleTag.setVisibility(VISIBLE);
        } else {
            specialTitleTag.setVisibility(GONE);
        }
    }

    private void updateTitleTypeTagText(String tag) {
        // An empty tag hides the view instead of showing blank text; the old text stays on the
        // hidden view.
        if (!StringUtils.isEmpty(tag)) {
            titleTypeTag.setText(tag);
            titleTypeTag.setVisibility(VISIBLE);
        } else {
            titleTypeTag.setVisibility(GONE);
        }
    }
}

/*
 * Renders one invoice title row from a QueryInvoiceTitleV2. The constructor inflates the row and
 * binds the annotated fields. setDataToView sets the divider, title text, taxpayer number, type
 * tag and special-invoice tag, in that order. Unlike InvoiceTitleSelectViewHolder, it has no valid
 * check and always shows the special-invoice tag when the title supports it.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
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

public class InvoiceTitleViewHolder extends LinearLayout {

    @Bind(R.id.v_top_line)
    View topLine;//顶部分割线

    @Bind(R.id.tv_title)
    TextView titleTv;//发票抬头名称

    @Bind(R.id.rtv_title_type)
    RoundTextView titleTypeTag;//发票抬头类型标签（公司 or 个人）

    @Bind(R.id.rtv_special)
    RoundTextView specialTitleTag;//是否支持专票标签

    @Bind(R.id.ll_taxpayer_number)
    View taxpayerNoLayout;//纳税人识别号所在的线性布局

    @Bind(R.id.tv_taxpayer_number)
    TextView taxpayerNoTv;//纳税人识别号

    public InvoiceTitleViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_invoice_title, this);
        ButterKnife.bind(this);
    }

    public void setDataToView(QueryInvoiceTitleV2 info, int position) {
        // A null info changes nothing, so a reused row keeps whatever it showed before.
        if (info != null) {
            //1、设置顶部分割线显示隐藏
            if (position == 0) {
                topLine.setVisibility(GONE);
            } else {
                topLine.setVisibility(VISIBLE);
            }
            //2、设置抬头名称
            titleTv.setText(info.invoiceTitle);
            //3、设置纳税人识别号所在区域显示信息
            if (!StringUtils.isEmpty(info.taxPayerNum) && (info.invoiceTitleType == 2 || info.invoiceTitleType == 3)) {//公司和机关单位
                // Shown only for types 2 and 3 with a non-empty number; a type 1 title hides it
                // even when it has a number.
                taxpayerNoLayout.setVisibility(VISIBLE);
                taxpayerNoTv.setText(info.taxPayerNum);
            } else {
                taxpayerNoLayout.setVisibility(GONE);
            }
            //4、设置抬头类型标签状态显示
            switch (info.invoiceTitleType) {
                // Types 1 to 3 each pick a tag label; any other type passes an empty string, which
                // updateTitleTypeTagText turns into a hidden tag.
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
            //5、设置发票属性标签状态显示
            if (info.supportSpecialInvoice) {
                // The text is set on every bind, so the tag shows the same label whatever the view
                // held before.
                specialTitleTag.setText("支持专票");
                specialTitleTag.setVisibility(VISIBLE);
            } else {
                specialTitleTag.setVisibility(GONE);
            }
        }
    }

    private void updateTitleTypeTagText(String tag) {
        // Empty text hides the tag instead of drawing an empty rounded label.
        if (!StringUtils.isEmpty(tag)) {
            titleTypeTag.setText(tag);
            titleTypeTag.setVisibility(VISIBLE);
        } else {
            titleTypeTag.setVisibility(GONE);
        }
    }
}

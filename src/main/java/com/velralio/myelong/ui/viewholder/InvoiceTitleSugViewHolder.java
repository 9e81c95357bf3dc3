/*
 * Shows one suggested invoice title, with the part matching the user's search highlighted.
 * setDataToView sets the top divider by position and passes the title and search text through
 * formatRichText to color the match. It shows the taxpayer number only when one is present.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.InvoiceTitleEntity;
import com.velralio.myelong.utils.StringUtils;

public class InvoiceTitleSugViewHolder extends LinearLayout {

    @Bind(R.id.v_top_line)
    View topLine;
    @Bind(R.id.tv_invoice_title)
    TextView invoiceTitleTv;
    @Bind(R.id.tv_invoice_taxpayer_number)
    TextView taxpayerNumberTv;

    public InvoiceTitleSugViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_invoice_title_sug, this);
        ButterKnife.bind(this);
    }

    /**
     * searchText may be empty, in which case the title is shown without coloring.
     */
    public void setDataToView(InvoiceTitleEntity info, int position, String searchText) {
        if (info != null) {
            if (position == 0) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }

            invoiceTitleTv.setText(formatRichText(info.invoiceTitle, searchText));

            // An empty number hides the number view rather than leaving blank space.
            if (!StringUtils.isEmpty(info.taxPayerNum)) {
                taxpayerNumberTv.setVisibility(VISIBLE);
                taxpayerNumberTv.setText(info.taxPayerNum);
            } else {
                taxpayerNumberTv.setVisibility(GONE);
            }
        }
    }

    /**
     * @param content    源字符串
     * @param searchText 查询字符串
     * @return 带有颜色区分的Spannable
     */
    private SpannableStringBuilder formatRichText(String content, String searchText) {
        SpannableStringBuilder ssbReply;
        // With no search text, the whole content is returned as plain text.
        if (StringUtils.isEmpty(searchText)) {
            ssbReply = new SpannableStringBuilder(content);
        } else {
            // This empty builder is replaced when there is no match, and otherwise receives the
            // styled string.
            ssbReply = new SpannableStringBuilder();
            // indexOf finds only the first occurrence and is case-sensitive, so later matches stay
            // in the surrounding color.
            int startIndex = content.indexOf(searchText);
            // When there is no match, the content is returned unstyled.
            if (startIndex < 0) {
                ssbReply = new SpannableStringBuilder(content);
            } else {
                // Three spans cover the text: #000000 before the match, #4499FF on the match and
                // #000000 after it. For content "ABCDEF" and searchText "CD", startIndex is 2, so
                // 0–2 and 4–6 take the first color and 2–4 the second. A match at index 0 gives an
                // empty first span.
                SpannableString spannableStr = new SpannableString(content);
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0,
                        startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#4499FF")), startIndex, startIndex +
                                searchText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndex + searchText
                                .length(),
                        content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssbReply.append(spannableStr);
            }
        }
        return ssbReply;
    }
}

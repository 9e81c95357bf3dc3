/*
 * Row view for one traveller in a list. It inflates item_traveller into itself and binds its child
 * views through Butter Knife; attachDataToView then fills them from a CustomerV2 each time the row
 * is shown. The name lines, the student and self flags, the certificate list and the bottom
 * divider are each shown or hidden per customer. The edit icon reports the bound customer through
 * the adapter's callback. The certificate adapter is created once per row and reused across binds.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.TravellerCertificateAdapter;
import com.velralio.myelong.adapter.TravellerListAdapter;
import com.velralio.myelong.entity.request.Student;
import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.ui.MaxHeightListView;

/**
 * 乘机人信息ViewHolder
 */
public class TravellerViewHolder extends LinearLayout {

    /**
     * The bound fields stay package-visible because the generated ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.customer_chinese_name)//中文名
            TextView chineseName;

    @Bind(R.id.customer_english_name)//英文名
            TextView englishName;

    @Bind(R.id.customer_certificate_list)//证件列表
            MaxHeightListView travellersLv;

    @Bind(R.id.customer_edit)
    ImageView edit;

    @Bind(R.id.iv_custom_bottom_lie)
    View bottomLine;

    @Bind(R.id.tv_self_flag)
    TextView selfFlag; //本人

    @Bind(R.id.tv_sutdent_flag)
    TextView studentFlag; //学生

    private TravellerCertificateAdapter adapter;

    public TravellerViewHolder(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's views under this LinearLayout,
        // so the returned view is the holder itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_traveller, this);
        ButterKnife.bind(this, view);
        // Blocking descendant focus, together with disabling the certificate list below, keeps the
        // nested list from capturing focus and clicks meant for the row.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        travellersLv.setEnabled(false);
        travellersLv.setClickable(false);
    }

    /**
     * 数据接入
     */
    public void attachDataToView(final CustomerV2 customer, int travellerSize, int position, final TravellerListAdapter.OnItemClickCallback callbackListener) {
        // A null customer leaves every view as it was from the previous bind.
        if (customer != null) {
            // The divider is hidden only for the last row, e.g. position 2 when travellerSize is
            // 3.
            if (position == travellerSize - 1)
                bottomLine.setVisibility(View.GONE);
            else
                bottomLine.setVisibility(View.VISIBLE);

            Student student = customer.student;
            if (student != null)
                studentFlag.setVisibility(View.VISIBLE);
            else
                studentFlag.setVisibility(View.GONE);

            if (customer.isCardHolder == 1)
                selfFlag.setVisibility(View.VISIBLE);
            else
                selfFlag.setVisibility(View.GONE);

            // The adapter is made on the first customer that has certificates and is reused
            // afterwards. It is reattached to the list on every such bind before the new data is
            // set.
            if (customer.certificates != null && customer.certificates.size() > 0) {
                if (adapter == null) {
                    adapter = new TravellerCertificateAdapter(getContext());
                }
                travellersLv.setAdapter(adapter);
                adapter.setData(customer.certificates);
                travellersLv.setVisibility(View.VISIBLE);
            } else
                travellersLv.setVisibility(View.GONE);
            // A new listener is set on each bind so that a click reports the customer shown now,
            // not one from an earlier bind.
            edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callbackListener != null) {
                        callbackListener.onEdit(customer);
                    }
                }
            });
            if (TextUtils.isEmpty(customer.fullName))
                chineseName.setVisibility(View.GONE);
            else {
                String name = customer.fullName.trim();
                // A trimmed name longer than four characters keeps its first four characters plus
                // an ellipsis, so a five-character name shows as four characters followed by
                // "...".
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "...";
                }
                chineseName.setText(name);
                chineseName.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(customer.firstName) && TextUtils.isEmpty(customer.lastName))
                englishName.setVisibility(View.GONE);
            else {
                // With both parts present the text is last name, slash, first name: lastName "LI"
                // and firstName "MING" give "LI/MING". With only one part present, that part is
                // shown trimmed.
                if (TextUtils.isEmpty(customer.firstName))
                    englishName.setText(customer.lastName.trim());
                else if (TextUtils.isEmpty(customer.lastName))
                    englishName.setText(customer.firstName.trim());
                else
                    englishName.setText(customer.lastName.trim() + "/" + customer.firstName.trim());
                englishName.setVisibility(View.VISIBLE);
            }
        }
    }
}

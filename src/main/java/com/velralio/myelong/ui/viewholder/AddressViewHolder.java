/*
 * A LinearLayout that inflates one address row and fills it from a GetAddressV2 entry. The
 * constructors inflate the layout and bind the annotated view fields. bindDataToView then sets the
 * separator, the default tag, the selection mark, a shortened name, the phone with an optional
 * area code and the joined address. It also routes taps on the edit icon to the adapter's
 * callback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.AddressListAdapter;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.flyco.roundview.RoundTextView;

/**
 * 地址列表ViewHolder
 */

public class AddressViewHolder extends LinearLayout {

    /**
     * Fields stay package-private because the binder class in this package assigns them directly.
     */
    @Bind(R.id.v_top_line)
    View topLine;
    @Bind(R.id.rtv_is_default)
    RoundTextView defaultTagRtv;
    @Bind(R.id.tv_address_holder_name)
    TextView addressHolderName;
    @Bind(R.id.tv_address_holder_phone)
    TextView addressHolderPhone;
    @Bind(R.id.tv_address_detail)
    TextView addressDetail;
    @Bind(R.id.iv_selected)
    ImageView selectedIv;
    @Bind(R.id.iv_edit)
    ImageView editIv;

    public AddressViewHolder(Context context) {
        this(context, null);
    }

    public AddressViewHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and ButterKnife.bind must follow the inflate call because the
     * annotated views are looked up among the children it adds.
     */
    public AddressViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_address, this);
        ButterKnife.bind(this);
    }

    /**
     * A null address returns without touching any view, so a reused row keeps what it showed
     * before. position decides the separator, isSelectPage and selectAddrId decide the check mark,
     * and itemClickListener may be null.
     */
    public void bindDataToView(final GetAddressV2 currentAddress, int position
            , boolean isSelectPage, long selectAddrId
            , final AddressListAdapter.OnItemClickCallback itemClickListener) {
        if (currentAddress != null) {
            // The first row hides its top line so the list does not start with a separator.
            if (position == 0) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
            String name = currentAddress.name;
            String phoneNo = MyElongUtils.asteriskPhone(currentAddress.phoneNo);
            String province = currentAddress.province;
            String areaCode = currentAddress.areaCode;
            String city = currentAddress.city;
            String area = currentAddress.area;
            String addressContent = currentAddress.addressContent;
            String addressNumber = currentAddress.addressNumber;
            boolean isDefault = currentAddress.isDefault;
            // 设置是否默认地址
            if (isDefault) {
                defaultTagRtv.setVisibility(View.VISIBLE);
            } else {
                defaultTagRtv.setVisibility(View.GONE);
            }
            // 是否展示选中填充
            if (!isSelectPage) {// 非选择调
                selectedIv.setVisibility(View.GONE);
            } else {
                if (currentAddress.addressId == selectAddrId) {
                    selectedIv.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so selected and
                    // unselected rows line up on the select page.
                    selectedIv.setVisibility(View.INVISIBLE);
                }
            }
            // 判断内容是否符合规范要求
            if (!StringUtils.isEmpty(name)
                    && name.trim().length() > 4) {
                name = name.trim().substring(0, 4) + "...";
            }
            addressHolderName.setText(name);
            // With an area code such as "852" the text is "+852" followed by the masked phone;
            // without one the masked phone is shown alone.
            addressHolderPhone.setText(TextUtils.isEmpty(areaCode) ?
                    phoneNo : "+" + areaCode + phoneNo);
            // When province and city are the same string the city is left out so it is not printed
            // twice; otherwise all five parts are joined with single spaces.
            if (province.equals(city)) {
                addressContent = province + " "
                        + area
                        + " " + addressContent
                        + " " + addressNumber;
            } else {
                addressContent = province + " "
                        + city + " "
                        + area
                        + " " + addressContent
                        + " " + addressNumber;
            }
            addressDetail.setText(addressContent);
            editIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at tap time and receives the same address object this
                    // row was bound with.
                    if (itemClickListener != null) {
                        itemClickListener.onEdit(currentAddress);
                    }
                }
            });
        }
    }
}

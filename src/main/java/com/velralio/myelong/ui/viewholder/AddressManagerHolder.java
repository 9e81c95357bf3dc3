/*
 * A row view for managing one address. The constructor inflates the item layout into this view and
 * binds its four text views through ButterKnife. bindData2ManagerView then fills them from a
 * GetAddressV2. The default-address label is marked selected and relabelled according to
 * isDefault, and a tap on it passes that address to the caller's listener.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.AddressSelectAndManagAdapter;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.utils.MyElongUtils;

@Deprecated
public class AddressManagerHolder extends LinearLayout {

	@Bind(R.id.tv_set_default_address)TextView setDefaultAddress;
	@Bind(R.id.tv_address_holder_name)TextView addressHolderName;
	@Bind(R.id.tv_address_holder_phone)TextView addressHolderPhone;
	@Bind(R.id.tv_address_detail)TextView addressDetail;

	public AddressManagerHolder(Context context) {
		this(context, null);
	}

	public AddressManagerHolder(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddressManagerHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.item_address_manager, this);
		// Binding must come after the inflate, because the bound views exist only once the layout
		// is attached to this view.
		ButterKnife.bind(this);
	}

	public void bindData2ManagerView(final GetAddressV2 currentAddress,
		final AddressSelectAndManagAdapter.OnSetDefaultAddressListener setDefaultAddressListener){
		// A null address writes nothing, so the views keep whatever they showed before.
		if(currentAddress != null){
			final String name = currentAddress.name;
			final String phoneNo = MyElongUtils.asteriskPhone(currentAddress.phoneNo);
			final String province = currentAddress.province;
			final String areaCode = currentAddress.areaCode;
			final String city = currentAddress.city;
			final String area = currentAddress.area;
			final String addressContent = currentAddress.addressContent;
			String addressNumber = currentAddress.addressNumber;
			boolean isDefault = currentAddress.isDefault;

			if(isDefault){
				setDefaultAddress.setSelected(true);
				setDefaultAddress.setText("默认地址");
			}else {
				setDefaultAddress.setSelected(false);
				setDefaultAddress.setText("设置默认地址");
			}

			// A new listener is set on each bind, so the tap reports the address from the most
			// recent call.
			setDefaultAddress.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(setDefaultAddressListener != null){
						setDefaultAddressListener.setDefaultAddress(currentAddress);
					}
				}
			});

			addressHolderName.setText(name);
			// Example: areaCode "86" gives "+86" followed by the masked number. An empty or null
			// areaCode shows the masked number alone.
			addressHolderPhone.setText(TextUtils.isEmpty(areaCode) ? phoneNo : "+" + areaCode + phoneNo);

			String addressDetailText = "";
			// province must not be null, or equals throws. When province equals city, the city is
			// printed only once, for example "X area content number" instead of "X X area content
			// number".
			if(province.equals(city)){//如果省份等于城市的话
				addressDetailText = province + " " + area  + " " + addressContent + " " + addressNumber;
			}else {
				addressDetailText = province + " " + city + " " + area  + " " + addressContent + " " + addressNumber;
			}
			addressDetail.setText(addressDetailText);
		}
	}

}

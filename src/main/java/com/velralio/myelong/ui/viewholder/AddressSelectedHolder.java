/*
 * A row view for choosing one address. The constructor inflates the item layout into this view and
 * binds six views through ButterKnife. bindData2SelecedView then fills them from a GetAddressV2.
 * The check icon shows only on the row whose addressId equals the selectAddessId passed in, and
 * the default flag shows only when isDefault is set.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.utils.MyElongUtils;

@Deprecated
public class AddressSelectedHolder extends LinearLayout {

	@Bind(R.id.iv_seleced_icon)ImageView selecedIcon;
	@Bind(R.id.tv_address_default_flag)TextView addressDefaultFlag;
	@Bind(R.id.tv_address_holder_name)TextView addressHolderName;
	@Bind(R.id.tv_address_holder_phone)TextView addressHolderPhone;
	@Bind(R.id.tv_address_city_and_area)TextView addressCityAndArea;
	@Bind(R.id.tv_address_detail)TextView addressDetail;

	public AddressSelectedHolder(Context context) {
		this(context, null);
	}

	public AddressSelectedHolder(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddressSelectedHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.item_address_seleced, this);
		ButterKnife.bind(this);
	}

	public void bindData2SelecedView(GetAddressV2 currentAddress, long selectAddessId){
		// A null address writes nothing, so the row keeps its previous content.
		if(currentAddress != null){
			long currentId = currentAddress.addressId;
			String name = currentAddress.name;
			String phoneNo = MyElongUtils.asteriskPhone(currentAddress.phoneNo);
			String areaCode = currentAddress.areaCode;
			String province = currentAddress.province;
			String city = currentAddress.city;
			String area = currentAddress.area;
			String addressContent = currentAddress.addressContent;
			boolean isDefault = currentAddress.isDefault;

			addressDefaultFlag.setVisibility(isDefault ? VISIBLE : GONE);
			addressHolderName.setText(name);
			addressHolderPhone.setText(TextUtils.isEmpty(areaCode) ? phoneNo : "+" + areaCode + phoneNo);
			// Example: with selectAddessId 12, only the row with addressId 12 shows the icon. An
			// id that matches no address leaves every icon hidden.
			selecedIcon.setVisibility((currentId == selectAddessId) ? VISIBLE : GONE);

			String addressCityAndAreatext = "";
			// province must not be null, or equals throws. Equal province and city collapse to
			// "province area". Otherwise the text is "province city area".
			if(province.equals(city)){//如果省份等于城市的话
				addressCityAndAreatext = province + " " + area;
			}else {
				addressCityAndAreatext = province + " " + city + " " + area;
			}
			addressCityAndArea.setText(addressCityAndAreatext);
			// The street text and number go in their own view, separate from the region line,
			// unlike the single combined line in AddressManagerHolder.
			addressDetail.setText(addressContent + " " + currentAddress.addressNumber);
		}
	}
}

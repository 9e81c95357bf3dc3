/*
 * Renders one redeemable goods item. The constructor inflates the hot-change item layout and binds
 * its views. setDataToView fills the name, points price and extra cash price, then loads the small
 * picture.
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
import com.velralio.myelong.entity.GoodsInfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodsInfoViewHolder extends LinearLayout {

	@Bind(R.id.iv_hot_change)
	ImageView hotChangeIV;
	@Bind(R.id.tv_goods_name)
	TextView goodsNameTV;
	@Bind(R.id.tv_points)
	TextView pointsTV;
	@Bind(R.id.tv_extra_price)
	TextView extraPriceTV;
	@Bind(R.id.tv_zero_price)
	TextView zeroPriceTV;
	private DisplayImageOptions options;
	public GoodsInfoViewHolder(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_shopping_hot_change,this);
		ButterKnife.bind(this);
		// resetViewBeforeLoading clears the previous picture, so a reused cell does not show the
		// old item while the new one loads.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).build();
	}

	public void setDataToView(GoodsInfoEntity goodsInfo){
		// A null entity leaves every view as it was.
		if(goodsInfo!=null){
			goodsNameTV.setText(goodsInfo.getGoodsName());
			pointsTV.setText(goodsInfo.getGoodsPrice());
			// The extra price string must parse as a number or parseDouble throws; 15 shows 里程+15元
			// and hides the zero-price view, while null or 0.00 shows only 里程 and the zero-price
			// view.
			if(goodsInfo.getGoodsExtraPrice()!=null&&Double.parseDouble(goodsInfo.getGoodsExtraPrice())!=0){
				extraPriceTV.setText("里程+"+goodsInfo.getGoodsExtraPrice()+"元");
				zeroPriceTV.setVisibility(View.GONE);
			}else{
				extraPriceTV.setText("里程");
				zeroPriceTV.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(goodsInfo.getSmallPictureUrl(), hotChangeIV, options);
		}
	}
}

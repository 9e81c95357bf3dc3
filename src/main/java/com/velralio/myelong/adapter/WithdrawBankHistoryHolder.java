/*
 * Row view for one previously used withdrawal bank card. It inflates its own layout into itself
 * and looks up its child views once; bindData then fills them from a BankCardHistory. The card
 * number passes through MyElongUtils.decodingAndDecrypt before display, and the selected flag
 * drives the check icon's selected state.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.BankCardHistory;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WithdrawBankHistoryHolder extends LinearLayout {
	private ImageView withdrawBankIcon;
	private ImageView withdrawSelectedState;

	private TextView withdrawBankName;
	private TextView withdrawBankType;
	private TextView withdrawBankHolder;
	private TextView withdrawBankNum;

	public WithdrawBankHistoryHolder(Context context) {
		super(context);
		// Inflating with this as the root places the layout's views directly under this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.item_4_withdraw_bank_history, this);
		initView();
	}

	private void initView() {
		withdrawBankIcon = (ImageView) findViewById(R.id.iv_withdraw_bank_icon);
		withdrawBankName = (TextView) findViewById(R.id.tv_withdraw_bank_name);
		withdrawBankType = (TextView) findViewById(R.id.tv_withdraw_bank_type);
		withdrawBankNum = (TextView) findViewById(R.id.tv_withdraw_bank_num);
		withdrawBankHolder = (TextView) findViewById(R.id.tv_withdraw_bank_holder);
		withdrawSelectedState = (ImageView) findViewById(R.id.iv_withdraw_bank_selected);
	}

	public void bindData(BankCardHistory bankCardHistory) {
		// A null record leaves the row showing whatever it held before.
		if (bankCardHistory != null) {
			withdrawBankName.setText(bankCardHistory.cardIssuer);
			// The card type line is hidden for every history row.
			withdrawBankType.setVisibility(View.GONE);
			withdrawBankNum.setText(MyElongUtils.decodingAndDecrypt(bankCardHistory.bankNumber));
			withdrawBankHolder.setText(bankCardHistory.holderName);
			withdrawSelectedState.setSelected(bankCardHistory.bankCardSelected);
			try {
				// resetViewBeforeLoading clears the icon first, so a recycled row does not briefly
				// show the previous card's logo. The default bank drawable is shown while loading,
				// for an empty URL and on failure.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.payment_ci_defaultbank).resetViewBeforeLoading(true)
						.showImageOnLoading(R.drawable.payment_ci_defaultbank)
						.showImageOnFail(R.drawable.payment_ci_defaultbank).cacheOnDisk(true).cacheInMemory(true)
						.build();
				ImageLoader.getInstance().displayImage(bankCardHistory.bankImgUrl, withdrawBankIcon, options);
			} catch (Exception e) {
				withdrawBankIcon.setImageResource(R.drawable.payment_ci_defaultbank);
			}
		}
	}
}

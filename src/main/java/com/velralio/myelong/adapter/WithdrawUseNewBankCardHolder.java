/*
 * Row view for the new-card entry of the withdrawal card list. It inflates its layout into itself
 * and keeps references to the label and the check icon. bindData copies the entry's label text and
 * selected flag onto them.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.BankCardHistory;

public class WithdrawUseNewBankCardHolder extends LinearLayout {
	private TextView withdrawUseNewBank;
	private ImageView withdrawSelectedState;

	public WithdrawUseNewBankCardHolder(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_4_withdraw_bank_use_new_card, this);
		initView();
	}

	private void initView() {
		withdrawUseNewBank = (TextView) findViewById(R.id.tv_withdraw_bank_name);
		withdrawSelectedState = (ImageView) findViewById(R.id.iv_withdraw_bank_selected);
	}

	public void bindData(BankCardHistory bankcardHistory) {
		// A null entry leaves the row unchanged.
		if (bankcardHistory != null) {
			withdrawUseNewBank.setText(bankcardHistory.cardIssuer);
			withdrawSelectedState.setSelected(bankcardHistory.bankCardSelected);
		}
	}
}

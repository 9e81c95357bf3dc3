/*
 * Lists past withdrawal cards followed by one extra entry for withdrawing to a new card. The
 * constructor builds an internal list with that extra entry at the end. getView draws the extra
 * entry with WithdrawUseNewBankCardHolder and every earlier entry with WithdrawBankHistoryHolder.
 * A row click clears all selection flags, marks only the clicked entry, redraws the list and then
 * tells the listener.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.response.BankCardHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史提现所用的银行卡的列表adapter
 */
public class WithdrawBankListHistoryAdapter extends BaseAdapter {

	/**
	 * View type codes; the last position gets the new-card type.
	 */
	private static final int TYPE_OF_BANK_LIST = 88;
	private static final int TYPE_OF_USE_NEW_BANK_CARD = 89;
	private List<BankCardHistory> bankCardHistories;
	private OnWithdrawBankListClickListener withdrawBankListClickListener;

	public WithdrawBankListHistoryAdapter(List<BankCardHistory> bankCardHistories, boolean useNewCardSelected,
			OnWithdrawBankListClickListener withdrawBankListClickListener) {
		this.withdrawBankListClickListener = withdrawBankListClickListener;
		this.bankCardHistories = new ArrayList<BankCardHistory>();
		this.bankCardHistories.clear();
		// A null or empty input leaves the list empty, so no rows appear, not even the new-card
		// entry.
		if (bankCardHistories != null && bankCardHistories.size() > 0) {
			BankCardHistory useNewBank = new BankCardHistory();
			// The initial selection goes either to the new-card entry or to the first history
			// card, and in the second case the flag is set on the caller's own object. For
			// example, two cards with useNewCardSelected false give [card0 selected, card1, new
			// card] and a count of 3.
			if (useNewCardSelected) {
				useNewBank.bankCardSelected = true;
			} else {
				bankCardHistories.get(0).bankCardSelected = true;
			}
			this.bankCardHistories.addAll(bankCardHistories);
			// The extra entry carries only this label and the selection flag.
			useNewBank.cardIssuer = "使用新卡提现";
			this.bankCardHistories.add(useNewBank);
		}
	}

	@Override
	public int getCount() {
		return bankCardHistories == null ? 0 : bankCardHistories.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCardHistories == null ? null : bankCardHistories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int result = TYPE_OF_BANK_LIST;
		if (position == bankCardHistories.size() - 1) {
			result = TYPE_OF_USE_NEW_BANK_CARD;
		}
		return result;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BankCardHistory currentData = bankCardHistories.get(position);
		if (null != currentData) {
			// The last index always holds the new-card entry, because the constructor appends it.
			if (position != (bankCardHistories.size() - 1)) {
				if (null == convertView || !(convertView instanceof WithdrawBankHistoryHolder)) {
					convertView = new WithdrawBankHistoryHolder(parent.getContext());
				}
				((WithdrawBankHistoryHolder) convertView).bindData(currentData);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The order is clear, select, then redraw, so the check mark has moved to
						// the clicked row before the listener runs.
						resetAll();
						selectClickedItem(position);
						notifyDataSetChanged();
						if (null != withdrawBankListClickListener) {
							withdrawBankListClickListener.bankCardClick(position, currentData);
						}
					}
				});
			} else {
				if (null == convertView || !(convertView instanceof WithdrawUseNewBankCardHolder)) {
					convertView = new WithdrawUseNewBankCardHolder(parent.getContext());
				}
				((WithdrawUseNewBankCardHolder) convertView).bindData(currentData);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						resetAll();
						selectClickedItem(position);
						notifyDataSetChanged();
						if (null != withdrawBankListClickListener) {
							withdrawBankListClickListener.useNewCardClick();
						}
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * 清除选中状态
	 */
	public void resetAll() {
		if (null != bankCardHistories && bankCardHistories.size() > 0) {
			for (BankCardHistory bankCardHistory : bankCardHistories) {
				bankCardHistory.bankCardSelected = false;
			}
		}
	}

	/**
	 * 选中当前点击
	 * 
	 * @param position
	 */
	public void selectClickedItem(int position) {
		if (null != bankCardHistories && bankCardHistories.size() > 0) {
			// position must be a valid index into the list.
			bankCardHistories.get(position).bankCardSelected = true;
		}
	}

	public static interface OnWithdrawBankListClickListener {
		public void bankCardClick(int position, BankCardHistory currentData);

		public void useNewCardClick();
	}
}

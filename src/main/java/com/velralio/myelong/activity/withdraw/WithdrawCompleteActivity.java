/*
 * Shows the final summary of a finished withdrawal and sends back a result code when the user taps
 * the finish button. initContentView reads the WithdrawBundle from the intent first. initView then
 * picks the Alipay or bank title, and fillCompleteInfo appends four read-only rows (account,
 * withdrawal amount, amount received, fee) to a container. The bundle must be loaded before the
 * view steps because both read it. The back key is consumed, so the finish button is the exit this
 * screen handles.
 */
package com.velralio.myelong.activity.withdraw;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.ui.withdraw.WithdrawBankView;
import com.velralio.myelong.ui.withdraw.WithdrawBundle;
import com.velralio.myelong.utils.MyElongUserUtil;

public class WithdrawCompleteActivity extends BaseVolleyActivity<IResponse<?>> {

	private TextView complete;

	private LinearLayout completeContainer;

	private TextView completeTitle;

	private WithdrawBankView withdrawName;
	private WithdrawBankView withdrawAmount;
	private WithdrawBankView withdrawRealAmout;
	private WithdrawBankView withdrawBankCard;
	
	private WithdrawBundle withdrawBundle;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_withdraw_complete);
		initData();
		initView();
		initEvent();
	}

	private void initEvent() {
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same result code that WithdrawTypeSelectedActivity tests for in onActivityResult
				// before finishing itself.
				setResult(MyElongConstants.WITHDRAW_CONFIRM_RESULT_CODE);
				finish();
			}
		});
	}

	private void initView() {
		complete = (TextView) findViewById(R.id.tv_withdraw_complete);
		completeContainer = (LinearLayout) findViewById(R.id.ll_complete_container);
		completeTitle = (TextView) findViewById(R.id.tv_common_text_title);
		if (withdrawBundle.alipayType) {
			completeTitle.setText(getResources().getString(R.string.title_alipay_withdraw));
		} else {
			completeTitle.setText(getResources().getString(R.string.title_bank_withdraw));
		}
		fillCompleteInfo();
	}

	private void fillCompleteInfo() {
		// Rows are built only when a bundle was passed; with no bundle the container stays empty.
		if (withdrawBundle != null) {
		    withdrawName =  new WithdrawBankView(this);
			withdrawName.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
			withdrawName.setRightTitleNoDrawable();
			withdrawName.setBottomLineVisible(true);
			withdrawName.setBottomLineVisible(false);
			if (withdrawBundle.alipayType) {
				withdrawName.setLeftTitleDesc("支付宝账号");
			} else {
				withdrawName.setLeftTitleDesc("储蓄卡");
			}
			String cardNum = withdrawBundle.getBankCardNoSpace();
			String last4Num = "";
			// Bank cards are shown by their last four digits. A spaceless number such as
			// 6222021234 gives substring(6, 10) = 1234. A number shorter than four characters
			// leaves last4Num empty, so the row ends with the suffix label and no digits.
			if (cardNum.length() >= 4) {
				last4Num = cardNum.substring(cardNum.length() - 4, cardNum.length());
			}
			// Alipay accounts are shown in full, while bank rows show the bank name plus the
			// four-digit tail.
			if (withdrawBundle.alipayType) {
				withdrawName.setRightTitleDesc(withdrawBundle.getBankCardNoSpace());
			} else {
				withdrawName.setRightTitleDesc(withdrawBundle.getWithdrawBank().getBankName() + " 尾号" + last4Num);
			}
			withdrawName.setRightTitleTextColor(R.color.color_333333);
			completeContainer.addView(withdrawName);

			withdrawAmount = new WithdrawBankView(this);
			withdrawAmount.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
			withdrawAmount.setRightTitleNoDrawable();
			withdrawAmount.setBottomLineVisible(true);
			withdrawAmount.setLeftTitleDesc("提现金额");
			withdrawAmount.setRightTitleDesc(MyElongUserUtil.keep2Place(withdrawBundle.getWithdrawAmout()) + "元");
			withdrawAmount.setBottomLineVisible(false);
            withdrawAmount.setRightTitleTextColor(R.color.color_333333);
			completeContainer.addView(withdrawAmount);
			
			withdrawRealAmout = new WithdrawBankView(this);
			withdrawRealAmout.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
			withdrawRealAmout.setRightTitleNoDrawable();
			withdrawRealAmout.setBottomLineVisible(true);
			withdrawRealAmout.setLeftTitleDesc("到账金额");
			// Amount received is the withdrawal amount minus the fee from the bundle, formatted by
			// keep2Place. For example, 100 withdrawn with a 2 fee shows 98.
			withdrawRealAmout.setRightTitleDesc(MyElongUserUtil.keep2Place(withdrawBundle.getWithdrawAmout().subtract(withdrawBundle.getRuleRealFee())) + "元");
			// This row uses a different colour from the other rows, which use color_333333.
			withdrawRealAmout.setRightTitleTextColor(R.color.color_FF5555);
			withdrawRealAmout.setBottomLineVisible(false);
			completeContainer.addView(withdrawRealAmout);
			
			withdrawBankCard = new WithdrawBankView(this);
			withdrawBankCard.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
			withdrawBankCard.setRightTitleNoDrawable();
			withdrawBankCard.setBottomLineVisible(true);
			withdrawBankCard.setLeftTitleDesc("手续费");
			withdrawBankCard.setRightTitleDesc(MyElongUserUtil.keep2Place(withdrawBundle.getRuleRealFee()) + "元");
			withdrawBankCard.setBottomLineVisible(false);
            withdrawBankCard.setRightTitleTextColor(R.color.color_333333);
			completeContainer.addView(withdrawBankCard);
		}
	}

	private void initData() {
		// The key must match the extra WithdrawConfirmActivity puts when it starts this screen; a
		// missing extra leaves the bundle null.
		withdrawBundle = (WithdrawBundle) getIntent().getSerializableExtra("bundle_key_withdraw");
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back press, so this screen can only be left through the
            // finish button; other keys keep the default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Lets the user pick Alipay or bank card as the withdrawal destination and opens
 * WithdrawFillInActivity for that choice. The intent's cashType and certificate name are read
 * first, two PayViewEntity wrappers then bind the included rows, and initEvent fills their labels
 * and icons. Clicks arrive through the @OnClick methods, which log an analytics event and forward
 * the stored extras plus the chosen type. This screen closes itself only when the fill-in flow
 * returns WITHDRAW_CONFIRM_RESULT_CODE.
 */
package com.velralio.myelong.activity.withdraw;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.utils.MVTTools;

public class WithdrawTypeSelectedActivity extends BaseVolleyActivity<IResponse<?>> {
	private final static String TAG = "WithdrawTypeSelectedAct";

	private PayViewEntity alipay;
	private PayViewEntity unionpay;

	private int cashType;
	private String certificatName;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_withdraw_type_selected);
		initData();
		initView();
		initEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs a page-show event on every start, including when the user returns from the fill-in
		// screen.
		MVTTools.recordShowEvent("accountTypePage");
	}

	private void initEvent() {
		alipay.payIcon.setText("支付宝");
		unionpay.payIcon.setText("银行卡");

		alipay.payDesc.setText("到账速度更快");
		// The bank row gets no description text but still receives the arrow drawable below.
		unionpay.payDesc.setText("");
		
		Drawable alipayDrawable = getResources().getDrawable(R.drawable.icon_alipay);
		Drawable unionpayDrawable = getResources().getDrawable(R.drawable.icon_unionpay);
		// One arrow Drawable instance is shared by both rows, and both calls give it the same
		// bounds.
		Drawable rightArrow = getResources().getDrawable(R.drawable.icon_arrow_right);
		
		textViewDrawableLeft(alipay.payIcon, alipayDrawable);
		textViewDrawableLeft(unionpay.payIcon, unionpayDrawable);
		
		textViewDrawableRight(alipay.payDesc, rightArrow);
		textViewDrawableRight(unionpay.payDesc, rightArrow);
	}

	private void initView() {
		setHeader(R.string.withdraw_type_title);
		alipay = new PayViewEntity(findViewById(R.id.include_withdraw_type_alipay));
		unionpay = new PayViewEntity(findViewById(R.id.include_withdraw_type_unionpay));
	}

	private void initData() {
		// cashType falls back to 1 when the extra is absent; it is passed to the fill-in screen
		// unchanged.
		cashType = getIntent().getIntExtra("cashType", 1);
		certificatName = getIntent().getStringExtra("bundle_key_4_certificat_name");
	}
	
	private void textViewDrawableLeft(TextView textView, Drawable drawable) {
		if (textView == null || drawable == null) {
			return;
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; a Drawable with its default empty bounds would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}
	
	private void textViewDrawableRight(TextView textView, Drawable drawable) {
		if (textView == null || drawable == null) {
			return;
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Holds the two text views of one included row; ButterKnife.bind in the constructor fills them
	 * from the view passed in.
	 */
	class PayViewEntity {
		@Bind(R.id.tv_withdraw_type)
		TextView payIcon;

		@Bind(R.id.tv_withdraw_type_desc)
		TextView payDesc;

		PayViewEntity(View v) {
			ButterKnife.bind(this, v);
		}
	}

	@OnClick(R.id.include_withdraw_type_unionpay)
	void unionpayClick() {
		// 银行
		MVTTools.recordClickEvent("accountTypePage", "bankcard");
		navigationToFillInActivity(cashType, certificatName, MyElongConstants.WITHDRAW_TYPE_UNIONPAY);
	}

	@OnClick(R.id.include_withdraw_type_alipay)
	void alipayClick() {
		// 支付宝
		MVTTools.recordClickEvent("accountTypePage", "alipay");
		navigationToFillInActivity(cashType, certificatName, MyElongConstants.WITHDRAW_TYPE_ALIPAY);
	}

	/**
	 * Started for a result so that onActivityResult can see how the fill-in flow ended.
	 */
	private void navigationToFillInActivity(int cashType, String certificatName, int withdrawType) {
		Intent intent = new Intent(this, WithdrawFillInActivity.class);
		intent.putExtra("cashType", cashType);
		intent.putExtra("bundle_key_4_certificat_name", certificatName);
		intent.putExtra("bundle_key_4_withdraw_type", withdrawType);
		startActivityForResult(intent, MyElongConstants.WITHDRAW_CONFIRM_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MyElongConstants.WITHDRAW_CONFIRM_REQUEST_CODE:
			// Any other result code leaves this screen open so the user can choose again.
			if (resultCode == MyElongConstants.WITHDRAW_CONFIRM_RESULT_CODE) {
				setResult(MyElongConstants.WITHDRAW_CONFIRM_RESULT_CODE);
				finish();
			}
			break;
		}
	}

}

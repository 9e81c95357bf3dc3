/*
 * Renders the credit-product card in the personal center. Each constructor inflates one layout
 * into this LinearLayout. bindViewByData then uses the response's credit data and a pending
 * repayment amount to decide three things: which sub-block of that layout to show, what its status
 * text and button say, and whether the whole card is visible. The chosen button reports the label
 * kept in actionDesc to an OnActionBtnListener. setEnabled toggles the enabled_bg overlay view.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.GetTrustInfoResp;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.StringUtils;

public class UserPersonalCenterTrustLiveItem extends LinearLayout {

	public UserPersonalCenterTrustLiveItem(Context context) {
		super(context);
		// mContext must be set before init(), which inflates with it; all three constructors keep
		// this order.
		mContext = context;
		init();
	}

	private Context mContext;

	/**
	 * Label of the last action chosen by bindViewByData. The click listener reads it when the
	 * click happens, so a later bind changes what an earlier listener reports.
	 */
	String actionDesc = "";

	public UserPersonalCenterTrustLiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public UserPersonalCenterTrustLiveItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		inflate(mContext,
				R.layout.myelong_user_personal_center_top_trust_live, this);
	}

	/**
	 * A null response returns right after inflating and leaves visibility unchanged. Otherwise
	 * getCredit_data() is dereferenced directly, so the response must carry credit data. Only the
	 * channels "ious_iouspay" and "dumiao_dumiaopay" choose a block and button; any other channel,
	 * or an unhandled status, leaves mActionBtn null and attaches no listener.
	 */
	public void bindViewByData(final GetTrustInfoResp trustInfoResp,
			double block_amount, final OnActionBtnListener actionClickListener) {
		init();

		if (trustInfoResp == null) {
			return;
		}

		int credit_status = trustInfoResp.getCredit_data().getCredit_status();
		double credit_line_available = trustInfoResp.getCredit_data()
				.getCredit_line_available();
		String channelId = trustInfoResp.getCredit_data().getChannel_id();

		// A positive pending amount forces the card visible; otherwise can_show decides. For
		// example, block_amount 0 with can_show false hides the card, while block_amount 12.5
		// shows it whatever can_show says.
		if (block_amount > 0) {// 覆盖
			setVisibility(VISIBLE);
		} else {
			if (trustInfoResp.getCredit_data().isCan_show()) {// 使用can_show
																// 0隐藏
				setVisibility(VISIBLE);
			} else {
				setVisibility(GONE);
			}
		}

		TextView mActionBtn = null;
		if ("ious_iouspay".equals(trustInfoResp.getCredit_data().getChannel_id())) {
			// A pending repayment outranks every credit status: the repayment block shows the
			// amount through MathUtils.doubleFormat, and the button reads 去还款.
			if (block_amount > 0) {// 还款
				findViewById(R.id.myelong_user_center_payment_required_trust_live)
						.setVisibility(View.VISIBLE);

				TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_payment_required_status);
				mTitileTip.setText("(待还款" + MathUtils.doubleFormat(block_amount)
						+ "元)");

				mActionBtn = (TextView) findViewById(R.id.e_trustlive_payment_required_btn);
				mActionBtn.setText("去还款");
				actionDesc = "去还款";
			} else {// 不覆盖

				// With nothing owed, statuses 0, 2, 3 and 4 all show the opening block with a 去开通
				// button. Status 1 shows the not-opened block with an empty status line and a 去看看
				// button.
				if (credit_status == 0) {
					findViewById(R.id.myelong_user_center_not_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_opening_des);

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_opening_btn);
					mActionBtn.setText("去开通");
					actionDesc = "去开通";

				} else if (credit_status == 1) {
					findViewById(R.id.myelong_user_center_not_opened_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_not_opened_status);
					mTitileTip.setText("");

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_not_opened_btn);
					mActionBtn.setText("去看看");
					actionDesc = "去看看";

				} else if (credit_status == 2) {
					findViewById(R.id.myelong_user_center_not_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_opening_des);

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_opening_btn);
					mActionBtn.setText("去开通");
					actionDesc = "去开通";

				} else if (credit_status == 3) {
					findViewById(R.id.myelong_user_center_not_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_opening_des);

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_opening_btn);
					mActionBtn.setText("去开通");
					actionDesc = "去开通";

				} else if (credit_status == 4) {
					findViewById(R.id.myelong_user_center_not_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_opening_des);

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_opening_btn);
					mActionBtn.setText("去开通");
					actionDesc = "去开通";

				}

			}
		} else if ("dumiao_dumiaopay".equals(trustInfoResp.getCredit_data()
				.getChannel_id())) {// 度秒
			// As in the other channel, a positive pending amount takes priority over every credit
			// status.
			if (block_amount > 0) {// 有覆盖还款文案(优先级最高)
				findViewById(R.id.myelong_user_center_payment_required_trust_live)
						.setVisibility(View.VISIBLE);

				TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_payment_required_status);
				mTitileTip.setText("(待还款" + MathUtils.doubleFormat(block_amount)
						+ "元)");

				mActionBtn = (TextView) findViewById(R.id.e_trustlive_payment_required_btn);
				mActionBtn.setText("去还款");
				actionDesc = "去还款";

			} else {// 不覆盖
				if (credit_status == 0) {
					findViewById(R.id.myelong_user_center_not_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_opening_des);

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_opening_btn);
					mActionBtn.setText("去开通");
					actionDesc = "去开通";

				} else if (credit_status == 1) {// 开通度秒,显示额度

					if (block_amount > 0) {
						findViewById(
								R.id.myelong_user_center_payment_required_trust_live)
								.setVisibility(View.VISIBLE);

						TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_payment_required_status);

						if (StringUtils.isNotEmpty(channelId)
								&& !channelId.equals("ious_iouspay")) {
							mTitileTip.setText("(待还款"
									+ MathUtils.doubleFormat(block_amount)
									+ "元)");
						} else {
							mTitileTip.setText("");
						}

						mActionBtn = (TextView) findViewById(R.id.e_trustlive_payment_required_btn);
						mActionBtn.setText("去还款");
						actionDesc = "去还款";

					} else {
						// With nothing owed, status 1 shows the available credit line when it is
						// positive; for example, 3000 yields (可用额度 followed by the formatted
						// amount. Zero or a negative value shows an empty status line, and both
						// cases use a 去看看 button.
						if (credit_line_available > 0) {// 有额度第二优先是覆盖可用额度
							findViewById(
									R.id.myelong_user_center_not_opened_trust_live)
									.setVisibility(View.VISIBLE);

							TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_not_opened_status);
							if (StringUtils.isNotEmpty(channelId)
									&& !channelId.equals("ious_iouspay")) {
								mTitileTip.setText("(可用额度"
										+ MathUtils
												.doubleFormat(credit_line_available)
										+ ")");
							} else {
								mTitileTip.setText("");
							}

							mActionBtn = (TextView) findViewById(R.id.e_trustlive_not_opened_btn);
							mActionBtn.setText("去看看");
							actionDesc = "去看看";

						} else {

							findViewById(
									R.id.myelong_user_center_not_opened_trust_live)
									.setVisibility(View.VISIBLE);

							TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_not_opened_status);
							mTitileTip.setText("");
							mActionBtn = (TextView) findViewById(R.id.e_trustlive_not_opened_btn);
							mActionBtn.setText("去看看");
							actionDesc = "去看看";
						}

					}

				} else if (credit_status == 2) {// 申请重试
					// Status 2 builds the retry text from getNextApplyTimeUnit() and then hides
					// the button. The button is still non-null, so the listener below is attached
					// to a gone view that receives no clicks.
					findViewById(R.id.myelong_user_center_not_opened_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_not_opened_status);
					mTitileTip.setText("(申请未开通,"
							+ trustInfoResp.getNextApplyTimeUnit() + "日后请重试)");
					mActionBtn = (TextView) findViewById(R.id.e_trustlive_not_opened_btn);
					mActionBtn.setText("去看看");
					actionDesc = "去看看";

					mActionBtn.setVisibility(View.GONE);
				} else if (credit_status == 3) {
					findViewById(R.id.myelong_user_center_not_opened_trust_live)
							.setVisibility(View.VISIBLE);

					TextView mTitileTip = (TextView) findViewById(R.id.e_trustlive_not_opened_status);
					// Status 3 shows a fixed unavailable message with a 去看看 button.
					mTitileTip.setText("信用账户暂不可用");

					mActionBtn = (TextView) findViewById(R.id.e_trustlive_not_opened_btn);
					mActionBtn.setText("去看看");
					actionDesc = "去看看";

				}
			}
		}

		// Attached only when a branch chose a button and a listener was given.
		if (null != mActionBtn && actionClickListener != null) {
			mActionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionClickListener.btnAction(actionDesc);
				}
			});
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// 透明层，手动控制是否消费点击事件
		findViewById(R.id.enabled_bg).setVisibility(enabled ? GONE : VISIBLE);
	}

	/**
	 * Receives the label of the chosen action (去还款, 去开通 or 去看看), so callers tell actions apart by
	 * that string.
	 */
	public interface OnActionBtnListener {
		public void btnAction(String desc);
	}
}

/*
 * Shows the cash account's income and expense records in a list. Tapping the header title opens a
 * popup for choosing all, income or expense records. Each tab is fetched once through requestHttp,
 * parsed in onTaskPost into that tab's slot in the shared Amounts holder, and flagged as fetched.
 * Later switches then reuse the cached list and restore that tab's saved scroll state. tabIndex is
 * read by the click handler, the response handler, the parser and the scroll listener, so each one
 * acts on whatever tab is current at that moment. Responses that arrive while isDestroy is set are
 * dropped, and onResume handles them again through switchAccountList.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.others.ExtraDefaultOrderInfo;
import com.velralio.myelong.entity.others.ExtraI;
import com.velralio.myelong.entity.request.IncomeAndExpensesReq;
import com.velralio.myelong.ui.AccountDetailPopupWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 现金账户--查看明细
 */
public class MyElongCashMingxiActivity extends BaseVolleyActivity<IResponse<?>> {
	private final String TAG = MyElongCashMingxiActivity.class.getSimpleName();

	/**
	 * True between onSaveInstanceState or onDestroy and the next onResume. onTaskPost ignores any
	 * response that arrives while it is set.
	 */
	private boolean isDestroy;

	/**
	 * Set when a response was dropped while isDestroy was true, so onResume fetches the current
	 * tab again.
	 */
	private boolean isReplyDropped;

	/**
	 * Tab indexes. They are stored in tabIndex and also sent as the request's
	 * incomeAndExpensesType ("0", "1" or "2").
	 */
	private final int CASH_TYPE_ALL = 0;
	private final int CASH_TYPE_INCOME = 1;
	private final int CASH_TYPE_EXEPENSES = 2;

	// 1 代表消费 6代表提现 ·11代表汽车票·12代表国际酒店
	private final int BUSINESSTYPE_HOTEL = 1;
	private final int BUSINESSTYPE_WITHDRAW_DEPOSIT = 6;
	private final int BUSINESSTYPE_BUS = 11;
	private final int BUSINESSTYPE_GLOBALHOTEL = 12;

	/**
	 * Compared with Amount.incomeType. A refund income row can link to the refund and transfer
	 * screen, and its date is shown raw by getShowTime.
	 */
	private final int INCOME_TYPE_NORMAL = 1;
	private final int INCOME_TYPE_REFUND = 2;

	/**
	 * Compared with Amount.type. They choose the "+" or "-" sign, the amount colour and the date
	 * format of a row.
	 */
	private final int TYPE_INCOME = 1;
	private final int TYPE_EXPENSE = 2;

	/**
	 * Compared with Amount.sourceType when deciding whether an income row is clickable.
	 */
	private final int SOURCETYPE_CASHBACK = 103101;
	private final int SOURCETYPE_GIFTCARD_NORMAL = 103102;
	private final int SOURCETYPE_GIFTCARD_SPECIAL = 103103;

	/**
	 * Current tab, one of the CASH_TYPE_* values. It starts at CASH_TYPE_ALL to match the first
	 * request in initContentView.
	 */
	private int tabIndex = 0;

	private AccountDetailPopupWindow addPopWindow;
	private ListView amountListView;
	private AdapterAmountDetail adapter;
	private View noDataAlter;

	/**
	 * Taken from the launching intent in onCreate and copied into every request, so it must be set
	 * before getCashRecords runs.
	 */
	private String accountType = "0";
	private Amounts amounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		User user = User.getInstance();
		Intent intent = getIntent();
		// Read before super.onCreate so the value is already in place when the first request is
		// built.
		accountType = intent.getStringExtra("accountType");
		// A logged-out user is sent to LoginActivity, but this activity still goes on to
		// super.onCreate.
		if (!user.isLogin()) {
			gotoLogin();
		}
		super.onCreate(savedInstanceState);
	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_cash_mingxi);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.personal_center_my_cash_detail_all_mingxi);
		// 设置中间标题
		TextView commonHeadTitleTextView = (TextView) findViewById(R.id.common_head_title);
		commonHeadTitleTextView
				.setBackgroundResource(R.drawable.common_header_bg_sel);
		// setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to its
		// minimum size first. Without this the down arrow would not appear.
		Drawable drawable = getResources().getDrawable(
				R.drawable.group_city_down_arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		commonHeadTitleTextView.setCompoundDrawablePadding(MyElongUtils.dip2px(
				this, 8.0F));
		commonHeadTitleTextView.setCompoundDrawables(null, null, drawable, null);
		// The title works as a drop-down: a tap is sent to onClick, which opens the tab popup.
		findViewById(R.id.common_head_title).setOnClickListener(this);

		addPopWindow = new AccountDetailPopupWindow(this);
		amounts = new Amounts();

		// All three popup entries share this activity's onClick, which tells them apart by view
		// id.
		addPopWindow.getContentView().findViewById(R.id.tv_all_account)
				.setOnClickListener(this);
		addPopWindow.getContentView().findViewById(R.id.tv_income_account)
				.setOnClickListener(this);
		addPopWindow.getContentView().findViewById(R.id.tv_expenses_account)
				.setOnClickListener(this);

		amountListView = (ListView) findViewById(R.id.myelong_cash_detail_history_list);
		adapter = new AdapterAmountDetail();
		amountListView.setAdapter(adapter);
		amountListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once scrolling stops, the list position is saved into the slot for the current
				// tab. setSlicePosition uses it to bring each tab back to where the user left it.
				if (scrollState == SCROLL_STATE_IDLE) {
					switch (tabIndex) {
					case CASH_TYPE_ALL:
						amounts.allAccountState = amountListView
								.onSaveInstanceState();
						break;
					case CASH_TYPE_INCOME:
						amounts.incomeAccountState = amountListView
								.onSaveInstanceState();
						break;
					case CASH_TYPE_EXEPENSES:
						amounts.expensesAccountState = amountListView
								.onSaveInstanceState();
						break;
					default:
						break;
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		noDataAlter = findViewById(R.id.ev_noresult);
		noDataAlter.setVisibility(View.GONE);

		// Loads the all-records tab at start. Other tabs are only fetched the first time they are
		// chosen.
		getCashRecords(CASH_TYPE_ALL);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while isWindowLocked() returns true. Otherwise super.onClick runs
		// before the tab handling.
		if (!isWindowLocked()) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.tv_all_account:
				// tabIndex has to change before switchAccountList, because that method and the
				// later response both read it to pick a cache slot.
				tabIndex = CASH_TYPE_ALL;
				switchAccountList();
				addPopWindow.dismissWindow();
				break;
			case R.id.tv_income_account:
				tabIndex = CASH_TYPE_INCOME;
				switchAccountList();
				addPopWindow.dismissWindow();
				break;
			case R.id.tv_expenses_account:
				tabIndex = CASH_TYPE_EXEPENSES;
				switchAccountList();
				addPopWindow.dismissWindow();

				break;
			case R.id.common_head_title:
				showTabListWindow();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 切换账户明细列表
	 */
	private void switchAccountList() {
		// True once a response for this tab has been handled, even if it held no records. In that
		// case the cached list is shown and nothing is requested again.
		boolean currRequestType = false;
		ArrayList<Amount> list = null;
		switch (tabIndex) {
		case CASH_TYPE_ALL:
			currRequestType = amounts.isGetAllAccountDetail;
			list = amounts.allAccountList;
			((TextView) findViewById(R.id.common_head_title)).setText("全部明细");
			break;
		case CASH_TYPE_INCOME:
			currRequestType = amounts.isGetIncomeAccountDetail;
			list = amounts.incomeAccountList;
			((TextView) findViewById(R.id.common_head_title)).setText("收入明细");
			break;
		case CASH_TYPE_EXEPENSES:
			currRequestType = amounts.isGetExpensesAccountDetail;
			list = amounts.expensesAccountList;
			((TextView) findViewById(R.id.common_head_title)).setText("支出明细");
			break;
		default:
			break;
		}

		if (currRequestType) {
			// A fetched tab with a null or empty list shows the no-result view instead of the
			// list.
			if (list == null || list.size() < 1) {
				amountListView.setVisibility(View.GONE);
				noDataAlter.setVisibility(View.VISIBLE);
			} else {
				amountListView.setVisibility(View.VISIBLE);
				noDataAlter.setVisibility(View.GONE);
				if (adapter == null) {
					adapter = new AdapterAmountDetail();
					amountListView.setAdapter(adapter);
				}
				adapter.setData(list);
				setSlicePosition();
			}
		} else {
			// A tab that has never been fetched is requested now. onTaskPost fills and displays it
			// when the reply comes back.
			getCashRecords(tabIndex);
		}

	}

	/**
	 * 弹出PopupWindow
	 */
	private void showTabListWindow() {
		// Recreated only if missing. Its entry click listeners are attached in initContentView,
		// not here.
		if (addPopWindow == null) {
			addPopWindow = new AccountDetailPopupWindow(this);
		}
		TextView tabTitleText = (TextView) findViewById(R.id.common_head_title);
		addPopWindow.showPopupWindow(tabTitleText);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Treats state saving like destruction, so onTaskPost drops replies until onResume clears
		// the flag.
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> tResponseInfo) {
		if (!isDestroy) {
			super.onTaskPost(request, tResponseInfo);
			// A null response is ignored after the base class has handled the callback.
			if (tResponseInfo == null) {
				return;
			}
			JSONObject result;
			try {
				// The response is assumed to be a StringResponse holding JSON text. Malformed JSON
				// is logged and the reply is dropped.
				result = (JSONObject) JSONObject.parse(((StringResponse) (Object) tResponseInfo)
						.getContent());
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
				return;
			}
			if (checkNetworkResponse(result)) {
				// Only getIncomeAndExpensesRecord replies are handled; any other API is ignored.
				switch ((MyElongAPI) request.getRequestOption().getHusky()) {
				case getIncomeAndExpensesRecord:
					// parser stores the records in the slot of the tab that is current now, not
					// the tab that was current when the request was sent.
					parser(result);
					ArrayList<Amount> list = null;
					switch (tabIndex) {
					case CASH_TYPE_ALL:
						// The tab is marked fetched even when parser stored nothing (IsError true
						// or no records). Later switches to it then show the no-result view
						// without requesting again.
						amounts.isGetAllAccountDetail = true;
						list = amounts.allAccountList;
						break;
					case CASH_TYPE_INCOME:
						amounts.isGetIncomeAccountDetail = true;
						list = amounts.incomeAccountList;
						break;
					case CASH_TYPE_EXEPENSES:
						amounts.isGetExpensesAccountDetail = true;
						list = amounts.expensesAccountList;
						break;

					default:
						break;
					}

					// Same show-or-hide rule as switchAccountList: an empty or null list hides the
					// ListView and shows noDataAlter.
					if (list == null || list.size() < 1) {
						amountListView.setVisibility(View.GONE);
						noDataAlter.setVisibility(View.VISIBLE);
					} else {
						amountListView.setVisibility(View.VISIBLE);
						noDataAlter.setVisibility(View.GONE);
						if (adapter == null) {
							adapter = new AdapterAmountDetail();
							amountListView.setAdapter(adapter);
						}
						adapter.setData(list);
						setSlicePosition();

					}
					break;
				default:
					break;
				}
			}

		} else {
			// onResume checks this flag and calls switchAccountList. That re-requests the tab
			// because it was never marked fetched.
			isReplyDropped = true;
		}

	}

	private void getCashRecords(int tabType) {
		try {
			IncomeAndExpensesReq incomeAndExpensesReq = new IncomeAndExpensesReq();
			// Builds the request from the user's card number, accountType and the tab index as
			// text. For example, tab 2 is sent as "2".
			incomeAndExpensesReq.cardNumber = User.getInstance().getCardNo()
					+ "";
			incomeAndExpensesReq.accountType = accountType;
			incomeAndExpensesReq.incomeAndExpensesType = tabType + "";
			requestHttp(incomeAndExpensesReq,
					MyElongAPI.getIncomeAndExpensesRecord, StringResponse.class,
					true);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	private void parser(Object object) {

		JSONObject root = (JSONObject) object;
		// getBooleanValue treats a missing IsError as false, so a reply without that key is still
		// parsed.
		boolean isError = root.getBooleanValue("IsError");
		if (!isError) {
			JSONArray detailsJsonArray = root.getJSONArray("allAccountRecords");
			// A null or empty allAccountRecords array leaves the tab's cached list unchanged.
			if (detailsJsonArray != null && detailsJsonArray.size() >= 1) {
				int len = detailsJsonArray.size();
				ArrayList<Amount> accountDetail = new ArrayList<Amount>(len);
				for (int i = 0; i < len; i++) {
					JSONObject accountDetailItemJson = detailsJsonArray
							.getJSONObject(i);
					// Null entries are skipped. Missing numeric keys become 0 through getIntValue
					// and getDoubleValue, and missing string keys become null.
					if (accountDetailItemJson != null) {
						Amount accountDetailItem = new Amount();
						accountDetailItem.amount = accountDetailItemJson
								.getDoubleValue("amount");
						accountDetailItem.businessType = accountDetailItemJson
								.getIntValue("businessType");
						accountDetailItem.category = accountDetailItemJson
								.getIntValue("category");
						accountDetailItem.compaignName = accountDetailItemJson
								.getString("compaignName");
						accountDetailItem.incomeType = accountDetailItemJson
								.getIntValue("incomeType");
						accountDetailItem.operateTime = accountDetailItemJson
								.getString("operateTime");
						accountDetailItem.orderNo = accountDetailItemJson
								.getString("orderNo");
						accountDetailItem.realOperateType = accountDetailItemJson
								.getIntValue("realOperateType");
						accountDetailItem.record = accountDetailItemJson
								.getString("record");
						accountDetailItem.sourceType = accountDetailItemJson
								.getIntValue("sourceType");
						accountDetailItem.type = accountDetailItemJson
								.getIntValue("type");
						accountDetailItem.effectiveDate = accountDetailItemJson
								.getString("effectiveDate");
						accountDetail.add(accountDetailItem);

					}
				}

				switch (tabIndex) {
				case CASH_TYPE_ALL:
					amounts.allAccountList = accountDetail;
					break;
				case CASH_TYPE_INCOME:
					amounts.incomeAccountList = accountDetail;
					break;
				case CASH_TYPE_EXEPENSES:
					amounts.expensesAccountList = accountDetail;
					break;

				default:
					break;
				}

			}

		}

	}

	/**
	 * Restores the saved scroll state for the current tab if there is one. Otherwise the list
	 * scrolls back to the top, so a new tab never opens at the previous tab's offset.
	 */
	private void setSlicePosition() {

		switch (tabIndex) {
		case CASH_TYPE_ALL:
			if (amounts.allAccountState != null) {
				amountListView.onRestoreInstanceState(amounts.allAccountState);
			} else {
				amountListView.smoothScrollToPosition(0,0);
			}
			break;
		case CASH_TYPE_INCOME:
			if (amounts.incomeAccountState != null) {
				amountListView
						.onRestoreInstanceState(amounts.incomeAccountState);
			} else {
				amountListView.smoothScrollToPosition(0,0);
			}
			break;
		case CASH_TYPE_EXEPENSES:
			if (amounts.expensesAccountState != null) {
				amountListView
						.onRestoreInstanceState(amounts.expensesAccountState);
			} else {
				amountListView.smoothScrollToPosition(0,0);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {

		// The popup is closed whenever the activity leaves the foreground.
		if (addPopWindow != null) {
			addPopWindow.dismiss();
		}
		super.onPause();

	}

	class AdapterAmountDetail extends BaseAdapter {
		ArrayList<Amount> amounts;

		/**
		 * Null or empty data is ignored and the old rows stay. Callers hide the list in that case,
		 * so the stale rows are not shown.
		 */
		void setData(ArrayList<Amount> amounts) {
			if (amounts == null || amounts.size() < 1) {
				return;
			}
			this.amounts = amounts;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return amounts == null ? 0 : amounts.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null. Rows read their data from amounts by position in setDataToView instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AmountHolder amountHolder;
			// Uses the view-holder pattern: the child views are looked up once when a row is
			// inflated, then reused through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.myelong_cash_detail_item_new, null);
				amountHolder = new AmountHolder();
				amountHolder.myelong_cash_detail_item_date = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_date);
				amountHolder.myelong_cash_detail_item_money = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_money);
				amountHolder.myelong_cash_detail_item_name = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_name);
				amountHolder.myelong_cash_detail_item_order_number = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_order_number);
				amountHolder.myelong_cash_detail_item_right_arrow = (ImageView) convertView
						.findViewById(R.id.myelong_cash_detail_item_right_arrow);
				amountHolder.item_myelong_account_detail = (RelativeLayout) convertView
						.findViewById(R.id.item_myelong_account_detail);
				convertView.setTag(amountHolder);
			} else {
				amountHolder = (AmountHolder) convertView.getTag();
			}
			setDataToView(amountHolder, position);
			return convertView;
		}

		private void setDataToView(AmountHolder amountHolder, int position) {

			final Amount comment = amounts.get(position);
			amountHolder.myelong_cash_detail_item_name.setText(comment.record);
			String amounStr = "";
			// Always formats with two decimals. For example, an income of 3 shows as "+3.00" and
			// an expense of 0.5 as "-0.50".
			DecimalFormat myformat = new DecimalFormat("#0.00");
			switch (comment.type) {
			case TYPE_INCOME:
				// Income rows show a date from getShowTime, which may be a validity range. Expense
				// rows show operateTime as is.
				amounStr = "+" + myformat.format(comment.amount);
				amountHolder.myelong_cash_detail_item_money
						.setTextColor(getResources().getColor(
								R.color.myelong_list_item_income));
				amountHolder.myelong_cash_detail_item_date
						.setText(getShowTime(comment));
				break;
			case TYPE_EXPENSE:
				amounStr = "-" + myformat.format(comment.amount);
				amountHolder.myelong_cash_detail_item_money
						.setTextColor(getResources().getColor(
								R.color.myelong_list_item_expenses));
				amountHolder.myelong_cash_detail_item_date
						.setText(comment.operateTime);
				break;
			// For other type values the amount text stays empty and the date text is not set here.
			default:
				break;
			}

			amountHolder.myelong_cash_detail_item_money.setText(amounStr);
			// An order number that is empty or "0" counts as no order. The campaign name, or an
			// empty string, is shown in its place.
			if (StringUtils.isEmpty(comment.orderNo)
					|| "0".equals(comment.orderNo)) {
				if (StringUtils.isEmpty(comment.compaignName)) {
					amountHolder.myelong_cash_detail_item_order_number
							.setText("");
				} else {
					amountHolder.myelong_cash_detail_item_order_number
							.setText(comment.compaignName);
				}

			} else {
				amountHolder.myelong_cash_detail_item_order_number
						.setText("订单号：" + comment.orderNo);
			}

			// 隐藏右箭头
			amountHolder.myelong_cash_detail_item_right_arrow
					.setVisibility(View.INVISIBLE);
			// 设置不可点击
			amountHolder.item_myelong_account_detail.setClickable(false);
			// Rows are recycled, so the arrow and clickability are reset above. setOnClickListener
			// makes the row clickable again. Global hotel rows open order detail whatever their type.
			if (comment.businessType == BUSINESSTYPE_GLOBALHOTEL) {
				// 条目点击进入订单详情
				amountHolder.myelong_cash_detail_item_right_arrow
						.setVisibility(View.VISIBLE);
				// If orderNo cannot be parsed as a long, extra stays null and gotoOrderDetailPage
				// is still called with null.
				amountHolder.item_myelong_account_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ExtraI extra = null;
								try {
									extra = new ExtraDefaultOrderInfo(
											Long.parseLong(comment.orderNo));
								} catch (Exception e) {
									e.printStackTrace();
								}
								MyElongUtils.gotoOrderDetailPage(
										v.getContext(), comment.businessType,
										extra);

							}
						});
			}
			// 提现进度
			if (comment.businessType == BUSINESSTYPE_WITHDRAW_DEPOSIT) {
				// This check is separate from the one above. Withdrawal rows open withdrawal progress.
				amountHolder.myelong_cash_detail_item_right_arrow
						.setVisibility(View.VISIBLE);
				// A withdrawal row takes this branch, so none of the refund, expense or cashback
				// branches below can apply to it.
				amountHolder.item_myelong_account_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(v.getContext(),
										MyElongWithdrawCashProgressActivity.class);
								startActivity(intent);
							}
						});
				// 退款与转入点击进入退款与转账界面
			} else if (comment.incomeType == INCOME_TYPE_REFUND
					&& comment.type == TYPE_INCOME) {
				// A refund income row is clickable only when its business type is hotel and its
				// source is cashback or one of the two gift-card sources.
				if ((comment.businessType == BUSINESSTYPE_HOTEL)
						&& (comment.sourceType == SOURCETYPE_CASHBACK
								|| comment.sourceType == SOURCETYPE_GIFTCARD_NORMAL || comment.sourceType == SOURCETYPE_GIFTCARD_SPECIAL)) {
					amountHolder.myelong_cash_detail_item_right_arrow
							.setVisibility(View.VISIBLE);
					amountHolder.item_myelong_account_detail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(v.getContext(),
											MyElongRefundAndTransferActivity.class);
									startActivity(intent);
								}
							});
				}
			} else if (comment.type == TYPE_EXPENSE) {
				// An expense row opens order detail only for hotel or bus business types.
				if ((comment.businessType == BUSINESSTYPE_HOTEL)
						|| (comment.businessType == BUSINESSTYPE_BUS)) {
					amountHolder.myelong_cash_detail_item_right_arrow
							.setVisibility(View.VISIBLE);
					amountHolder.item_myelong_account_detail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ExtraI extra = null;
									try {
										extra = new ExtraDefaultOrderInfo(
												Long.parseLong(comment.orderNo));
									} catch (Exception e) {
										e.printStackTrace();
									}
									MyElongUtils.gotoOrderDetailPage(
											v.getContext(),
											comment.businessType, extra);

								}
							});
				}

			} else if (comment.type == TYPE_INCOME
					&& comment.incomeType == INCOME_TYPE_NORMAL
					&& comment.sourceType == SOURCETYPE_CASHBACK) {
				// Normal cashback income opens order detail for hotel, global hotel or bus. Global
				// hotel rows already got the same listener from the first check.
				if ((comment.businessType == BUSINESSTYPE_HOTEL)
						|| (comment.businessType == BUSINESSTYPE_GLOBALHOTEL)
						|| (comment.businessType == BUSINESSTYPE_BUS)) {
					amountHolder.myelong_cash_detail_item_right_arrow
							.setVisibility(View.VISIBLE);
					amountHolder.item_myelong_account_detail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ExtraI extra = null;
									try {
										extra = new ExtraDefaultOrderInfo(
												Long.parseLong(comment.orderNo));
									} catch (Exception e) {
										e.printStackTrace();
									}
									MyElongUtils.gotoOrderDetailPage(
											v.getContext(),
											comment.businessType, extra);

								}
							});
				}
			}

		}

		class AmountHolder {
			private TextView myelong_cash_detail_item_name;
			private TextView myelong_cash_detail_item_date;
			private TextView myelong_cash_detail_item_money;
			private TextView myelong_cash_detail_item_order_number;
			private ImageView myelong_cash_detail_item_right_arrow;
			private RelativeLayout item_myelong_account_detail;

		}
	}

	/**
	 * 某一条记录
	 * 
	 */
	class Amount {
		public double amount;
		public int businessType;
		public int category;
		public String compaignName;
		public String effectiveDate;
		public int incomeType;
		public String operateTime;
		public String orderNo;
		public int realOperateType;
		public String record;
		public int sourceType;
		public int type;
	}

	/**
	 * 单个用户所有现金明细
	 * 
	 */
	class Amounts {
		/**
		 * One cached list, fetched flag and saved scroll state per tab, each picked by tabIndex.
		 */
		ArrayList<Amount> allAccountList;
		ArrayList<Amount> incomeAccountList;
		ArrayList<Amount> expensesAccountList;
		boolean isError;
		int totalCount;
		@SuppressWarnings("unused")
		String errorMessage;
		Parcelable allAccountState;
		Parcelable incomeAccountState;
		Parcelable expensesAccountState;

		/**
		 * Set in onTaskPost once a tab's reply is handled. switchAccountList uses them to choose
		 * between the cache and a new request.
		 */
		boolean isGetAllAccountDetail = false;
		boolean isGetIncomeAccountDetail = false;
		boolean isGetExpensesAccountDetail = false;

	}

	/**
	 * 获得显示时间
	 */
	private String getShowTime(Amount amount) {
		String dateTime = "";
		// A realOperateType of 0 shows operateTime as is, and so does a refund income. Any other
		// row shows a validity range built from the text of operateTime before its first space and
		// effectiveDate, joined by "—". If operateTime is empty, the result is an empty string.
		if (amount.realOperateType == 0) {
			dateTime = amount.operateTime;
		} else if (amount.incomeType == 2 && amount.type == 1) {
			dateTime = amount.operateTime;
		} else if (!TextUtils.isEmpty(amount.operateTime)) {
			dateTime = "有效期:" + amount.operateTime.split(" ")[0] + "—"
					+ amount.effectiveDate;
		}
		return dateTime;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag first, so switchAccountList can show or request the current tab if a
		// reply was dropped while the activity was away.
		isDestroy = false;
		if (isReplyDropped) {
			isReplyDropped = false;
			switchAccountList();
		}
	}

}

/*
 * Shows the logged-in user's gift-card account history as a list that can be filtered to all
 * records, income only or expenses only. Tapping the header title opens a popup with the three
 * filters. Picking one sets tabIndex, then either reuses the list already fetched for that filter
 * or requests it with the filter number as the record type. Each response is parsed into Amount
 * objects and stored in the shared Amounts holder under the filter current when it arrives, then
 * handed to the adapter, which formats each row and makes some rows clickable. Scroll positions
 * are saved per filter when scrolling stops and restored when that filter is shown again.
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

public class MyElongGiftCardDetailsActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * log标识
	 */
	private final String TAG = "MyElongGiftCardDetailsActivity";

	/**
	 * Filter identifiers held in tabIndex; the same number is also sent as the request's
	 * incomeAndExpensesType, so 0 is all, 1 is income and 2 is expenses.
	 */
	private final int CASH_TYPE_ALL = 0;
	private final int CASH_TYPE_INCOME = 1;
	private final int CASH_TYPE_EXEPENSES = 2;

	/**
	 * Per-filter cache shared by the click handler, the response handler and the scroll listener:
	 * a fetched flag, the parsed list and the saved list state for each filter.
	 */
	private Amounts amounts;

	private AdapterAmountDetail adapter;
	private ListView amountListView;
	private AccountDetailPopupWindow addPopWindow;
	private View noDataAlter;
	private boolean isDestroy;
	/**
	 * Current filter. onTaskPost and parser read it when a response arrives, not when the request
	 * was sent, to decide which slot in amounts receives the records.
	 */
	private int tabIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When no user is logged in, the login screen is started, but creation still continues
		// below, so this screen sits under the login screen.
		User user = User.getInstance();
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
		setContentView(R.layout.myelong_gift_card_details);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.personal_center_my_cash_detail_all_mingxi);
		
		// Styles the title as a dropdown button with a selectable background and a down arrow on
		// its right, padded 8dp from the text.
		TextView header=(TextView) findViewById(R.id.common_head_title);
		header.setBackgroundResource(R.drawable.common_header_bg_sel);
		header.setCompoundDrawablePadding(MyElongUtils.dip2px(this, 8));
		Drawable img=getResources().getDrawable(R.drawable.group_city_down_arrow);
		// setCompoundDrawables draws with the drawable's own bounds, so without this setBounds
		// call the arrow would have zero size and not appear.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		header.setCompoundDrawables(null, null, img, null);
		
		
		((TextView) findViewById(R.id.common_head_title)).setOnClickListener(this);
		
		// Built once here. Its three entries send their clicks to this activity's onClick, which
		// maps each one to a filter.
		addPopWindow = new AccountDetailPopupWindow(this);
		
		amounts = new Amounts();

		addPopWindow.getContentView().findViewById(R.id.tv_all_account).setOnClickListener(this);
		addPopWindow.getContentView().findViewById(R.id.tv_income_account).setOnClickListener(this);
		addPopWindow.getContentView().findViewById(R.id.tv_expenses_account).setOnClickListener(this);

		amountListView = (ListView) findViewById(R.id.myelong_cash_detail_history_list);
		adapter = new AdapterAmountDetail();
		amountListView.setAdapter(adapter);
		// When scrolling comes to rest, the list state is stored in the slot of the current
		// filter, so setSlicePosition can bring back the same position later.
		amountListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					switch (tabIndex) {
					case CASH_TYPE_ALL:
						amounts.allAccountState = amountListView.onSaveInstanceState();
						break;
					case CASH_TYPE_INCOME:
						amounts.incomeAccountState = amountListView.onSaveInstanceState();
						break;
					case CASH_TYPE_EXEPENSES:
						amounts.expensesAccountState = amountListView.onSaveInstanceState();
						break;

					default:
						break;
					}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			        int totalItemCount) {
			}
		});
		noDataAlter = findViewById(R.id.ev_noresult);
		noDataAlter.setVisibility(View.GONE);

		// The first load asks for filter 0, which matches the initial tabIndex, so the response is
		// filed under the "all" slot.
		getCashRecords(0);

	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped entirely while isWindowLocked() reports true.
		if (isWindowLocked())
			return;
		super.onClick(v);
		// Each popup entry must set tabIndex before calling switchAccountList, because that method
		// and the response handlers read it.
		switch (v.getId()) {
		case R.id.tv_all_account:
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

	/**
	 * Shows the cached list for the selected filter, or requests it if no response for that filter
	 * has arrived yet. The title text is updated in either case.
	 */
	private void switchAccountList() {
		ArrayList<Amount> list = null;
		boolean currRequestType = false;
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
		// The flag means a response for this filter has already been handled. For example, once an
		// income request returns zero records, later switches to income show the no-data view
		// without asking the server again.
		if (currRequestType) {
			if (list == null || list.size() < 1) {
				amountListView.setVisibility(View.GONE);
				noDataAlter.setVisibility(View.VISIBLE);
			} else {
				amountListView.setVisibility(View.VISIBLE);
				noDataAlter.setVisibility(View.GONE);
				// setData ignores empty lists, so this branch is the only place other than
				// onTaskPost where new rows reach the adapter.
				if (adapter == null) {
					adapter = new AdapterAmountDetail();
					amountListView.setAdapter(adapter);
				}
				adapter.setData(list);
				setSlicePosition();
			}
		} else
			getCashRecords(tabIndex);
	}

	private void showTabListWindow() {
		if (addPopWindow == null) {
			addPopWindow = new AccountDetailPopupWindow(this);
		}
		TextView tabTitleText = (TextView) findViewById(R.id.common_head_title);
		addPopWindow.showPopupWindow(tabTitleText);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/**
	 * Handles a finished request. The body is parsed as JSON, and a parse failure is logged and
	 * the response dropped. checkNetworkResponse from the base class can also stop processing.
	 * Only the income-and-expenses record call is acted on.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse t) {
		super.onTaskPost(request, t);
		if (t == null)
			return;
		JSONObject result;
		try {
			// The cast holds because getCashRecords asks for a StringResponse.
			result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}
		if (!checkNetworkResponse(result))
			return;
		switch ((MyElongAPI) (request.getRequestOption().getHusky())) {
		case getIncomeAndExpensesRecord:
			parser(result);
			// The fetched flag is set even when parser stored nothing (IsError true, or a missing
			// or empty array). In that case the slot stays null and the no-data view is shown.
			ArrayList<Amount> list = null;
			switch (tabIndex) {
			case CASH_TYPE_ALL:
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
	};

	/** 获取账户明细 */
	private void getCashRecords(int type) {

		JSONObject jsonObject = new JSONObject();
		try {
			// Builds the query from the user's card number turned into a string, a fixed account
			// type of "2", and the filter number given as type.
			IncomeAndExpensesReq req = new IncomeAndExpensesReq();
			User user = User.getInstance();
			req.cardNumber = user.getCardNo()+"";
			req.accountType="2";
			req.incomeAndExpensesType="" + type;
			requestHttp(req, MyElongAPI.getIncomeAndExpensesRecord, StringResponse.class,
			        true);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	/**
	 * Reads allAccountRecords only when IsError is false. Null entries are skipped, and fastjson's
	 * getIntValue and getDoubleValue give 0 for missing numeric keys. When the array is missing or
	 * empty, the current filter's slot keeps its earlier value, which is null on a first fetch.
	 */
	private void parser(Object obj) {
		JSONObject json = (JSONObject) obj;
		if (!(json.getBooleanValue("IsError"))) {
			JSONArray arr = json.getJSONArray("allAccountRecords");
			if (arr != null && arr.size() >= 1) {
				int len = arr.size();
				ArrayList<Amount> list = new ArrayList<Amount>(len);
				for (int i = 0; i < len; i++) {
					JSONObject commentJson = arr.getJSONObject(i);
					if (commentJson != null) {
						Amount amount = new Amount();
						amount.amount = commentJson.getDoubleValue("amount");
						amount.businessType = commentJson.getIntValue("businessType");
						amount.category = commentJson.getIntValue("category");
						amount.compaignName = commentJson.getString("compaignName");
						amount.incomeType = commentJson.getIntValue("incomeType");
						amount.operateTime = commentJson.getString("operateTime");
						amount.orderNo = commentJson.getString("orderNo");
						amount.realOperateType = commentJson.getIntValue("realOperateType");
						amount.record = commentJson.getString("record");
						amount.sourceType = commentJson.getIntValue("sourceType");
						amount.type = commentJson.getIntValue("type");
						amount.effectiveDate = commentJson.getString("effectiveDate");
						list.add(amount);
					}
				}
				// The parsed list replaces the slot of whichever filter is selected now.
				switch (tabIndex) {
				case CASH_TYPE_ALL:
					amounts.allAccountList = list;
					break;
				case CASH_TYPE_INCOME:
					amounts.incomeAccountList = list;
					break;
				case CASH_TYPE_EXEPENSES:
					amounts.expensesAccountList = list;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Restores the saved list state for the current filter. If none was saved, because the list
	 * was never scrolled to rest under that filter, it scrolls to the top instead.
	 */
	private void setSlicePosition() {
		switch (tabIndex) {
		case CASH_TYPE_ALL:
			if (amounts.allAccountState != null)
				amountListView.onRestoreInstanceState(amounts.allAccountState);
			else
				amountListView.smoothScrollToPosition(0, 0);
			break;
		case CASH_TYPE_INCOME:
			if (amounts.incomeAccountState != null)
				amountListView.onRestoreInstanceState(amounts.incomeAccountState);
			else
				amountListView.smoothScrollToPosition(0, 0);
			break;
		case CASH_TYPE_EXEPENSES:
			if (amounts.expensesAccountState != null)
				amountListView.onRestoreInstanceState(amounts.expensesAccountState);
			else
				amountListView.smoothScrollToPosition(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// The popup is dismissed whenever the activity pauses, so it is closed when the user
		// returns.
		if (addPopWindow != null)
			addPopWindow.dismiss();
		super.onPause();
	}

	/**
	 * Builds the validity line from the date part of operateTime (the text before its first space)
	 * and effectiveDate. For example, an operateTime of "D T" and an effectiveDate of "E" give
	 * "有效期:D—E". An empty operateTime gives "", even when effectiveDate is set.
	 */
	private String getShowTime(Amount comment) {
		String dateTime = "";

		if (!TextUtils.isEmpty(comment.operateTime)) {
			dateTime = ("有效期:" + comment.operateTime.split(" ")[0] + "—" + comment.effectiveDate);
		} else {
			dateTime = "";
		}

		return dateTime;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	/**
	 * Binds each Amount to a row. It holds the same list object as the cache slot passed in, so it
	 * does not keep its own copy.
	 */
	class AdapterAmountDetail extends BaseAdapter {
		/**
		 * Server codes compared in setDataToView to choose the sign, colour and click target of a
		 * row.
		 */
		final private int BUSINESSTYPE_HOTEL = 1;
		final private int BUSINESSTYPE_WITHDRAW_DEPOSIT = 6;
		final private int BUSINESSTYPE_BUS = 11;
		final private int INCOME_TYPE_NORMAL = 1;
		final private int INCOME_TYPE_REFUND = 2;
		final private int TYPE_INCOME = 1;
		final private int TYPE_EXPENSE = 2;
		final private int SOURCETYPE_CASHBACK = 103101;
		final private int SOURCETYPE_GIFTCARD_NORMAL = 103102;
		final private int SOURCETYPE_GIFTCARD_SPECIAL = 103103;

		ArrayList<Amount> amounts;

		/**
		 * Null or empty input is ignored and the previous rows stay. Callers hide the list in that
		 * case.
		 */
		void setData(ArrayList<Amount> list) {
			if (list == null || list.size() < 1)
				return;
			amounts = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return amounts == null ? 0 : amounts.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from amounts in setDataToView, so this is not used for
			// binding.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates the row layout only when no recycled view is offered, and keeps its child views
		 * in an AmountHolder stored as the tag for reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AmountHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
				        R.layout.myelong_gift_card_details_item, null);
				holder = new AmountHolder();
				holder.myelong_cash_detail_item_date = (TextView) convertView
				        .findViewById(R.id.myelong_cash_detail_item_date);
				holder.myelong_cash_detail_item_money = (TextView) convertView
				        .findViewById(R.id.myelong_cash_detail_item_money);
				holder.myelong_cash_detail_item_name = (TextView) convertView
				        .findViewById(R.id.myelong_cash_detail_item_name);
				holder.myelong_cash_detail_item_order_number = (TextView) convertView
				        .findViewById(R.id.myelong_cash_detail_item_order_number);
				holder.myelong_cash_detail_item_right_arrow = (ImageView) convertView
				        .findViewById(R.id.myelong_cash_detail_item_right_arrow);
				holder.item_myelong_account_detail = (RelativeLayout) convertView
				        .findViewById(R.id.item_myelong_account_detail);
				convertView.setTag(holder);
			} else
				holder = (AmountHolder) convertView.getTag();
			setDataToView(holder, position);
			return convertView;
		}

		private void setDataToView(AmountHolder holder, int position) {
			final Amount comment = amounts.get(position);

			holder.myelong_cash_detail_item_name.setText(comment.record);

			String amountStr = "";
			// Two decimals with at least one integer digit. For example, 12.5 becomes "+12.50" for
			// income and "-12.50" for an expense. Any other type shows an empty amount.
			DecimalFormat format = new DecimalFormat("#0.00");
			switch (comment.type) {
			case TYPE_INCOME:
				amountStr = "+" + format.format(comment.amount);
				holder.myelong_cash_detail_item_money.setTextColor(getResources().getColor(
				        R.color.myelong_list_item_income));
				// Income rows show the validity range from getShowTime, while expense rows show
				// the raw operateTime.
				holder.myelong_cash_detail_item_date.setText(getShowTime(comment));
				
				
				break;
			case TYPE_EXPENSE:
				amountStr = "-" + format.format(comment.amount);
				holder.myelong_cash_detail_item_money.setTextColor(getResources().getColor(
				        R.color.myelong_list_item_expenses));

				holder.myelong_cash_detail_item_date.setText(comment.operateTime);

				break;

			default:
				break;
			}
			holder.myelong_cash_detail_item_money.setText(amountStr);

			// Shows the order number unless it is empty or "0". Otherwise it shows the campaign
			// name, and otherwise it clears the text so a recycled row shows nothing stale.
			if (!StringUtils.isEmpty(comment.orderNo) && !"0".equals(comment.orderNo))
				holder.myelong_cash_detail_item_order_number.setText("订单号：" + comment.orderNo);
			else if (!StringUtils.isEmpty(comment.compaignName))
				holder.myelong_cash_detail_item_order_number.setText(comment.compaignName);
			else
				holder.myelong_cash_detail_item_order_number.setText("");

			// Rows are recycled, so each bind first hides the arrow and turns clicking off.
			// setOnClickListener in a matching branch below turns clicking back on.
			holder.myelong_cash_detail_item_right_arrow.setVisibility(View.INVISIBLE);
			holder.item_myelong_account_detail.setClickable(false);
			// The first matching branch wins. Withdrawals open the withdrawal progress screen.
			// Hotel refund income from the three listed source types opens the refund screen.
			// Hotel or bus expenses open the order detail. Normal cashback income on hotel or bus
			// also opens the order detail.
			if (comment.businessType == BUSINESSTYPE_WITHDRAW_DEPOSIT) {
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(),
						        MyElongWithdrawCashProgressActivity.class);
						startActivity(intent);

					}
				});
			} else if (comment.incomeType == INCOME_TYPE_REFUND
			        && comment.type == TYPE_INCOME
			        && comment.businessType == BUSINESSTYPE_HOTEL
			        && (comment.sourceType == SOURCETYPE_CASHBACK
			                || comment.sourceType == SOURCETYPE_GIFTCARD_NORMAL || comment.sourceType == SOURCETYPE_GIFTCARD_SPECIAL)) {
				// 代金券、现金、礼品卡退款
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(),
						        MyElongRefundAndTransferActivity.class);
						startActivity(intent);

					}
				});
			} else if (comment.type == TYPE_EXPENSE
			        && (comment.businessType == BUSINESSTYPE_HOTEL || comment.businessType == BUSINESSTYPE_BUS)) {
				// 消费
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExtraI extra = null;
						// If orderNo is not a number or is null, the parse throws, extra stays
						// null, and gotoOrderDetailPage is still called with null.
						try {
							extra = new ExtraDefaultOrderInfo(Long.parseLong(comment.orderNo));
						} catch (Exception e) {
							e.printStackTrace();
						}

						MyElongUtils.gotoOrderDetailPage(v.getContext(), comment.businessType, extra);
					}
				});
			} else if (comment.type == TYPE_INCOME
			        && (comment.incomeType == INCOME_TYPE_NORMAL)
			        && comment.sourceType == SOURCETYPE_CASHBACK
			        && (comment.businessType == BUSINESSTYPE_HOTEL || comment.businessType == BUSINESSTYPE_BUS)) {
				// 现金返点
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExtraI extra = null;
						// Same fallback as the expense branch: a bad orderNo leaves extra null and
						// the detail page is still opened.
						try {
							extra = new ExtraDefaultOrderInfo(Long.parseLong(comment.orderNo));
						} catch (Exception e) {
							e.printStackTrace();
						}

						MyElongUtils.gotoOrderDetailPage(v.getContext(), comment.businessType, extra);
					}
				});
			}
		}

		/**
		 * Caches the row's six child views so rebinding a recycled row skips findViewById.
		 */
		class AmountHolder {
			private TextView myelong_cash_detail_item_date;
			private TextView myelong_cash_detail_item_money;
			private TextView myelong_cash_detail_item_name;
			private TextView myelong_cash_detail_item_order_number;
			private ImageView myelong_cash_detail_item_right_arrow;
			private RelativeLayout item_myelong_account_detail;
		}
	}

	/**
	 * Holds three parallel sets of fields, one per filter: the fetched flag, the record list and
	 * the saved ListView state.
	 */
	class Amounts {
		boolean isError;
		String errorMessage;
		int totalCount;
		boolean isGetAllAccountDetail = false;
		boolean isGetIncomeAccountDetail = false;
		boolean isGetExpensesAccountDetail = false;
		ArrayList<Amount> allAccountList;
		ArrayList<Amount> incomeAccountList;
		ArrayList<Amount> expensesAccountList;

		Parcelable allAccountState;
		Parcelable incomeAccountState;
		Parcelable expensesAccountState;
	}

	/**
	 * One account record. Each field is filled from the JSON key of the same name in parser.
	 */
	class Amount {
		public double amount;
		public int businessType;
		public int category;
		public String compaignName;
		public int incomeType;
		public String operateTime;
		public String orderNo;
		public int realOperateType;
		public String record;
		public int sourceType;
		public int type;
		public String effectiveDate;
	}

}

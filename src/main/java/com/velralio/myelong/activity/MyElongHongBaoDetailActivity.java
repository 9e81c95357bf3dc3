/*
 * Shows the user's account records in one list that switches between three views (all, income,
 * expenses) through a popup under the header title. On create, a user who is not logged in is sent
 * to login, and records are fetched when that returns logged in; otherwise records for the current
 * tab are requested at once. Responses reach onTaskPost and are parsed into the per-tab list held
 * in amounts. processGetIncomeAndExpensesRecord then marks that tab loaded and binds its rows or
 * shows the empty view. Switching tabs reuses cached lists and saved scroll positions, and only
 * requests a tab that has not been loaded yet.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.velralio.myelong.ui.TabView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyElongHongBaoDetailActivity extends BaseVolleyActivity<IResponse<?>> implements TabView.OnTabFocusChangedListener
{
	/**
	 * Tag passed to LogWriter when a response body fails to parse.
	 */
	private final String TAG = "MyElongHongBaoDetailActivity";

	private static final int TASK_ID_GETACCOUNTRECORDS = 3;// 获取帐户明细
	
	/**
	 * Set by onSaveInstanceState and onDestroy and cleared by onResume; while it is true,
	 * onTaskPost drops every response without touching the views.
	 */
	private boolean isDestroy;
	
	private boolean isGetExpenditureRecord;
	
	/**
	 * Current view: 0 all, 1 income, 2 expenses. The same number is sent as incomeAndExpensesType,
	 * and responses are filed under whatever value it has when they arrive.
	 */
	private int tabIndex = 0;

	/**
	 * Per-tab cache of parsed lists, loaded flags and saved list scroll states, shared by the
	 * scroll listener, parser, switchAccountList and setSlicePosition.
	 */
	Amounts amounts = new Amounts();
	
	AccountDetailPopupWindow addPopWindow;
	
	ColorStateList colorStateListGreen;
	
	ColorStateList colorStateListRed;
	
	private ListView amountListView;
	
	AdapterAmountDetail adapter;
	
	private View noDataAlter;
	
	/**
	 * Request code that onActivityResult matches to know the login screen has returned.
	 */
	private final int ACTIVITY_LOGIN = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		User user = User.getInstance();
		// Not logged in: records are fetched only from onActivityResult, after login succeeds.
		if(!user.isLogin()){
			gotoLogin();
		}else{
			getAccountRecords(tabIndex);
		}
		
	}

	private void gotoLogin(){
		Intent it = new Intent(MyElongHongBaoDetailActivity.this, LoginActivity.class);
		startActivityForResult(it, ACTIVITY_LOGIN);
	}
	
	@Override
	protected void initContentView()
	{
		// The confirm button is hidden and the title becomes a tappable dropdown that opens the
		// tab popup.
		setContentView(R.layout.myelong_account_detail);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.personal_center_my_cash_detail_all_mingxi);
		
		TextView common_head_title = (TextView) findViewById(R.id.common_head_title);
		common_head_title.setBackgroundResource(R.drawable.common_header_bg_sel);
		Drawable drawable = getResources().getDrawable(R.drawable.group_city_down_arrow);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// first or the arrow would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// 8dp gap between the title text and the arrow, converted to pixels for this screen's
		// density.
		common_head_title.setCompoundDrawablePadding(MyElongUtils.dip2px(this, 8));
		common_head_title.setCompoundDrawables(null, null, drawable, null);
		((TextView)findViewById(R.id.common_head_title)).setOnClickListener(this);
		
		// Income amounts are tinted with the first list, expenses with the second, in
		// setDataToView.
		colorStateListGreen = getResources().getColorStateList(R.color.myelong_list_item_income);
		colorStateListRed = getResources().getColorStateList(R.color.myelong_list_item_expenses);
		
		addPopWindow = new AccountDetailPopupWindow(this);
		// The three popup entries route to this activity's onClick, which changes tabIndex.
		addPopWindow.getContentView().findViewById(R.id.tv_all_account).setOnClickListener(this);
		addPopWindow.getContentView().findViewById(R.id.tv_income_account).setOnClickListener(this);
		addPopWindow.getContentView().findViewById(R.id.tv_expenses_account).setOnClickListener(this);
		
		amountListView = (ListView) findViewById(R.id.myelong_cash_detail_history_list);
		adapter = new AdapterAmountDetail();
		amountListView.setAdapter(adapter);
		// Whenever scrolling stops, the list state is saved under the current tab, so
		// setSlicePosition can bring back that tab's position after a switch.
		amountListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					
					switch (tabIndex) {
					case 0:
						amounts.allAccountState = amountListView.onSaveInstanceState();
						break;
						case 1:
							amounts.incomeAccountState = amountListView.onSaveInstanceState();
							break;
						
						case 2:
							amounts.expensesAccountState = amountListView.onSaveInstanceState();
							break;
						default: break;
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
		});
		
		
		// Hidden until a loaded tab turns out to have no records.
		noDataAlter = findViewById(R.id.ev_noresult);
		noDataAlter.setVisibility(View.GONE);
		
	}
	@Override
	public void onTabFoucsChanged(TabView parent, View view, int newFoucusId, int oldFoucusId) {
		// Only a newly focused id of 1 has an effect, and only the first time, when it sets
		// isGetExpenditureRecord.
		if(newFoucusId == 0){
		
		}else if(newFoucusId == 1){
			if(!isGetExpenditureRecord){
				isGetExpenditureRecord = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked, before the base class sees them.
		if (isWindowLocked())
			return;
		super.onClick(v);
		switch (v.getId())
		{
		    case R.id.tv_all_account:
		    	tabIndex = 0;
		    	// tabIndex must be set before switchAccountList, which reads it to pick the list,
		    	// title and loaded flag.
		    	switchAccountList();
		    	addPopWindow.dismissWindow();
		    	break;
		    case R.id.tv_income_account:
		    	tabIndex = 1;
		    	switchAccountList();
		    	addPopWindow.dismissWindow();
		    	break;
		    case R.id.tv_expenses_account:
		    	tabIndex = 2;
		    	switchAccountList();
		    	addPopWindow.dismissWindow();
		    	break;
		    case R.id.common_head_title:
		    	showTabListWindow();
		break;
		
		}
	}
	/**
	 * Shows the tab chosen in tabIndex. Example: choosing income (1) after it has loaded with rows
	 * sets the title, rebinds incomeAccountList and restores its scroll state, with no network
	 * call.
	 */
	private void switchAccountList(){
		boolean isGetDetail = false;
		ArrayList<Amount> list = null;
		switch (tabIndex) {
		case 0:
			isGetDetail = amounts.isGetAllAccountDetail;
			list = amounts.allAccountList;
			((TextView)findViewById(R.id.common_head_title)).setText(R.string.personal_center_my_cash_detail_all_mingxi);
			break;
		case 1:
			isGetDetail = amounts.isGetIncomeAccountDetail;
			list = amounts.incomeAccountList;
			((TextView)findViewById(R.id.common_head_title)).setText(R.string.personal_center_my_cash_detail_income_mingxi);
			break;
		case 2:
			isGetDetail = amounts.isGetExpensesAccountDetail;
			list = amounts.expensesAccountList;
			((TextView)findViewById(R.id.common_head_title)).setText(R.string.personal_center_my_cash_detail_expenses_mingxi);
			break;
		}
		
		// A tab that has loaded but has no rows shows the empty view rather than asking again.
		if(isGetDetail){
			if (list == null || list.size() < 1) {
				amountListView.setVisibility(View.GONE);
				noDataAlter.setVisibility(View.VISIBLE);
			} else {
				
				amountListView.setVisibility(View.VISIBLE);
				noDataAlter.setVisibility(View.GONE);
				
				adapter.setData(list);
				// Setting the adapter again resets the list position, so setSlicePosition runs
				// afterwards to restore the saved one.
				amountListView.setAdapter(adapter);
				setSlicePosition();
			}
		}else{
			// The tab has not loaded yet; its request's response later fills the list through
			// processGetIncomeAndExpensesRecord.
			getAccountRecords(tabIndex);
		}
	}
	private void showTabListWindow(){
		// Recreated only when missing; a window built this way gets no click listeners on its
		// entries.
		if(addPopWindow == null){
			addPopWindow = new AccountDetailPopupWindow(this);
		}
		TextView common_head_title = (TextView) findViewById(R.id.common_head_title);
		addPopWindow.showPopupWindow(common_head_title);
	}

	/**
	 * 获取帐户明细
	 */
	private void getAccountRecords(int pageIndex)
	{
		// Requests the records of one tab for the current card; accountType is always "3", and
		// pageIndex is the tab index sent as incomeAndExpensesType.
		IncomeAndExpensesReq request = new IncomeAndExpensesReq();
		request.cardNumber = "" + User.getInstance().getCardNo();
		request.accountType = "3";
		request.incomeAndExpensesType = "" + pageIndex;
		requestHttp(request, MyElongAPI.getIncomeAndExpensesRecord, StringResponse.class, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the activity as stopped for results, so responses after state is saved are dropped
		// until onResume.
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response)
	{
		// The base class sees every response before the local checks run.
		super.onTaskPost(request, response);
		if(isDestroy)
			return;
		// A null response, a body that does not parse, or a failed checkNetworkResponse ends
		// handling with no view change.
		if (response == null)
		{
			return;
		}
		JSONObject jsonObj;
		try {
			// The cast holds because getAccountRecords asks for StringResponse.
			jsonObj = (JSONObject) JSONObject.parse(((StringResponse)response).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}
		if (checkNetworkResponse(jsonObj))
		{
			// The API enum stored on the request picks the handler; only the records call is
			// handled here.
			MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
			
			switch (api)
			{
			
				case getIncomeAndExpensesRecord:
					processGetIncomeAndExpensesRecord(jsonObj);
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Parses into the current tab's list, then flags that tab loaded even when nothing was parsed,
	 * so switchAccountList shows the empty view instead of asking again.
	 */
	private void processGetIncomeAndExpensesRecord(Object jsonObj)
	{
		parser(jsonObj);
		
		ArrayList<Amount> list = null;
		switch (tabIndex) {
		case 0:
			amounts.isGetAllAccountDetail = true;
			list = amounts.allAccountList;
			break;
		case 1:
			amounts.isGetIncomeAccountDetail = true;
			list = amounts.incomeAccountList;
			break;
		case 2:
			amounts.isGetExpensesAccountDetail = true;
			list = amounts.expensesAccountList;
			break;
		}
		if (list == null || list.size() < 1) {
			amountListView.setVisibility(View.GONE);
			noDataAlter.setVisibility(View.VISIBLE);
		} else {
			amountListView.setVisibility(View.VISIBLE);
			noDataAlter.setVisibility(View.GONE);
			
			// Binds a new adapter built here, not the adapter field that switchAccountList uses.
			AdapterAmountDetail adapter = new AdapterAmountDetail();
			adapter.setData(list);
			amountListView.setAdapter(adapter);
			setSlicePosition();
		}
	}
	
	/**
	 * 恢复之前列表的滚动条位置
	 */
	private void setSlicePosition() {
		// Restores the tab's saved list state; a tab never scrolled to idle is moved to the top
		// instead.
		switch (tabIndex) {
		case 0:
			if (amounts.allAccountState != null) {
				amountListView.onRestoreInstanceState(amounts.allAccountState);
			} else {
				amountListView.smoothScrollToPosition(0, 0);
			}
			break;
		case 1:
			if (amounts.incomeAccountState != null) {
				amountListView.onRestoreInstanceState(amounts.incomeAccountState);
			} else {
				amountListView.smoothScrollToPosition(0, 0);
			}
			break;
		
		case 2:
			if (amounts.expensesAccountState != null) {
				amountListView.onRestoreInstanceState(amounts.expensesAccountState);
			} else {
				amountListView.smoothScrollToPosition(0, 0);
			}
			break;
		}

	}

	/**
	 * Fills the current tab's list only when IsError is false (a missing key reads false) and
	 * allAccountRecords has at least one element; otherwise the stored list is left as it was.
	 */
	private void parser(Object obj)
	{
		JSONObject json = (JSONObject) obj;
		boolean isError = json.getBooleanValue("IsError");
		String recordsKey ;
		if (!isError)
		{
			recordsKey = "allAccountRecords";
			JSONArray jsonArray = json.getJSONArray(recordsKey);
			if (jsonArray!=null && jsonArray.size() >= 1)
			{
				int length = jsonArray.size();
				// Capacity is the array size; null elements are skipped, so the list can end up
				// shorter.
				ArrayList<Amount> list = new ArrayList<MyElongHongBaoDetailActivity.Amount>(length);
				for (int i = 0; i < length; i++)
				{
					JSONObject commentJson = jsonArray.getJSONObject(i);
					if(commentJson != null){
						Amount amount = new Amount();
						// fastjson's getXxxValue methods return 0 for missing numeric keys, so
						// absent codes never match the adapter's constants; missing strings stay
						// null.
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
				// Stored under the tab in effect now, replacing any earlier list for that tab.
				switch (tabIndex) {
					case 0:
						amounts.allAccountList = list;
						break;
					case 1:
						amounts.incomeAccountList = list;
						break;
					case 2:
						amounts.expensesAccountList = list;
						break;
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Responses may update the views again from here on.
		isDestroy = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == ACTIVITY_LOGIN){
			// Fetches only when login succeeded; a cancelled login leaves the list empty.
			if(User.getInstance().isLogin()){
				getAccountRecords(tabIndex);
			}
		}
	}

	@Override
	protected void onPause()
	{
		// The popup is closed before pausing so it is not left attached to a window that is
		// leaving.
		if (addPopWindow != null)
			addPopWindow.dismiss();
		super.onPause();
	}

	/* ================================================================= 适配器 始 */
	class AdapterAmountDetail extends BaseAdapter
	{
		/**
		 * The rows shown, distinct from the activity's amounts cache; all of the methods below
		 * read it directly.
		 */
		ArrayList<Amount> amounts;
		
		/**
		 * Codes matched against businessType, incomeType, type and sourceType from the server
		 * records to pick each row's sign, color and click target.
		 */
		private final int BUSINESSTYPE_HOTEL = 1;
		
		private final int BUSINESSTYPE_WITHDRAW_DEPOSIT = 6;
		
		private final int BUSINESSTYPE_BUS = 11;
		
		private final int INCOME_TYPE_NORMAL = 1;
		
		private final int INCOME_TYPE_REFUND = 2;
		
		private final int TYPE_INCOME = 1;
		
		private final int TYPE_EXPENSE = 2;
		
		private final int SOURCETYPE_CASHBACK = 103101;
		
		private final int SOURCETYPE_GIFTCARD_NORMAL= 103102;
		
		private final int SOURCETYPE_GIFTCARD_SPECIAL = 103103;
		
		/**
		 * 设置集合
		 * 
		 * @param list
		 */
		void setData(ArrayList<Amount> list)
		{

			// A null or empty list is ignored, so the rows already shown stay.
			if (list == null || list.size() < 1)
				return;

			amounts = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return amounts == null ? 0 : amounts.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are never fetched through getItem; setDataToView indexes amounts directly.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			AmountHolder holder;
			// Recycled rows reuse their holder from the tag, skipping inflation and view lookup.
			if (null == convertView)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myelong_account_detail_item, null);

				holder = new AmountHolder();
				
				holder.myelong_cash_detail_item_date = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_date);
				holder.myelong_cash_detail_item_money = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_money);
				holder.myelong_cash_detail_item_name = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_name);
				holder.myelong_cash_detail_item_order_number = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_order_number);
				holder.myelong_cash_detail_item_right_arrow = (ImageView) convertView.findViewById(R.id.myelong_cash_detail_item_right_arrow);
				holder.item_myelong_account_detail = (RelativeLayout) convertView.findViewById(R.id.item_myelong_account_detail);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (AmountHolder) convertView.getTag();
			}
			
			setDataToView(holder, position);
			
			return convertView;
		}
		
		/**
		 * Binds one record to a recycled row, so every view touched below must be reset for each
		 * record or values from an earlier row would remain.
		 */
		private void setDataToView(AmountHolder holder, final int position)
		{
			final Amount comment = amounts.get(position);
			String amountStr = "";
			// Always two decimals: an income of 12.3 shows "+12.30" and 0.5 shows "+0.50".
			DecimalFormat df2 = new DecimalFormat("#0.00");
			// Any type other than 1 or 2 leaves the amount empty, and the color and date keep
			// whatever the recycled row had.
			switch (comment.type) {
			case TYPE_INCOME:
				amountStr = "+" + df2.format(comment.amount);
				holder.myelong_cash_detail_item_money.setTextColor(colorStateListGreen);
				// Income rows show the text built by getShowTime; expense rows show operateTime as
				// received.
				holder.myelong_cash_detail_item_date.setText(getShowTime(comment));
				break;
			case TYPE_EXPENSE:
				amountStr = "-" + df2.format(comment.amount);
				holder.myelong_cash_detail_item_money.setTextColor(colorStateListRed);
				holder.myelong_cash_detail_item_date.setText(comment.operateTime);
				break;
			}
			holder.myelong_cash_detail_item_money.setText(amountStr);
			holder.myelong_cash_detail_item_name.setText(comment.record);
			// An order number counts only when it is non-empty and not "0"; otherwise the campaign
			// name is shown, and if that is empty too the text is cleared.
			if (!StringUtils.isEmpty(comment.orderNo)
					&& !"0".equals(comment.orderNo.trim())) {
				holder.myelong_cash_detail_item_order_number
						.setText("订单号：" + comment.orderNo);
			} else {
				if (!StringUtils.isEmpty(comment.compaignName)) {
					holder.myelong_cash_detail_item_order_number.setText(comment.compaignName);
				} else {
					holder.myelong_cash_detail_item_order_number.setText("");
				}
			}
			// Reset for recycling: with clickable false, a listener left from an earlier row does
			// not fire. setOnClickListener in the branches below makes the row clickable again.
			holder.myelong_cash_detail_item_right_arrow.setVisibility(View.INVISIBLE);
			holder.item_myelong_account_detail.setClickable(false);
			// Branch order matters: the first matching rule decides the target screen.
			if (comment.businessType == BUSINESSTYPE_WITHDRAW_DEPOSIT) {
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(view.getContext(), MyElongWithdrawCashProgressActivity.class);
						startActivity(intent);
					}
				});
			} else if (comment.incomeType == INCOME_TYPE_REFUND
					&& comment.type == TYPE_INCOME
					&& comment.businessType == BUSINESSTYPE_HOTEL
					&& (comment.sourceType == SOURCETYPE_CASHBACK
							|| comment.sourceType == SOURCETYPE_GIFTCARD_NORMAL
							|| comment.sourceType == SOURCETYPE_GIFTCARD_SPECIAL)) {
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(view.getContext(), MyElongRefundAndTransferActivity.class);
						startActivity(intent);
					}
				});
			} else if (comment.type == TYPE_EXPENSE
					&& (comment.businessType == BUSINESSTYPE_HOTEL || comment.businessType == BUSINESSTYPE_BUS)) {
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						ExtraI extra = null;
						try {
							// An order number that does not parse as a long leaves extra null, and
							// the order page is still opened with it.
							extra = new ExtraDefaultOrderInfo(Long.parseLong(comment.orderNo));
						} catch (Exception e) {
							e.printStackTrace();
						}
						MyElongUtils.gotoOrderDetailPage(view.getContext(), comment.businessType, extra);
					}
				});
			} else if (comment.type == TYPE_INCOME
					&& comment.incomeType == INCOME_TYPE_NORMAL
					&& comment.sourceType == SOURCETYPE_CASHBACK
					&& (comment.businessType == BUSINESSTYPE_HOTEL
							|| comment.businessType == BUSINESSTYPE_BUS)) {
				holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
				holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						ExtraI extra = null;
						try {
							// Same parsing and navigation as the expense branch, for hotel or bus
							// cashback income.
							extra = new ExtraDefaultOrderInfo(Long.parseLong(comment.orderNo));
						} catch (Exception e) {
							e.printStackTrace();
						}
						MyElongUtils.gotoOrderDetailPage(view.getContext(), comment.businessType, extra);
					}
				});
			}
		}
		
		/** 账户明细 ViewHolder */
		class AmountHolder
		{
			/** 时间 */
			private TextView myelong_cash_detail_item_date;
			/** 金额 */
			private TextView myelong_cash_detail_item_money;
			/** 交易名（交易途径） */
			private TextView myelong_cash_detail_item_name;
			/** 订单号（活动标题） */
			private TextView myelong_cash_detail_item_order_number;
			/** 右箭头 */
			private ImageView myelong_cash_detail_item_right_arrow;
			
			private RelativeLayout item_myelong_account_detail;
		}
	}
	/* ================================================================= 适配器 末 */
	
	private String getShowTime(Amount comment) {
		String dateTime = "";
		if (!TextUtils.isEmpty(comment.operateTime)) {
			if (comment.incomeType == 2) {
				dateTime = comment.operateTime.split(" ")[0];
			} else {
				dateTime = "有效期:" + comment.operateTime.split(" ")[0] + "—"
						+ comment.effectiveDate;
			}
		}
		return dateTime;
	}
	
	/**
	 * Cache for the three tabs: one list, one loaded flag and one saved scroll state each, all
	 * indexed by tabIndex.
	 */
	class Amounts
	{
		int totalCount;
		boolean isError;
		
		ArrayList<Amount> allAccountList;
		ArrayList<Amount> incomeAccountList;
		ArrayList<Amount> expensesAccountList;
		
		Parcelable allAccountState;
		Parcelable incomeAccountState;
		Parcelable expensesAccountState;
		boolean isGetAllAccountDetail = false;
		boolean isGetIncomeAccountDetail = false;
		boolean isGetExpensesAccountDetail = false;
		String errorMessage;
	}
	/* 帐户明细 */
	class Amount
	{
		public double amount;
		public int incomeType;
		public int businessType;
		public int category;
		public int realOperateType;
		public int type;
		public String record;
		public String operateTime;
		public String compaignName;
		public String orderNo;
		public int sourceType;
		public String effectiveDate;
	}
}

/*
 * Shows the logged-in user's account records in one list, filtered to all, income or expense
 * records through a popup under the header title. The tab index drives everything: it picks which
 * cached list, loaded flag and saved scroll position in Amounts are used, and it is sent as the
 * record type when a request is made. A tab's records are requested the first time it is chosen.
 * onTaskPost parses the reply into that tab's cache and shows it, and later switches to that tab
 * reuse the cache. The row adapter formats each amount and, for certain business, income and
 * source types, opens an order, refund or withdrawal page on tap.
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

/**
 * 帐户明细
 */
public class MyElongAccountDetailActivity extends BaseVolleyActivity<IResponse<?>> implements TabView.OnTabFocusChangedListener {

    private static final int TASK_ID_GETACCOUNTRECORDS = 3;

    /**
     * Log tag used when a reply body cannot be parsed as JSON in onTaskPost.
     */
    private final String TAG = "MyElongAccountDetailActivity";
    /**
     * 酒店业务
     */
    private final int BUSINESSTYPE_HOTEL = 1;
    /**
     * 提现业务
     */
    private final int BUSINESSTYPE_WITHDRAW_DEPOSIT = 6;
    /**
     * 巴士业务
     */
    private final int BUSINESSTYPE_BUS = 11;
    /**
     * 国际业务
     */
    private final int BUSINESSTYPE_GLOBALHOTEL = 12;
    /**
     * 进账类型:正常进账
     */
    private final int INCOME_TYPE_NORMAL = 1;
    /**
     * 进账类型：退款
     */
    private final int INCOME_TYPE_REFUND = 2;
    /**
     * 收入
     */
    private final int TYPE_INCOME = 1;
    /**
     * 支出
     */
    private final int TYPE_EXPENSE = 2;
    /**
     * 爱心返现
     */
    private final int SOURCETYPE_CASHBACK = 103101;
    /**
     * 礼品卡
     */
    private final int SOURCETYPE_GIFTCARD_NORMAL = 103102;
    /**
     * 定向红包
     */
    private final int SOURCETYPE_GIFTCARD_SPECIAL = 103103;

    private boolean isGetExpenditureRecord;
    /**
     * Set once instance state is saved or the activity is destroyed, and cleared again in
     * onResume. While it is set, onTaskPost drops every reply, so a response that arrives while
     * the page is in the background is not shown.
     */
    private boolean isDestroy;
    /**
     * Empty-result view shown in place of the list when the chosen tab's records are missing or
     * empty; it is hidden at start.
     */
    private View noDataAlter;

    /**
     * Request code for the login screen. onActivityResult loads records only when this code comes
     * back and the user is now logged in.
     */
    public static final int ACTIVITY_LOGIN = 5;
    /**
     * Adapter reused by switchAccountList when it shows a cached tab. onTaskPost builds a separate
     * adapter rather than updating this one.
     */
    AdapterAmountDetail adapter;
    AccountDetailPopupWindow addPopWindow;
    /**
     * Text colours for the amount: green for income rows and red for expense rows, loaded in
     * initContentView.
     */
    ColorStateList colorStateListGreen;
    ColorStateList colorStateListRed;
    private ListView amountListView;
    /**
     * Selected filter: 0 is all, 1 is income and 2 is expense. The same number is sent as
     * incomeAndExpensesType and decides which Amounts slots are read and written. Any other value
     * leaves every switch on its default branch.
     */
    private int tabIndex = 0;
    /**
     * Per-tab cache of records, loaded flags and scroll states, kept for the life of the activity.
     */
    Amounts amounts = new Amounts();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = User.getInstance();
        // Without a login no request is made. gotoLogin opens the login screen, and the first load
        // is left to onActivityResult.
        if (!user.isLogin()) {
            gotoLogin();
        } else {
            getAccountRecords(tabIndex);
        }

    }

    private void gotoLogin() {

        Intent intent = new Intent(this, LoginActivity.class);
        // Started for a result so that onActivityResult can fetch the records once login succeeds.
        startActivityForResult(intent, ACTIVITY_LOGIN);

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_account_detail);
        findViewById(R.id.common_head_ok).setVisibility(View.GONE);
        setHeader(R.string.personal_center_my_cash_detail_all_mingxi);
        TextView header = (TextView) findViewById(R.id.common_head_title);
        header.setBackgroundResource(R.drawable.common_header_bg_sel);
        Drawable img = getResources().getDrawable(R.drawable.group_city_down_arrow);
        // The arrow needs explicit bounds because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, does not size the drawable itself. Here it is sized to its own
        // minimum width and height.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        header.setCompoundDrawablePadding(MyElongUtils.dip2px(this, 8.0f));
        header.setCompoundDrawables(null, null, img, null);
        ((TextView) findViewById(R.id.common_head_title)).setOnClickListener(this);
        colorStateListGreen = getResources().getColorStateList(R.color.myelong_list_item_income);
        colorStateListRed = getResources().getColorStateList(R.color.myelong_list_item_expenses);
        // The three popup entries share this activity's onClick, which maps each entry to a tab
        // index.
        addPopWindow = new AccountDetailPopupWindow(this);
        addPopWindow.getContentView().findViewById(R.id.tv_all_account).setOnClickListener(this);
        addPopWindow.getContentView().findViewById(R.id.tv_income_account).setOnClickListener(this);
        addPopWindow.getContentView().findViewById(R.id.tv_expenses_account).setOnClickListener(this);

        amountListView = (ListView) findViewById(R.id.myelong_cash_detail_history_list);
        adapter = new AdapterAmountDetail();
        amountListView.setAdapter(adapter);

        // The list state is saved only when scrolling stops, so it records the resting position of
        // the current tab. setSlicePosition restores it the next time that tab is shown.
        amountListView.setOnScrollListener(new ListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){  //静止状态
                    switch (tabIndex){
                        case 0:
                            amounts.allAccountState = amountListView.onSaveInstanceState();
                            break;
                        case 1:
                            amounts.incomeAccountState = amountListView.onSaveInstanceState();
                            break;
                        case 2:
                            amounts.expensesAccountState = amountListView.onSaveInstanceState();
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
    }

    @Override
    public void onTabFoucsChanged(TabView parent, View v, int newFocus, int oldFocus) {

        if (newFocus == 1) {     // 支出

            if (!isGetExpenditureRecord) {

                isGetExpenditureRecord = true;
            }

        }

    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored while isWindowLocked returns true. Otherwise the base handler runs
        // first, and then the view id decides whether to change tab or open the filter popup.
        if (!isWindowLocked()) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_all_account:
                    // Each filter entry sets the tab before calling switchAccountList, so that
                    // method reads the new tab's cache and title; the popup is then closed.
                    tabIndex = 0;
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

                default:
                    break;
            }
        }
    }
    /**
     * Shows the chosen tab from its cache if it has already had a reply, or requests it otherwise.
     * For example, picking income the first time finds isGetIncomeAccountDetail false and calls
     * getAccountRecords(1). Picking it again after the reply reuses incomeAccountList without a
     * new request.
     */
    private void switchAccountList() {
        boolean currRequestType=false;
        ArrayList<Amount> list=null;
        switch (tabIndex) {
            case 0:
                currRequestType=amounts.isGetAllAccountDetail;
                list=amounts.allAccountList;
                ((TextView) findViewById(R.id.common_head_title)).setText(R.string.personal_center_my_cash_detail_all_mingxi);
                break;
            case 1:
                currRequestType=amounts.isGetIncomeAccountDetail;
                list=amounts.incomeAccountList;
                ((TextView) findViewById(R.id.common_head_title)).setText(R.string.personal_center_my_cash_detail_income_mingxi);
                break;
            case 2:
                currRequestType=amounts.isGetExpensesAccountDetail;
                list=amounts.expensesAccountList;
                ((TextView) findViewById(R.id.common_head_title)).setText(R.string.personal_center_my_cash_detail_expenses_mingxi);
                break;

            default:
                break;
        }
        if(currRequestType){//如果尚未获取该类型数据，则请求该类型数据
            // A tab that has had a reply but holds no records shows the empty view. This includes
            // a reply with no record array, because its flag is set while its list stays null.
            if(list ==null ||list.size()<1){
                amountListView.setVisibility(View.GONE);
                noDataAlter.setVisibility(View.VISIBLE);
            }else{
                amountListView.setVisibility(View.VISIBLE);
                noDataAlter.setVisibility(View.GONE);
                adapter.setData(list);
                // The adapter is set again after setData, which resets the list, and only then
                // does setSlicePosition restore the tab's scroll state.
                amountListView.setAdapter(adapter);
                setSlicePosition();
            }
        }else{
            getAccountRecords(tabIndex);
        }

    }

    private void showTabListWindow() {

        if (addPopWindow == null) {
            addPopWindow = new AccountDetailPopupWindow(this);
        }
        TextView tabTitleText = (TextView) findViewById(R.id.common_head_title);
        // The popup is anchored to the title view so the filter list drops down from the header.
        addPopWindow.showPopupWindow(tabTitleText);
    }

    /**
     * 获取帐户明细
     */
    private void getAccountRecords(int incomeAndExpensesType) {
        IncomeAndExpensesReq incomeAndExpensesReq = getAccountRecordsRequest(incomeAndExpensesType);
        // Every record type goes through the same endpoint. The reply arrives in onTaskPost as a
        // StringResponse, which is why that method casts to it.
        requestHttp(incomeAndExpensesReq,MyElongAPI.getIncomeAndExpensesRecord,StringResponse.class, true);
    }

    /**
     * 初始化请求参数
     */
    private IncomeAndExpensesReq getAccountRecordsRequest(int incomeAndExpensesType) {
        IncomeAndExpensesReq incomeAndExpensesReq = new IncomeAndExpensesReq();
        // cardNumber comes from the logged-in user and accountType is always "0".
        // incomeAndExpensesType is the tab index as text; for example, tab 2 (expenses) is sent as
        // "2".
        incomeAndExpensesReq.cardNumber = String.valueOf(User.getInstance().getCardNo());
        incomeAndExpensesReq.accountType = "0";
        incomeAndExpensesReq.incomeAndExpensesType = String.valueOf(incomeAndExpensesType);

        return incomeAndExpensesReq;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is set here as well as in onDestroy, so replies that arrive after the activity
        // leaves the foreground are ignored until onResume clears it.
        isDestroy = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        if (isDestroy) {
            return;
        }

        // The base handler runs before any parsing, and a null response then stops here.
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject jsonObject;
        try {
            // The body must parse to a JSON object. A parse failure is logged under TAG and the
            // reply is dropped. checkNetworkResponse can also reject the reply before any list
            // changes.
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        if (!checkNetworkResponse(jsonObject)) {
            return;
        }
        // The API value stored with the request selects the handler; only the account-records call
        // is handled.
        MyElongAPI type = (MyElongAPI)request.getRequestOption().getHusky();

        switch (type) {
            case getIncomeAndExpensesRecord:
                // parser stores the records under the tab selected when the reply arrives, not
                // necessarily the tab that was requested.
                parser(jsonObject);//解析
                ArrayList<Amount> list=null;
                // The loaded flag is set even when parser stored nothing. On later switches that
                // tab then shows the empty view instead of requesting again.
                switch (tabIndex) {
                    case 0:
                        amounts.isGetAllAccountDetail=true;
                        list=amounts.allAccountList;
                        break;
                    case 1:
                        amounts.isGetIncomeAccountDetail=true;
                        list=amounts.incomeAccountList;
                        break;
                    case 2:
                        amounts.isGetExpensesAccountDetail=true;
                        list=amounts.expensesAccountList;
                        break;

                    default:
                        break;
                }

                if(list==null ||list.size()<1){
                    amountListView.setVisibility(View.GONE);
                    noDataAlter.setVisibility(View.VISIBLE);
                }else{
                    amountListView.setVisibility(View.VISIBLE);
                    noDataAlter.setVisibility(View.GONE);
                    // A new adapter is made here. The field adapter keeps its older data until
                    // switchAccountList fills it.
                    AdapterAmountDetail adapter=new AdapterAmountDetail();
                    adapter.setData(list);

                    amountListView.setAdapter(adapter);
                    setSlicePosition();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Restores the scroll state saved for the current tab. When none has been saved yet, as on a
     * tab's first display, it scrolls to the top instead.
     */
    private void setSlicePosition() {
        switch (tabIndex) {
            case 0:
                if(amounts.allAccountState==null){
                    amountListView.smoothScrollToPosition(0,0);
                }else {
                    amountListView.onRestoreInstanceState(amounts.allAccountState);
                }
                break;
            case 1:
                if(amounts.incomeAccountState==null){
                    amountListView.smoothScrollToPosition(0,0);
                }else {
                    amountListView.onRestoreInstanceState(amounts.incomeAccountState);
                }
                break;
            case 2:
                if(amounts.expensesAccountState==null){
                    amountListView.smoothScrollToPosition(0,0);
                }else {
                    amountListView.onRestoreInstanceState(amounts.expensesAccountState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads records only when IsError is false, and always from the allAccountRecords array
     * whatever the tab. An absent or empty array returns before any list is stored, leaving that
     * tab's cache as it was.
     */
    private void parser(Object obj) {
        JSONObject json = (JSONObject) obj;
        if (!json.getBooleanValue("IsError")) {
            String recordsKey = "allAccountRecords";
            JSONArray arr = json.getJSONArray(recordsKey);

            if (arr == null || arr.size() < 1) {
                return;
            }
            int len = arr.size();
            ArrayList<Amount> list = new ArrayList<>(len);
            Amount amount;
            for (int i = 0; i < len; i++) {
                JSONObject commentJson = arr.getJSONObject(i);
                // Null entries are skipped, so the list can be shorter than the array. Missing
                // numeric fields read as 0 and missing strings as null.
                if (commentJson == null) {
                    continue;
                }
                amount = new Amount();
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
            // The new list replaces the current tab's cached list rather than extending it.
            switch (tabIndex) {
                case 0:
                    amounts.allAccountList= list;
                    break;
                case 1:
                    amounts.incomeAccountList = list;
                    break;
                case 2:
                    amounts.expensesAccountList = list;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Binds Amount records to rows, reusing each row's view holder. All row content and tap
     * behaviour come from setDataToView.
     */
    class AdapterAmountDetail extends BaseAdapter {

        class AmountHolder  {
            private TextView myelong_cash_detail_item_date;
            private TextView myelong_cash_detail_item_money;
            private TextView myelong_cash_detail_item_name;
            private TextView myelong_cash_detail_item_order_number;
            private ImageView myelong_cash_detail_item_right_arrow;
            private RelativeLayout item_myelong_account_detail;
        }

        ArrayList<Amount> amounts = new ArrayList<>();

        void setData(ArrayList<Amount> list) {
            // Null or empty input is ignored, so the adapter keeps showing its previous list;
            // callers check for emptiness first.
            if(list==null || list.size()<1){return;}
            amounts = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return amounts == null ? 0 : amounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AmountHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myelong_account_detail_item, null);
                holder = new AmountHolder();
                holder.myelong_cash_detail_item_date = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_date);
                holder.myelong_cash_detail_item_money = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_money);
                holder.myelong_cash_detail_item_name = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_name);
                holder.myelong_cash_detail_item_order_number = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_order_number);
                holder.myelong_cash_detail_item_right_arrow = (ImageView) convertView.findViewById(R.id.myelong_cash_detail_item_right_arrow);
                holder.item_myelong_account_detail = (RelativeLayout) convertView.findViewById(R.id.item_myelong_account_detail);
                // The holder stored in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (AmountHolder) convertView.getTag();
            }

            setDataToView(holder, position);

            return convertView;
        }

        /**
         * Formats one row and decides whether it can be tapped. The amount uses the pattern #0.00,
         * so 12.5 becomes "12.50" and 0.5 becomes "0.50". Income gets a + prefix and green text,
         * and expense gets a - prefix and red text. A row of any other type gets an empty amount,
         * while its colour and date stay as they were on the reused view.
         */
        private void setDataToView(AmountHolder holder, int position) {
            Amount comment = amounts.get(position);
            String amountStr="";
            DecimalFormat format = new DecimalFormat("#0.00");
            switch (comment.type) {
                case TYPE_INCOME:
                    amountStr = "+"+format.format(comment.amount);
                    holder.myelong_cash_detail_item_money.setTextColor(colorStateListGreen);
                    holder.myelong_cash_detail_item_date.setText(getShowTime(comment));
                    break;
                case TYPE_EXPENSE:
                    amountStr = "-"+format.format(comment.amount);
                    holder.myelong_cash_detail_item_money.setTextColor(colorStateListRed);
                    holder.myelong_cash_detail_item_date.setText(comment.operateTime);
                    break;

                default:
                    break;
            }
            holder.myelong_cash_detail_item_money.setText(amountStr);
            holder.myelong_cash_detail_item_name.setText(comment.record);
            // A blank order number or "0" means there is no order, so the campaign name is shown
            // instead, or nothing at all. Otherwise, for example, order 123 is shown as 订单号：123.
            if (StringUtils.isEmpty(comment.orderNo) || "0".equals(comment.orderNo.trim())) {
                if (StringUtils.isEmpty(comment.compaignName)) {
                    holder.myelong_cash_detail_item_order_number.setText("");
                } else {
                    holder.myelong_cash_detail_item_order_number.setText(comment.compaignName);
                }
            } else {
                holder.myelong_cash_detail_item_order_number.setText("订单号：" + comment.orderNo);
            }

            //一开始先设置箭头为不显示
            holder.myelong_cash_detail_item_right_arrow.setVisibility(View.INVISIBLE);
            // Rows start inert with a hidden arrow because views are recycled. The branches below
            // show the arrow and set a listener only for rows that lead somewhere, and
            // setOnClickListener makes the row clickable again.
            holder.item_myelong_account_detail.setClickable(false);

            if(comment.businessType == BUSINESSTYPE_GLOBALHOTEL){
                //根据业务类型，若为国际酒店，则展开箭头，并且可点击
                holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
                holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 订单详情
                        ExtraI extra = null;
                        try {
                            // orderNo is parsed as a long. A missing or non-numeric value leaves
                            // extra null, and the order page is still opened with that null extra.
                            extra = new ExtraDefaultOrderInfo(Long.parseLong(comment.orderNo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyElongUtils.gotoOrderDetailPage(v.getContext(), comment.businessType, extra);
                    }
                });

            }

            // At most one of these chained branches applies to a row, checked in order:
            // withdrawals, hotel refund income from cashback or gift-card sources, hotel or bus
            // expenses, and normal cashback income on hotel or bus. A global-hotel row matches
            // none of them because its business type differs from each.
            if (comment.businessType == BUSINESSTYPE_WITHDRAW_DEPOSIT) {
                //提现
                holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
                holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MyElongWithdrawCashProgressActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (comment.incomeType == INCOME_TYPE_REFUND && comment.type == TYPE_INCOME && comment.businessType == BUSINESSTYPE_HOTEL &&
                    (comment.sourceType == SOURCETYPE_CASHBACK || comment.sourceType == SOURCETYPE_GIFTCARD_NORMAL || comment.sourceType == SOURCETYPE_GIFTCARD_SPECIAL)) {
                // 退款相关
                holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
                holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MyElongRefundOrderActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (comment.type == TYPE_EXPENSE && (comment.businessType == BUSINESSTYPE_HOTEL || comment.businessType == BUSINESSTYPE_BUS)) {
                //支出按订单消费
                holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
                holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 订单详情
                        ExtraI extra = null;
                        try {
                            // This parses the order number the same way as the global-hotel
                            // listener; a bad number opens the order page with a null extra.
                            extra = new ExtraDefaultOrderInfo(Long.parseLong(comment.orderNo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyElongUtils.gotoOrderDetailPage(v.getContext(), comment.businessType, extra);
                    }
                });
            }  else if (comment.type == TYPE_INCOME && comment.incomeType == INCOME_TYPE_NORMAL && comment.sourceType ==SOURCETYPE_CASHBACK && (comment.businessType == BUSINESSTYPE_HOTEL || comment.businessType == BUSINESSTYPE_BUS)) {
                // 收入订单-显示箭头
                holder.myelong_cash_detail_item_right_arrow.setVisibility(View.VISIBLE);
                holder.item_myelong_account_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 订单详情
                        ExtraI extra = null;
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
    }

    /**
     * Chooses the date text for an income row. A realOperateType of 0 and refund income both show
     * operateTime unchanged. Any other row with an operateTime shows a validity range, built from
     * the part of operateTime before the first space and from effectiveDate: "D T" with E gives
     * 有效期:D—E. With no operateTime the text is empty.
     */
    private String getShowTime(Amount comment) {
        String dateTime = "";
        if(comment.realOperateType == 0) {
            dateTime = comment.operateTime;
        } else if(comment.incomeType == INCOME_TYPE_REFUND && comment.type == TYPE_INCOME) {
            dateTime = comment.operateTime;
        } else if(!TextUtils.isEmpty(comment.operateTime)){
            dateTime = "有效期:" + comment.operateTime.split(" ")[0] + "—" + comment.effectiveDate;
        }
        return dateTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables reply handling after a pause that saved instance state.
        isDestroy = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called here. Only a return from login with a logged-in user triggers the
        // first load, so cancelling login leaves the page without records.
        if (requestCode == ACTIVITY_LOGIN && User.getInstance().isLogin()) {
            getAccountRecords(tabIndex);
        }
    }

    @Override
    protected void onPause() {
        // Closes the filter popup before pausing so it is not left showing over a window that is
        // going away.
        if (addPopWindow != null) {
            addPopWindow.dismiss();
        }
        super.onPause();

    }


    /**
     * Per-tab state: the record lists, whether each tab has had a reply, and each tab's saved list
     * position. Only the list, flag and state fields are read in this activity.
     */
    class Amounts {
        boolean isError;
        String errorMessage;
        int totalCount;
        ArrayList<Amount> allAccountList;
        ArrayList<Amount> expensesAccountList;
        ArrayList<Amount> incomeAccountList;
        boolean isGetAllAccountDetail=false;
        boolean isGetIncomeAccountDetail=false;
        boolean isGetExpensesAccountDetail=false;
        Parcelable allAccountState;
        Parcelable incomeAccountState;
        Parcelable expensesAccountState;

    }

    /**
     * One account record as parsed from allAccountRecords. Its type, incomeType, businessType and
     * sourceType are compared with the constants above to format the row and choose its tap
     * action.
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

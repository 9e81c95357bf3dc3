/*
 * Shows the cashback progress for one hotel order and lets the user reach online chat or the cash
 * withdrawal flow. initContentView reads a JSON parameter from the launching intent, fills the
 * order summary from it and requests the schedule. Responses arrive in onTaskPost, which
 * dispatches on the MyElongAPI value held in the request option. The schedule response fills a
 * lazily created adapter whose item callbacks either open chat or request the cash amount. That
 * amount's response stores the password flag on the User singleton and then opens either the
 * password-setup screen or the extract screen.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.CashBackScheduleAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.CashBackProcessParam;
import com.velralio.myelong.entity.CashBackSchedule;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.response.CashBackScheduleResp;
import com.velralio.myelong.ui.MaxHeightListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 我的返现 进度详情
 */
public class MyElongCashbackProcessDetailActivity extends BaseVolleyActivity<IResponse<?>> {

  private TextView hotelNameTv;

  private TextView orderInfoTv;

  private TextView cashbackAmountTv;

  private View contactOnlineServiceIv;

  private View noResultLayout;

  private View noresultBtn;

  private MaxHeightListView cashbackProcessLV;

  /**
   * Parsed from the "cashBackProcessData" extra; it stays null when the extra is empty or cannot
   * be parsed, and then showOrderInfo and requestCashBackSchedule do nothing.
   */
  private CashBackProcessParam cashBackProcessParam;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_cashback_process_details);
    setHeader(R.string.title_cashback_process_details);

    // Views must be found before listeners are attached and before initData writes to them.
    initView();
    initEvent();
    initData();
  }

  private void initView() {
    hotelNameTv = (TextView) findViewById(R.id.tv_hotel_name);
    orderInfoTv = (TextView) findViewById(R.id.tv_order_info);
    cashbackAmountTv = (TextView) findViewById(R.id.tv_cashback_amount);
    contactOnlineServiceIv = findViewById(R.id.iv_contact_online_service);
    noResultLayout = findViewById(R.id.ll_no_result);
    noresultBtn = findViewById(R.id.tv_no_result);
    cashbackProcessLV = (MaxHeightListView) findViewById(R.id.lv_cashback_process_details);
  }

  private void initEvent() {
    contactOnlineServiceIv.setOnClickListener(this);
    noresultBtn.setOnClickListener(this);
  }

  private void initData() {
    // Must run first, because the other two steps read cashBackProcessParam.
    getIntentParams();
    showOrderInfo();
    requestCashBackSchedule();
  }

  private void showOrderInfo() {
    if (cashBackProcessParam != null) {
      try {
        hotelNameTv.setText(cashBackProcessParam.hotelName);
        // Each date is first normalized to a yyyy-MM-dd string, and that string is then fed back
        // into formatJSONDate and getWeekDay with the same pattern.
        String checkInDate =
            MyElongUtils.formatJSONDate("yyyy-MM-dd",
                cashBackProcessParam.checkInDate);
        String checkOutDate =
            MyElongUtils.formatJSONDate("yyyy-MM-dd",
                cashBackProcessParam.checkOutDate);
        // The format string takes seven arguments in this order: check-in MM-dd, check-in weekday,
        // check-out MM-dd, check-out weekday, nights, rooms and order status. The counts become
        // strings by concatenation with "".
        String orderInfo =
            String.format(
                getString(R.string.cashback_process_order_info),
                MyElongUtils.formatJSONDate("MM-dd",
                    checkInDate),
                MyElongUtils.getWeekDay(checkInDate,
                    "yyyy-MM-dd"),
                MyElongUtils.formatJSONDate("MM-dd",
                    checkOutDate), MyElongUtils.getWeekDay(checkOutDate,
                    "yyyy-MM-dd"), "" + cashBackProcessParam.nightCount,
                "" + cashBackProcessParam.roomCount, cashBackProcessParam.orderStatus);
        orderInfoTv.setText(orderInfo);
        // The amount is shown as the integer from doubleToInt rather than as a decimal.
        cashbackAmountTv.setText("" + MyElongUtils.doubleToInt(cashBackProcessParam.cashBackAmount));
      } catch (Exception e) {
        LogWriter.logException("PluginBaseActivity", -2, e);
      }
    }
  }

  private void getIntentParams() {
    String jsonParams = getIntent().getStringExtra("cashBackProcessData");
    // back() does not stop initData, which still calls showOrderInfo and requestCashBackSchedule;
    // both skip their work because the parameter is null.
    if (StringUtils.isEmpty(jsonParams)) {
      // 自动返回
      back();
    } else {
      try {
        cashBackProcessParam = JSONObject.parseObject(jsonParams, CashBackProcessParam.class);
      } catch (Exception e) {
        LogWriter.logException("PluginBaseActivity", -2, e);
      }
    }
  }

  private void requestCashBackSchedule() {
    if (cashBackProcessParam != null) {
      JSONObject params = new JSONObject();
      // The request body holds the cashback state and the check-out date as yyyy-MM-dd under
      // LeaveDate. The reply is handled in the cashBackSchedule branch of onTaskPost.
      params.put("CashBackState", cashBackProcessParam.cashBackState);
      params.put("LeaveDate",
          MyElongUtils.formatJSONDate("yyyy-MM-dd", cashBackProcessParam.checkOutDate));
      RequestOption req = new RequestOption();
      req.setJsonParam(params);
      requestHttp(req, MyElongAPI.cashBackSchedule, StringResponse.class,
          true);
    }
  }

  private void getCashAmountByBizType() {
    CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
    cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
    // BizType is fixed at 0 and the card number comes from the User singleton. The reply is
    // handled in the cashAmountByBizType branch of onTaskPost, which navigates on.
    cashAmountByBizTypeReq.BizType = 0;
    requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class, true);
  }

  @Override
  public void onClick(View v) {
    // While the window is locked, clicks are dropped before the base class sees them.
    if (isWindowLocked()) {
      return;
    }
    super.onClick(v);

    switch (v.getId()) {
      case R.id.iv_contact_online_service:
        gotoOnlineService();
        break;
      case R.id.tv_no_result:
        // On retry the empty-state layout is hidden first; processCashbackProcessInfo shows it
        // again if the new result is still empty.
        noResultLayout.setVisibility(View.GONE);
        requestCashBackSchedule();
        break;
    }
  }

  private void gotoOnlineService() {
    try {
      Intent intent =
          Mantis.getPluginMainIntent(this, RouteConfig.OnlineChatingActivity.getPackageName(),
              RouteConfig.OnlineChatingActivity.getAction());
      // These extras set the chat page's initial query, source code and business line.
      intent.putExtra("initQuery", "我的返现");
      intent.putExtra("sourceCode", 9);
      intent.putExtra("busLine", 1);
      startActivity(intent);
    } catch (Exception e) {
      LogWriter.logException("PluginBaseActivity", -2, e);
    }
  }

  /**
   * Picks the destination from the User password flag, which onTaskPost sets from the same
   * response just before calling this method.
   */
  private void gotoCashPage(double backCashAmount, double lockedAmount) {
    // 判断是否设置过支付密码
    if (!User.getInstance().isHasSetPwdForCashAccount()) {
      Bundle bcr = new Bundle();
      bcr.putBoolean("isFromCashRecharge", true);
      bcr.putDouble("backcash", backCashAmount);
      bcr.putInt("cashType", 1);
      startActivity(MyElongCashSetPwdActivity.class, bcr);
    } else {
      // Only this branch forwards lockedAmount.
      Intent myelongcashIntent =
          new Intent(this, MyElongBackCashExtractActivity.class);
      myelongcashIntent.putExtra("backcash", backCashAmount);
      myelongcashIntent.putExtra("cashType", 1);
      myelongcashIntent.putExtra("lockedAmount", lockedAmount);
      startActivity(myelongcashIntent);
    }
  }

  @Override
  public void onTaskPost(ElongRequest request, IResponse<?> t) {
    super.onTaskPost(request, t);
    // Null responses and content that fails to parse are both ignored silently.
    if (t == null) {
      return;
    }
    JSONObject result;
    try {
      result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
    } catch (JSONException e) {
      return;
    }
    // The MyElongAPI value given to requestHttp identifies which call this response answers.
    final MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
    if (result != null && checkNetworkResponse(result)) {
      switch (myElongAPI) {
        case cashBackSchedule:
          processCashbackProcessInfo(result);
          break;
        case cashAmountByBizType:
          // In fastjson, missing keys read as false and 0 here.
          boolean hasSetPwd = result.getBooleanValue("ExistPaymentPassword");
          User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
          double newBackAmount = result.getDoubleValue("newBackAmount");
          double lockedAmount = result.getDoubleValue("LockedAmount");
          gotoCashPage(newBackAmount, lockedAmount);
          break;
        default:
          break;
      }
    }
  }

  private void processCashbackProcessInfo(JSONObject result) {
    if (result == null) {
      return;
    }

    try {
      CashBackScheduleResp resp =
          JSONObject.parseObject(result.toJSONString(), CashBackScheduleResp.class);
      // A null list shows the empty state at once. An empty list is caught after setData through
      // getCount.
      if (resp == null || resp.CashBackScheduleList == null) {
        noResultLayout.setVisibility(View.VISIBLE);
        return;
      }
      List<CashBackSchedule> scheduleList = resp.CashBackScheduleList;
      // The adapter is created once and reused across retries; later responses only replace its
      // data.
      if (adapter == null) {
        adapter = new CashBackScheduleAdapter(this);
        cashbackProcessLV.setAdapter(adapter);
        adapter.setItemClickCallback(itemClickCallback);
      }
      adapter.setData(scheduleList);
      if (adapter.getCount() == 0) {
        noResultLayout.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      LogWriter.logException("PluginBaseActivity", -2, e);
    }
  }

  /**
   * Null until the first schedule response arrives.
   */
  private CashBackScheduleAdapter adapter;

  /**
   * The chat action opens the same page as the header icon. The recharge action only fetches the
   * cash amount, and navigation follows in onTaskPost.
   */
  private CashBackScheduleAdapter.OnItemClickCallback itemClickCallback =
      new CashBackScheduleAdapter.OnItemClickCallback() {

        @Override
        public void gotoOnlineServicePage() {
          gotoOnlineService();
        }

        @Override
        public void gotoCashRechargePage() {
          getCashAmountByBizType();
        }
      };
}

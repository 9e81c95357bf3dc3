/*
 * Lists the orders that can still be invoiced, one page at a time, and lets the user select some
 * of them and submit them to InvoiceFillinActivity. getReissueInvoiceRequest asks for a page, and
 * onTaskPost parses the reply, fills the adapter, adds up the total invoiceable money and advances
 * pageIndex for the next load-more. The shared invoicesParams object holds the selection, the
 * selected sum and the merge flag. setSelectedInvoice and the merge checkboxes keep it in step,
 * and pull-down refresh, a successful fill-in result and refreshData reset it before reloading
 * page 1. Vertical swipes passed to dispathTouchEvent collapse or expand the total-money panel,
 * and mIsAnim blocks new swipes until onAnimationEnd clears it.
 */
package com.velralio.myelong.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.invoice.InvoiceFillinActivity;
import com.velralio.myelong.adapter.InvoicePaymentDetailsAdapter;
import com.velralio.myelong.adapter.ReissueInvoiceAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.dialogutil.HttpErrorDialog;
import com.velralio.myelong.entity.InvoicePaymentDetailEndity;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.entity.ReissueInvoicesParams;
import com.velralio.myelong.entity.response.ReissueInvoiceListResponse;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的艺龙->可开发票的单子
 */
public class MyElongInvoiceOrderFragment extends BaseVolleyFragment<IResponse<?>> implements Animator.AnimatorListener {

    /**
     * Page name passed to every MVTTools.recordClickEvent call in onViewClick.
     */
    private final String MYELONG_INVOICE_USERINVOICEPAGE = "userInvoicePage";

    /**
     * The fields bound here are only read or changed after onActivityCreated, when onInitData
     * first touches them.
     */
    @Bind(R.id.tv_invoice_amount)
    TextView invoiceAmountTv;
    @Bind(R.id.ctv_merge_invoice)
    CheckedTextView mergeCb;
    @Bind(R.id.ctv_not_merge_invoice)
    CheckedTextView notMergeCb;
    @Bind(R.id.tv_invoice_money)
    TextView selectedInvoiceMoneyTv;
    @Bind(R.id.tv_total_invoice_money)
    TextView totalMoneyTv;
    @Bind(R.id.tv_total_invoice_money_collapse)
    TextView totalMoneyCollapseTv;
    @Bind(R.id.myelong_invoice_order_list)
    SuperListView invoiceOrderListView;
    @Bind(R.id.ll_merge_or_not)
    LinearLayout mergeOrNotLayout;
    @Bind(R.id.ll_yellow_tips)
    LinearLayout yellowTipsLayout;
    @Bind(R.id.ll_invoice_has_order)
    LinearLayout hasInvoiceOrderView;
    @Bind(R.id.ll_invoice_not_has_order)
    LinearLayout notHasInvoiceOrderView;
    @Bind(R.id.total_invoice_money_layout)
    LinearLayout totalMoneyExpandLayout;
    @Bind(R.id.ll_total_money_collapse)
    LinearLayout totalMoneyCollapseLayout;

    /**
     * Tag used by LogWriter when JSON building or parsing fails.
     */
    private final String TAG = "MyElongInvoiceOrderActivity";

    /**
     * 每单开一张发票的日上限金额10W,若选中任何一个超过10w都是超过日上限
     */
    private final String INVOICE_LIMIT = "100000";

    /**
     * 已选中的发票中单张金额达到上限的张数
     */
    private int countOverInvoiceLimit = 0;

    /**
     * Created in onInitData, but setListAdapter replaces it with a new instance when a first page
     * comes back empty, so other code must not keep an old reference.
     */
    private ReissueInvoiceAdapter reissueInvoiceAdapter;
    /**
     * 开票所有参数
     */
    private ReissueInvoicesParams invoicesParams;

    /**
     * 页面已被销毁
     */
    private boolean isDestroy;
    // 每页显示的条目数
    private final int PAGE_SIZE = 10;
    // 填写发票页面的请求码
    private final int ACTIVITY_INVOICEFILLIN = 0;
    // 不合并情况下发票张数限制
    private final int MAX_INVOICE_SINGLE_FILLIN = 10;
    // 下次请求的页码序号
    private int pageIndex = 1;
    /**
     * 当前总金额收缩状态
     */
    private boolean isCollapse = false;

    /**
     * Sum of getTotalValidMoney over every page loaded since the last page-1 response, shown in
     * both the expanded and the collapsed total views.
     */
    private BigDecimal totalInvoiceMoney;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Data is set up before listeners are attached, so no refresh, load-more or item click can
        // run while invoicesParams is still null.
        super.onActivityCreated(savedInstanceState);
        onInitData();
        onInitEvent();
    }

    @Override
    protected int attachContentView() {
        return R.layout.new_myelong_invoice_order;
    }

    private void onInitData() {
        // The item callback opens the detail popup. A replacement adapter made in setListAdapter
        // must get the same callback.
        reissueInvoiceAdapter = new ReissueInvoiceAdapter(getActivity());
        reissueInvoiceAdapter.setItemClickCallBackListener(itemClickListener);

        invoicesParams = new ReissueInvoicesParams();
        // Selection starts empty with a two-decimal zero and merge on, and both checkboxes are set
        // from that flag so exactly one of them is checked.
        invoicesParams.setInvoiceMoney(BigDecimal.ZERO.setScale(2,
                BigDecimal.ROUND_HALF_UP));
        invoicesParams.setMergeFlag(true);
        totalInvoiceMoney = BigDecimal.ZERO;
        notMergeCb.setChecked(!invoicesParams.isMergeFlag());
        mergeCb.setChecked(invoicesParams.isMergeFlag());

        setDisplayAmount();
        invoiceOrderListView.setAdapter(reissueInvoiceAdapter);
        invoiceOrderListView.setFooterStyle(
                R.string.myelong_invoice_load_more_hint, true, true);
        invoiceOrderListView.setBottomTip(true, getResources()
                .getString(R.string.listlastpagetip));
        // The first load shows a loading dialog. Later refresh and load-more requests run without
        // one.
        getReissueInvoiceRequest(pageIndex, true);

        updateInvoiceAmountText();

        // The yellow tip shows unless the user has closed it before. The preference defaults to
        // true.
        if (getYellowTipShowState()) {
            // 显示黄色信息栏
            yellowTipsLayout.setVisibility(View.VISIBLE);
        } else {
            // 隐藏黄色信息栏
            yellowTipsLayout.setVisibility(View.GONE);
        }
    }

    private void onInitEvent() {
        invoiceOrderListView
                .setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-down resets the selection and the over-limit count before reloading
                        // page 1 without a dialog, so amounts from the rows about to be replaced
                        // are not carried over.
                        pageIndex = 1;
                        invoicesParams.setInvoiceMoney(BigDecimal.ZERO);
                        invoicesParams.getReissueInvoiceEntities()
                                .clear();
                        countOverInvoiceLimit = 0;
                        setDisplayAmount();
                        getReissueInvoiceRequest(pageIndex, false);
                    }
                });
        invoiceOrderListView
                .setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // pageIndex already points to the next page, because setPageIndexState
                        // increments it after each page that is not the last.
                        getReissueInvoiceRequest(pageIndex, false);
                    }
                });
        invoiceOrderListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        CheckedTextView ctv_invoice_selected = (CheckedTextView) view
                                .findViewById(R.id.ctv_invoice_selected);
                        // Flips the row's checkbox: true becomes false and false becomes true.
                        boolean checked = ctv_invoice_selected.isChecked() == true ? false
                                : true;
                        ctv_invoice_selected.setChecked(checked);

                        // 列表有头部，位置需减一
                        ReissueInvoiceEntity invoiceEntity = (ReissueInvoiceEntity) reissueInvoiceAdapter
                                .getItem(position - 1);
                        // The new state is stored on the entity and then applied to the shared
                        // selection, so the selected sum and the "(共N张)" count stay in step with
                        // the checkbox.
                        invoiceEntity.setChecked(checked);
                        setSelectedInvoice(invoiceEntity, checked);
                        setDisplayAmount();
                    }
                });
    }

    /**
     * Opens a full-screen, focusable popup centred on the activity's decor view. Only the close
     * icon dismisses it explicitly.
     */
    private void showDetailPopWindow(ReissueInvoiceEntity entity) {
        View detailsView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_invoice_details, null);
        final PopupWindow popupWindow = new PopupWindow(detailsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final ImageView detailsCloseIV = (ImageView) detailsView.findViewById(R.id.iv_details_close);
        detailsCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        setReissueData(detailsView, entity);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置数据
     **/
    private void setReissueData(View detailsView, ReissueInvoiceEntity entity) {
        TextView paymentDetailRemarkTV = (TextView) detailsView.findViewById(R.id.tv_payment_Detail_Remark);
        TextView orderAmountTV = (TextView) detailsView.findViewById(R.id.tv_order_amount);
        TextView invoiceMoneyTV = (TextView) detailsView.findViewById(R.id.tv_invoiceMoney);
        // Payment and invoice amounts are shown with a ¥ prefix. The remark line is hidden when
        // the remark is null or empty and filled in otherwise.
        orderAmountTV.setText("¥ " + entity.getPayMoney());
        invoiceMoneyTV.setText("¥ " + entity.getInvoiceMoney());
        if (TextUtils.isEmpty(entity.getPaymentDetailRemark())) {
            paymentDetailRemarkTV.setVisibility(View.GONE);
        } else {
            paymentDetailRemarkTV.setText(entity.getPaymentDetailRemark());
        }
        ListView listDetails = (ListView) detailsView.findViewById(R.id.lv_reissueInvoice_details);

        List<InvoicePaymentDetailEndity> listEndity = entity.getInvoicePaymentDetail();
        // A new adapter is made for each popup. It shares a name with the field but is local and
        // does not touch the order list.
        InvoicePaymentDetailsAdapter reissueInvoiceAdapter = new InvoicePaymentDetailsAdapter(getActivity());
        listDetails.setAdapter(reissueInvoiceAdapter);
        reissueInvoiceAdapter.setData(listEndity);
    }


    /**
     * 设置开票总金额、已选金额
     */
    private void setDisplayAmount() {
        // Falls back to "0.00" when no selected amount is set. Otherwise the amount is rounded
        // half-up to two places, so 120.005 shows as 120.01.
        String invoiceMoney = "0.00";

        if (invoicesParams.getInvoiceMoney() != null) {
            invoiceMoney = "" + invoicesParams.getInvoiceMoney().setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        selectedInvoiceMoneyTv.setText(invoiceMoney);
        updateInvoiceAmountText();
        // The total from setPageIndexState is shown in both views with the same rounding, so they
        // always show the same text.
        totalMoneyTv.setText("" + totalInvoiceMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
        totalMoneyCollapseTv.setText("" + totalInvoiceMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 设置单个选中
     */
    protected void setSelectedInvoice(ReissueInvoiceEntity invoiceEntity,
                                      boolean isChecked) {
        // Keeps the selected sum and the count of big invoices in step with a check or uncheck.
        // For example, with 150.00 selected, checking a 120000 order gives 120150.00 and a count
        // of 1, and unchecking it gives back 150.00 and 0.
        BigDecimal invoiceMoney = invoicesParams.getInvoiceMoney();

        if (isChecked) {
            // 选中
            invoicesParams.addReissueInvoice(invoiceEntity);
            invoiceMoney = invoiceMoney.add(invoiceEntity.getInvoiceMoney());

            // Uses >=, so an order of exactly 100000 already counts as over the limit.
            if (invoiceEntity.getInvoiceMoney().compareTo(new BigDecimal(INVOICE_LIMIT)) >= 0) {
                countOverInvoiceLimit++;
            }
        } else {
            // 反选
            invoicesParams.removeReissueInvoice(invoiceEntity);
            invoiceMoney = invoiceMoney.add(invoiceEntity.getInvoiceMoney()
                    .negate());

            if (invoiceEntity.getInvoiceMoney().compareTo(new BigDecimal(INVOICE_LIMIT)) >= 0) {
                // The count is clamped at zero, so an uncheck without a matching check can never
                // make it negative.
                countOverInvoiceLimit = (countOverInvoiceLimit - 1 <= 0) ? 0 : countOverInvoiceLimit - 1;
            }
        }

        invoicesParams.setInvoiceMoney(invoiceMoney);
    }


    /**
     * 更新已选总金额UI
     */
    private void updateInvoiceAmountText() {
        // The count label is shown only when not merging and at least one order is selected, e.g.
        // "(共3张)". Merged mode and an empty selection clear it.
        if (invoicesParams.isMergeFlag()
                || invoicesParams.getReissueInvoiceEntities().size() <= 0) {
            invoiceAmountTv.setText("");
        } else {
            invoiceAmountTv.setText("(共"
                    + invoicesParams.getReissueInvoiceEntities().size() + "张)");
        }
    }

    @OnClick({R.id.tv_invoice_submit,
            R.id.iv_close_tips,
            R.id.ctv_not_merge_invoice,
            R.id.ctv_merge_invoice})
    public void onViewClick(View v) {
        // Clicks are ignored while isWindowLocked() reports true. super.onClick is not reached
        // then either.
        if (isWindowLocked()) return;
        switch (v.getId()) {
            case R.id.tv_invoice_submit:
                nextToFillinInvoice();
                MVTTools.recordClickEvent(MYELONG_INVOICE_USERINVOICEPAGE,"next");
                break;
            case R.id.iv_close_tips:
                yellowTipsLayout.setVisibility(View.GONE);
                saveYellowTipShowState(false);
                break;
            case R.id.ctv_not_merge_invoice:
                // Acts only when the clicked option is not already checked. Toggling both boxes
                // together keeps exactly one checked, and the flag is read back from mergeCb.
                if (!notMergeCb.isChecked()) {
                    notMergeCb.toggle();
                    mergeCb.toggle();
                    invoicesParams.setMergeFlag(mergeCb.isChecked());
                    updateInvoiceAmountText();
                }
                MVTTools.recordClickEvent(MYELONG_INVOICE_USERINVOICEPAGE,"eachinvoice");
                break;
            case R.id.ctv_merge_invoice:
                // Mirror of the not-merge case. The click is recorded even when the option was
                // already selected.
                if (!mergeCb.isChecked()) {
                    mergeCb.toggle();
                    notMergeCb.toggle();
                    invoicesParams.setMergeFlag(mergeCb.isChecked());
                    updateInvoiceAmountText();
                }
                MVTTools.recordClickEvent(MYELONG_INVOICE_USERINVOICEPAGE,"merged2onepiece");
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 判断下一步跳转的逻辑
     */
    private void nextToFillinInvoice() {
        // An empty selection only shows a hint. Nothing is submitted.
        if (invoicesParams == null
                || invoicesParams.getReissueInvoiceEntities().size() <= 0) {
            // 选中单个数为0
            DialogUtils.showInfo(getActivity(), getString(R.string.myelong_invoice_zero_select_hint), null);
        } else {
            // The merge flag is read again from the checkbox, so the checks below use what the
            // screen shows.
            invoicesParams.setMergeFlag(!notMergeCb.isChecked());
            // 选择单个数超过十
            if (!invoicesParams.isMergeFlag()
                    && invoicesParams.getReissueInvoiceEntities().size() > 10) {
                DialogUtils.showInfo(getActivity(), null,
                        getString(R.string.myelong_invoice_max_single_select_hint));
                return;
            }
            if (invoicesParams.isMergeFlag()) {
                // In merged mode the rounded sum is checked against 100000. For example, 60000.00
                // + 40000.00 = 100000.00 is refused, while 99999.99 goes on.
                if (invoicesParams.getInvoiceMoney().setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(INVOICE_LIMIT)) >= 0) {
                    // 合并总金额超出 每日发票限制
                    DialogUtils.showInfo(getActivity(), null,
                            getString(R.string.myelong_invoice_max_limit));
                    return;
                }
            } else {
                /**
                 * 不合并...只要单个超10W无论是哪个都不能下一步
                 */
                if (countOverInvoiceLimit > 0) {
                    // In not-merge mode each order becomes its own invoice, so any one selected
                    // order at or above 100000 blocks the submit, whatever the others are.
                    DialogUtils.showInfo(getActivity(), null,
                            getString(R.string.myelong_invoice_max_limit));
                    return;
                }
            }
            Intent intent = new Intent(getActivity(),
                    InvoiceFillinActivity.class);
            // The whole selection object goes to the fill-in page under the
            // "ReissueInvoicesParams" key. The result is requested through the host activity with
            // code ACTIVITY_INVOICEFILLIN.
            intent.putExtra("ReissueInvoicesParams", invoicesParams);
            getActivity()
                    .startActivityForResult(intent,ACTIVITY_INVOICEFILLIN);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // Results arriving after the state is saved or the page is destroyed are dropped, so views
        // are not touched then. Parse failures are logged and only end the spinner.
        if (isDestroy || t == null) {
            return;
        }
        JSONObject result = null;
        try {
            // The body is expected as text from a StringResponse. A body that is not valid JSON
            // takes the catch path.
            result = (JSONObject) JSONObject
                    .parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            Log.e("dev", "", e);
            completeRefreshOrLoadMore();
            return;
        }
        // When checkNetworkResponse rejects the reply, only the refresh or load-more state is
        // ended. The list and the amounts stay as they were.
        if (checkNetworkResponse(result)) {
            // Requests are told apart by the MyElongAPI value set as the request's husky. Only
            // reissueInvoiceList is handled.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                case reissueInvoiceList:
                    ReissueInvoiceListResponse resp = JSON.toJavaObject(result,
                            ReissueInvoiceListResponse.class);
                    List<ReissueInvoiceEntity> reissueInvoiceEntities = null;
                    if (resp != null) {
                        reissueInvoiceEntities = resp
                                .getReissueInvoiceEntities();

                        // When the first page has exactly one order, the merge choice is hidden,
                        // the list gets a 12dp top margin and that order is selected at once. Any
                        // other first page, and every later page, puts the choice back with no top
                        // margin.
                        if (pageIndex == 1
                                && reissueInvoiceEntities != null
                                && reissueInvoiceEntities.size() == 1) {
                            mergeOrNotLayout.setVisibility(View.GONE);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) invoiceOrderListView
                                    .getLayoutParams();
                            lp.setMargins(lp.leftMargin,
                                    MyElongUtils.dip2px(getActivity(), 12), lp.rightMargin,
                                    lp.bottomMargin);
                            invoiceOrderListView.setLayoutParams(lp);
                            reissueInvoiceEntities.get(0).setChecked(true);
                            setSelectedInvoice(reissueInvoiceEntities.get(0),
                                    true);
                        } else {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) invoiceOrderListView
                                    .getLayoutParams();
                            lp.setMargins(lp.leftMargin, 0, lp.rightMargin,
                                    lp.bottomMargin);
                            invoiceOrderListView.setLayoutParams(lp);
                            mergeOrNotLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Checked before setPageIndexState advances pageIndex, so it refers to the
                    // page that was just received: page 1 replaces the rows and any later page
                    // appends.
                    boolean isLoadMore = pageIndex > 1 ? true : false;
                    setListAdapter(reissueInvoiceEntities, isLoadMore);
                    setVisibleView(reissueInvoiceAdapter.getCount());
                    // This has to run before setDisplayAmount, because it resets or adds to
                    // totalInvoiceMoney, which setDisplayAmount shows.
                    setPageIndexState(resp);
                    setDisplayAmount();
                    break;
                default:
                    break;
            }
        } else {
            completeRefreshOrLoadMore();
        }

    }

    /**
     * Ends the pull-down on the first page and the load-more state on later pages, as
     * setPageIndexState does, so a failed request can be pulled or paged again.
     */
    private void completeRefreshOrLoadMore() {
        if (pageIndex == 1) {
            invoiceOrderListView.onRefreshComplete();
        } else {
            invoiceOrderListView.onLoadMoreComplete();
        }
    }

    /**
     * 设置下次请求序号
     */
    private void setPageIndexState(ReissueInvoiceListResponse resp) {
        // Page 1 ends the pull-down and restarts the total at zero. Later pages end load-more and
        // add to it. For example, totals of 300 and then 200 show 500.
        if (pageIndex == 1) {
            invoiceOrderListView.onRefreshComplete();
            totalInvoiceMoney = BigDecimal.ZERO;
        } else {
            invoiceOrderListView.onLoadMoreComplete();
        }
        if (resp != null) {
            totalInvoiceMoney = totalInvoiceMoney.add(resp.getTotalValidMoney());
        }
        // A missing response is treated as the last page, so load-more stops and pageIndex stays
        // where it is.
        if (resp != null && !resp.isEndPage()) {
            pageIndex++;
            invoiceOrderListView.cancelLastPage();
        } else {
            invoiceOrderListView.setLastPage();
        }
    }

    /**
     * 设置列表数据
     **/
    private void setListAdapter(List<ReissueInvoiceEntity> data,
                                boolean isLoadMore) {
        // An empty or null page leaves the adapter unchanged on load-more, so earlier rows stay. An
        // empty or null first page puts in a new, empty adapter, so no old rows stay.
        if (data != null && data.size() > 0) {
            // A non-empty page is passed to the adapter, which is told whether to append or
            // replace.
            if (reissueInvoiceAdapter == null) {
                reissueInvoiceAdapter = new ReissueInvoiceAdapter(getActivity());
            }

            reissueInvoiceAdapter.setData(data, isLoadMore);
        } else if (!isLoadMore) {
            // The new adapter gets the same detail callback and is attached to the list, so the
            // empty view replaces the old rows.
            reissueInvoiceAdapter = new ReissueInvoiceAdapter(getActivity());
            reissueInvoiceAdapter.setItemClickCallBackListener(itemClickListener);
            invoiceOrderListView.setAdapter(reissueInvoiceAdapter);
        }
    }

    /**
     * 获取可开票的单据列表
     */
    private void getReissueInvoiceRequest(int pageIndex, boolean isShowDialog) {
        // The pageIndex parameter hides the field with the same name, so the page requested is the
        // caller's value.
        JSONObject obj = new JSONObject();
        try {
            // The card number is sent as a string. PAGE_SIZE fixes 10 rows per page, and that page
            // size is what the paging in setPageIndexState works with.
            obj.put("CardNo", "" + User.getInstance().getCardNo());
            obj.put("pageSize", PAGE_SIZE);
            obj.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            Log.e("dev", "", e);
        }

        RequestOption req = new RequestOption();
        req.setJsonParam(obj);
        // The reply comes back through onTaskPost, or through onTaskError or onTaskTimeoutMessage
        // when the request fails.
        requestHttp(req, MyElongAPI.reissueInvoiceList, StringResponse.class,
                isShowDialog);
    }

    /**
     * 设置visibleView:hasview notHasview
     */
    private void setVisibleView(int amount) {
        // Given the adapter's row count, so an empty first page shows the no-order view and a
        // non-empty list shows the list.
        if (amount > 0) {
            hasInvoiceOrderView.setVisibility(View.VISIBLE);
            notHasInvoiceOrderView.setVisibility(View.GONE);
        } else {
            hasInvoiceOrderView.setVisibility(View.GONE);
            notHasInvoiceOrderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK clears the selection and reloads from page 1 with a dialog.
        if (requestCode == ACTIVITY_INVOICEFILLIN) {
            // Resets the same state as pull-down refresh, but the reload shows a dialog. The merge
            // choice is left as it was.
            if (resultCode == Activity.RESULT_OK) {
                pageIndex = 1;
                invoicesParams.setInvoiceMoney(BigDecimal.ZERO);
                invoicesParams.getReissueInvoiceEntities()
                        .clear();
                countOverInvoiceLimit = 0;
                getReissueInvoiceRequest(pageIndex, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results are handled again once the fragment is resumed.
        isDestroy = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until the next onResume, onTaskPost drops results, so views are not changed
        // after the state has been saved.
        isDestroy = true;
    }

    @Override
    public void onDestroy() {
        // Set before the super call, so any result that arrives later is ignored.
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        // The spinner is ended first, whatever kind of request failed.
        completeRefreshOrLoadMore();
        // Only requests that showed a loading dialog report a network error. Silent refresh or
        // load-more failures only end their spinner.
        if (request.isShowDialog()) {
            this.dismissAllDialog();
            HttpErrorDialog.ShowConfirmWithDail(this.getActivity(), request,
                    "网络连接错误，请检查您的网络设置！", this);
        }
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
        super.onTaskTimeoutMessage(request);
        // A timeout also ends the spinner for the current page, so the user can pull or page
        // again.
        completeRefreshOrLoadMore();
    }

    /**
     * 刷新此页面数据
     */
    public void refreshData() {
        // Unlike pull-down, this also switches the merge choice back to on and shows a loading
        // dialog. The amounts on screen are only redrawn when the reply reaches setDisplayAmount
        // in onTaskPost.
        pageIndex = 1;
        // Guards against a call made before onInitData created the params.
        if (invoicesParams == null) {
            invoicesParams = new ReissueInvoicesParams();
        }
        invoicesParams.setInvoiceMoney(BigDecimal.ZERO);
        invoicesParams.getReissueInvoiceEntities().clear();
        invoicesParams.setMergeFlag(true);
        countOverInvoiceLimit = 0;

        getReissueInvoiceRequest(pageIndex, true);

        notMergeCb.setChecked(!invoicesParams.isMergeFlag());
        mergeCb.setChecked(invoicesParams.isMergeFlag());
    }


    /**
     * 保存黄色提示栏显示状态.
     *
     * @param isShow true:显示 false:不显示
     */
    private void saveYellowTipShowState(boolean isShow) {
        // Stored in the default shared preferences under "invoice.reissue.yellowtip". apply()
        // writes in the background, and getYellowTipShowState reads the same key.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("invoice.reissue.yellowtip", isShow);
        editor.apply();
    }

    /**
     * 获取黄色提示栏显示状态.
     *
     * @return 默认显示 true:显示 false:不显示
     */
    private boolean getYellowTipShowState() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("invoice.reissue.yellowtip", true);
    }


    /**
     * Shared by the first adapter and by any replacement made in setListAdapter, so a details tap
     * always opens the popup.
     */
    private ReissueInvoiceAdapter.onItemClickCallBack itemClickListener = new ReissueInvoiceAdapter.onItemClickCallBack() {
        @Override
        public void showDetail(ReissueInvoiceEntity entity) {
            showDetailPopWindow(entity);
        }
    };


    /**
     * Held in fields so stopAnimator can cancel a running collapse (1 and 2) or expand (3 and 4)
     * before the opposite one starts.
     */
    private ValueAnimator animator1;
    private ValueAnimator animator2;
    private ValueAnimator animator3;
    private ValueAnimator animator4;

    /**
     * 收缩动画
     */
    private void showCollapseAnimator() {
        // Runs only from the expanded state, so repeated swipes up do not start the collapse
        // again.
        if (!isCollapse) {
            stopAnimator();
            isCollapse = true;
            // Shrinks the expanded panel from its current height to 0, while the collapsed total
            // fades in from its current alpha to 1.
            animator1 = ValueAnimator.ofInt(totalMoneyExpandLayout.getHeight(),
                    0);
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());

            animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    totalMoneyExpandLayout.getLayoutParams().height = (int) animation
                            .getAnimatedValue();
                    totalMoneyExpandLayout.requestLayout();
                }
            });

            animator2 = ValueAnimator.ofFloat(
                    totalMoneyCollapseLayout.getAlpha(), 1);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());

            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    totalMoneyCollapseLayout.setAlpha((float) animation
                            .getAnimatedValue());
                    totalMoneyCollapseLayout.requestLayout();
                }
            });

            // Both animations share 200 ms. The fragment listens to the set, so onAnimationEnd
            // clears mIsAnim.
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(200);
            animSet.playTogether(animator1, animator2);
            animSet.addListener(this);
            animSet.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimator() {
        // Each animator is cancelled only if it has been created.
        if (animator1 != null) {
            animator1.cancel();
        }
        if (animator2 != null) {
            animator2.cancel();
        }
        if (animator3 != null) {
            animator3.cancel();
        }
        if (animator4 != null) {
            animator4.cancel();
        }
    }

    /**
     * 展开动画
     */
    private void showExpansionAnimator() {
        // Runs only from the collapsed state and starts from the panel's current height, so it can
        // pick up partway through a cancelled collapse.
        if (isCollapse) {
            stopAnimator();
            isCollapse = false;
            // The expanded height is fixed at 117dp, converted to pixels for this screen.
            animator3 = ValueAnimator.ofInt(totalMoneyExpandLayout.getHeight(),
                    MyElongUtils.dip2px(getActivity(), 117));
            animator3.setInterpolator(new AccelerateDecelerateInterpolator());
            animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    totalMoneyExpandLayout.getLayoutParams().height = (int) animation
                            .getAnimatedValue();
                    totalMoneyExpandLayout.requestLayout();
                }
            });

            // Fades the collapsed total out to alpha 0, the reverse of the collapse step.
            animator4 = ValueAnimator.ofFloat(
                    totalMoneyCollapseLayout.getAlpha(), 0);
            animator4.setInterpolator(new AccelerateDecelerateInterpolator());
            animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    totalMoneyCollapseLayout.setAlpha((float) animation
                            .getAnimatedValue());
                }
            });

            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(200);
            animSet.playTogether(animator3, animator4);
            animSet.addListener(this);
            animSet.start();
        }
    }


    /**
     * True once a swipe up has collapsed the panel, and false again after a swipe down expands it.
     */
    private boolean mIsTitleHide = false;
    // 是否在动画
    private boolean mIsAnim = false;
    /**
     * Position of the last DOWN or MOVE event. Each move is measured from here.
     */
    private float lastX = 0, lastY = 0;

    // 是上拉动作还是下拉动作
    private boolean isDown = false, isUp = false;

    /**
     * Always returns false, so the event is never marked as used here. Touches are ignored while a
     * collapse or expand is animating.
     */
    public boolean dispathTouchEvent(MotionEvent event) {
        if (!mIsAnim) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the distance since the previous event counts, not the distance since
                    // the touch went down.
                    float dY = Math.abs(y - lastY);
                    float dX = Math.abs(x - lastX);
                    boolean down = y > lastY;
                    lastY = y;
                    lastX = x;
                    // A move counts as a swipe when it goes more than 8 px vertically and less
                    // than 8 px sideways. For example, y going from 500 to 480 with x moving 3 px
                    // is a swipe up and collapses the panel if it is shown. y going from 480 to
                    // 500 while it is hidden expands it.
                    isUp = dX < 8 && dY > 8 && !mIsTitleHide && !down;
                    isDown = dX < 8 && dY > 8 && mIsTitleHide && down;
                    if (isUp) {
                        showCollapseAnimator();
                    } else if (isDown) {
                        showExpansionAnimator();
                    } else {
                        break;
                    }
                    // The hidden state flips and further swipes are blocked until onAnimationEnd
                    // clears mIsAnim.
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                    break;
            }
        }
        return false;
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Called when either animator set finishes, and lets dispathTouchEvent react to the next
        // swipe.
        mIsAnim = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

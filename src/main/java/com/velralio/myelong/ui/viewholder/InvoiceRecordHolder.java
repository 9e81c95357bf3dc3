/*
 * Renders one invoice in the invoice records list: status, amount, invoice type text, merge badge,
 * a nested list of orders, a collapse toggle, up to three action buttons and a tip after the last
 * invoice. The constructor inflates and binds the views once, and attachDataToView refills them on
 * every bind. setOrderInfoToView hands the orders to a single reused InvoiceRecordOrderAdapter,
 * and setActionShowState wires the buttons. The collapse state lives on the IssueInvoice itself
 * (isOrderCollapsed), so the toggle flips it there and pushes it to the adapter and the toggle
 * label. Every user action leaves through HotelInvoiceRecordAdapter.OnItemClickCallback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.HotelInvoiceRecordAdapter;
import com.velralio.myelong.adapter.InvoiceRecordOrderAdapter;
import com.velralio.myelong.entity.InvoiceAction;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.ui.MaxHeightListView;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.flyco.roundview.RoundTextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 类描述:我的发票 每一条 布局
 */
public class InvoiceRecordHolder extends LinearLayout {
    @Bind(R.id.tv_invoice_status)
    TextView invoiceStatus;//发票状态
    @Bind(R.id.tv_invoice_amount)
    TextView invoiceAmount;//发票金额数字
    @Bind(R.id.tv_invoice_type)
    TextView invoiceType;//发票类型，中文字显示
    @Bind(R.id.rtv_merge_invoice)
    RoundTextView mergeStateTv;//是否是合并发票显示
    @Bind(R.id.iv_right_arrow)
    ImageView arrowIv;//右箭头
    @Bind(R.id.lv_order_info)
    MaxHeightListView ordersLv;//每条发票对应的订单listView
    @Bind(R.id.tv_expand_all)
    TextView collapseTv;//控制折叠区订单的 按钮"收起订单"/"展开其他订单"

    @Bind(R.id.ll_action_container)
    LinearLayout actionLayout;//最多三个action按钮的容器
    @Bind(R.id.btn_action_one)
    Button actionOneBtn;
    @Bind(R.id.btn_action_two)
    Button actionTwoBtn;
    @Bind(R.id.btn_action_three)
    Button actionThreeBtn;

    @Bind(R.id.ll_invoice_tip)
    View bottomTip;//最后一条发票下面的提示文案

    /**
     * Page name passed with every collapse/expand click event recorded by the toggle listener.
     */
    private final String MVT_PAGE_NAME = "invoiceRecordsPage";//mvt页面名

    /**
     * Created on the first bind that has orders, then reused for later binds through setData.
     */
    private InvoiceRecordOrderAdapter orderAdapter;

    /**
     * Status text colors from the layout, used when an invoice gives no status color.
     */
    private ColorStateList defaultStatusColors;

    /**
     * The layout is inflated directly into this LinearLayout, and the fields are bound before
     * anything reads them.
     */
    public InvoiceRecordHolder(Context context) {
        super(context);
        View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_myelong_invoice_record_item, this);
        ButterKnife.bind(this,convertView);
        // Read right after binding, before any bind has called setTextColor, so it holds the
        // layout's own colors for later restore.
        defaultStatusColors = invoiceStatus.getTextColors();
        //解决ListView中又嵌套ListView的时候焦点问题
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The inner order list neither responds to taps nor takes focus, so taps fall to this
        // row's own click listener.
        ordersLv.setEnabled(false);
        ordersLv.setClickable(false);
    }

    /**
     * 数据 填充 在itemview
     * @param invoiceData 发票数据
     * @param invoiceCount 发票总个数
     * @param position 每条数据的位置
     * @param itemClickListener 发票订单点击事件回调
     */
    public void attachDataToView(final IssueInvoice invoiceData, int invoiceCount, int position,
                                 final HotelInvoiceRecordAdapter.OnItemClickCallback itemClickListener) {
        // A null invoice returns early and leaves every view as an earlier bind set it.
        if (invoiceData == null) return;
        // The status color uses Color.parseColor, so a non-empty value must be a color string it
        // accepts.
        invoiceStatus.setText(invoiceData.getInvoiceStatusDesc());
        // Color is applied only for a non-empty value; an empty one restores the layout's default
        // color.
        if (!StringUtils.isEmpty(invoiceData.getInvoiceStatusDescColor()))
            invoiceStatus.setTextColor(Color.parseColor(invoiceData.getInvoiceStatusDescColor()));
        else
            invoiceStatus.setTextColor(defaultStatusColors);
        // The amount is rounded half-up to two decimals, for example 12.345 shows as ¥12.35 and
        // 100 shows as ¥100.00.
        invoiceAmount.setText("¥" + invoiceData.getInvoiceMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
        //获取 invoiceMold的对应取值 的文案,设置显示发票类型
        List<InvoiceType> invoiceTypes = invoiceData.getCanChangeType();
        // With more than one changeable type, the text comes from the entry whose type equals
        // invoiceMold. The loop has no break, so the last match wins, and with no match the text
        // keeps its previous value.
        if (invoiceTypes != null && invoiceTypes.size() > 1) {
            for (int i = 0; i < invoiceTypes.size(); i++) {
                InvoiceType invoiceTypeTmp = invoiceTypes.get(i);
                if (invoiceTypeTmp.getInvoiceType() == invoiceData.getInvoiceMold()) {
                    invoiceType.setText(invoiceTypeTmp.getTypeContent());
                }
            }
        } else if (invoiceTypes != null && invoiceTypes.size() == 1 && invoiceTypes.get(0).getInvoiceType() == 0
                && invoiceData.getInvoiceMold() == 1) {
            invoiceType.setText("电子发票");
        } else if (invoiceData.getInvoiceMold() == 0) {//0 纸质 1 电子 2 专用
            invoiceType.setText("纸质发票");
        } else if (invoiceData.getInvoiceMold() == 1) {
            invoiceType.setText("电子发票");
        } else if (invoiceData.getInvoiceMold() == 2) {
            invoiceType.setText("专用发票");
        }
        //判断 是否显示 合并发票
        if (invoiceData.isMergeInvoice()) {
            mergeStateTv.setVisibility(View.VISIBLE);
        } else {
            mergeStateTv.setVisibility(View.GONE);
        }
        //有操作按钮时 订单项需要展示底部横线 否则不展示
        boolean showBottomLine = invoiceData.invoiceAction != null && invoiceData.invoiceAction.size() > 0;
        //添加订单详情view
        setOrderInfoToView(invoiceData, showBottomLine);
        // The label is set from the state the invoice already carries, before the listener can
        // change it.
        updateCollapseBtnText(invoiceData.isOrderCollapsed);
        //判断是否显示展开和收缩按钮
        if (invoiceData.getOrderList() != null && invoiceData.getOrderList().size() > 1) {
            collapseTv.setVisibility(View.VISIBLE);
        } else {
            collapseTv.setVisibility(View.GONE);
        }
        //折叠区 点击事件处理
        collapseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name depends on the state before the flip, so expanding records
                // moreorderinfo and collapsing records collectorder.
                if (invoiceData.isOrderCollapsed) {//点击之前 是收起状态 现转为展开状态
                    MVTTools.recordClickEvent(MVT_PAGE_NAME, "moreorderinfo");
                } else {
                    MVTTools.recordClickEvent(MVT_PAGE_NAME, "collectorder");
                }
                //点击之后反转折叠状态 以便下次改变UI显示
                invoiceData.isOrderCollapsed = !invoiceData.isOrderCollapsed;
                // orderAdapter stays null until some bind has had a non-empty order list.
                if (orderAdapter != null) {
                    orderAdapter.setCollapseState(invoiceData.isOrderCollapsed);
                }
                updateCollapseBtnText(invoiceData.isOrderCollapsed);
            }
        });
        //处理 按钮显示
        setActionShowState(invoiceData.invoiceAction, invoiceData, itemClickListener);
        //处理最后一条发票下面的 提示 文案
        if (position == invoiceCount - 1) {
            bottomTip.setVisibility(View.VISIBLE);
        } else {
            bottomTip.setVisibility(View.GONE);
        }
        // A tap anywhere else on the row asks the callback for the invoice details.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.showInvoiceDetails(invoiceData);
                }
            }
        });
    }

    /**
     * 更新折叠按钮文案
     */
    private void updateCollapseBtnText(boolean isCollapsed) {
        if (isCollapsed) {
            collapseTv.setText("展开其他订单");
        } else {
            collapseTv.setText("收起订单");
        }
    }

    /**
     * 处理 更多操作按钮
     * @param invoiceActions 支持的action操作
     * @param invoice  发票数据
     */
    private void setActionShowState(List<InvoiceAction> invoiceActions, IssueInvoice invoice,
                                    HotelInvoiceRecordAdapter.OnItemClickCallback itemClickListener) {
        // Hides the container and all three buttons first, so buttons shown by an earlier bind do
        // not remain visible.
        resetActionShowState();
        if (invoiceActions != null && invoiceActions.size() > 0) {
            actionLayout.setVisibility(View.VISIBLE);
            // The list size picks how many buttons appear, in list order; for example, 2 actions
            // show buttons one and two, while the third stays hidden from the reset.
            switch (invoiceActions.size()) {
                case 1:
                    actionOneBtn.setVisibility(View.VISIBLE);
                    actionOneBtn.setText(invoiceActions.get(0).actionName);
                    actionOneBtn.setOnClickListener(new ActionOnClickListener(invoiceActions.get(0).actionId,
                            invoice, itemClickListener));
                    break;
                case 2:
                    actionOneBtn.setVisibility(View.VISIBLE);
                    actionOneBtn.setText(invoiceActions.get(0).actionName);
                    actionOneBtn.setOnClickListener(new ActionOnClickListener(invoiceActions.get(0).actionId,
                            invoice, itemClickListener));
                    actionTwoBtn.setVisibility(View.VISIBLE);
                    actionTwoBtn.setText(invoiceActions.get(1).actionName);
                    actionTwoBtn.setOnClickListener(new ActionOnClickListener(invoiceActions.get(1).actionId,
                            invoice, itemClickListener));
                    break;
                case 3:
                    actionOneBtn.setVisibility(View.VISIBLE);
                    actionOneBtn.setText(invoiceActions.get(0).actionName);
                    actionOneBtn.setOnClickListener(new ActionOnClickListener(invoiceActions.get(0).actionId,
                            invoice, itemClickListener));
                    actionTwoBtn.setVisibility(View.VISIBLE);
                    actionTwoBtn.setText(invoiceActions.get(1).actionName);
                    actionTwoBtn.setOnClickListener(new ActionOnClickListener(invoiceActions.get(1).actionId,
                            invoice, itemClickListener));
                    actionThreeBtn.setVisibility(View.VISIBLE);
                    actionThreeBtn.setText(invoiceActions.get(2).actionName);
                    actionThreeBtn.setOnClickListener(new ActionOnClickListener(invoiceActions.get(2).actionId,
                            invoice, itemClickListener));
                    break;
                // More than three actions hide the container; the buttons are already hidden by
                // the reset.
                default:
                    actionLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Baseline state for setActionShowState, in which the container and every button are hidden.
     */
    private void resetActionShowState() {
        actionLayout.setVisibility(View.GONE);
        actionOneBtn.setVisibility(View.GONE);
        actionTwoBtn.setVisibility(View.GONE);
        actionThreeBtn.setVisibility(View.GONE);
    }

    /**
     * 填充 订单item
     * @param invoiceData 发票信息
     * @param showBottomLine 控制具体的item是否要展示底部line view
     */
    private void setOrderInfoToView(IssueInvoice invoiceData, boolean showBottomLine) {
        List<OrderInfo> orderInfoList = invoiceData.getOrderList();
        // A null or empty order list detaches the adapter from the list and returns.
        if (orderInfoList == null || orderInfoList.size() == 0) {
            ordersLv.setAdapter(null);
            return;
        }
        // A single adapter instance serves every bind of this holder.
        if (orderAdapter == null) {
            orderAdapter = new InvoiceRecordOrderAdapter(getContext());
        }
        // The adapter is attached on every bind because an earlier bind with no orders may have
        // detached it.
        ordersLv.setAdapter(orderAdapter);
        // Supplies the current collapse state and separator flag along with the orders.
        orderAdapter.setData(orderInfoList, invoiceData.isOrderCollapsed, showBottomLine);
    }

    /**
     * Holds the action id, invoice and callback fixed at bind time, and turns a button tap into
     * the matching callback.
     */
    class ActionOnClickListener implements OnClickListener {
        private int actionId;
        private IssueInvoice invoice;
        private HotelInvoiceRecordAdapter.OnItemClickCallback clickListener;

        public ActionOnClickListener(int actionId, IssueInvoice invoice, HotelInvoiceRecordAdapter.OnItemClickCallback itemClickListener) {
            this.actionId = actionId;
            this.invoice = invoice;
            clickListener = itemClickListener;
        }

        @Override
        public void onClick(final View v) {
            // Ids 1 to 4 map to pay postage, edit, logistics and preview. Any other id, or a null
            // callback, does nothing.
            switch (actionId) {
                case 1://立即补运费
                    if (clickListener != null) {
                        clickListener.gotoPayPostage(invoice);
                    }
                    break;
                case 2://编辑发票
                    if (clickListener != null) {
                        clickListener.editInvoice(invoice);
                    }
                    break;
                case 3://物流详情
                    if (clickListener != null) {
                        clickListener.showLogistics(invoice);
                    }
                    break;
                case 4://预览发票
                    if (clickListener != null) {
                        clickListener.previewInvoice(invoice);
                    }
                    break;
            }
        }
    }
}

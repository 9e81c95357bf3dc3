/*
 * Renders one recent hotel order as a home-page card. attachDataToView fills in the status, price,
 * dates and room count from a RecentHotelOrderInfo, runs the payment countdown and lays out up to
 * three action buttons. Each visible button carries tags holding the action id, the order and the
 * position. The inner HomeOrderHotelClickListener reads these tags back to choose a
 * RecentOrderClickListener callback, while card taps and help-icon taps go to the scroll listener.
 * Because the view is rebound to new orders, each bind first resets the countdown, tip row,
 * long-click handler and button tags. addOrderBtnClickListener and setStartCountTime supply state
 * that later taps and binds rely on.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.entity.RecentHotelOrderStatus;
import com.velralio.myelong.entity.RecentHotelOrderStatusAction;
import com.velralio.myelong.entity.RecentOrderAndPayStatus;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.CountDownTextView;
import com.velralio.myelong.ui.MaxHeightViewPager;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 我的伊龙首页住酒店订单的所有订单状态类viewholder
 */
public class HomeOrderHotelViewHolder extends LinearLayout {
    /**
     * Action id that the click listener routes to the ignore callback; it only matters when
     * compared against the action-id tag on a button.
     */
    private final int ACTION_ID_IGNORE = 1938;
    /**
     * Month and day pattern passed to MyElongUtils.formatDateToString for both the arrival and the
     * departure date.
     */
    private final String DATE_FORMAT = "MM月dd日";
    private TextView button_0;
    private TextView button_1;
    private TextView button_2;
    /**
     * Container for the three action buttons; the whole row is hidden when the order has no
     * actions.
     */
    private FrameLayout btnLayout;
    private LinearLayout hotelLayout;
    /**
     * Dividers between the buttons; handleBtnLineShow decides which ones show once the buttons are
     * filled.
     */
    private View line1;
    private View line2;
    private TextView hotelNameTv;
    private TextView payTypeTv;
    private TextView amountTv;
    private TextView orderStatusTv;
    private ImageView helpIconIv;
    private LinearLayout tipLayout;
    private CountDownTextView tipTv;
    private RecentOrderClickListener listener;
    private TextView backOrDiscountTv;
    private TextView roomTypeTv;
    private TextView inOutDateTv;
    private TextView roomDayNumTv;
    private Context mContext;
    /**
     * Wall-clock millis that attachDataToView subtracts from the current time to age
     * orderInfo.countDown.
     */
    private long startCountTime;
    /**
     * Receives card taps and help-icon taps; stored by addOrderBtnClickListener.
     */
    private MaxHeightViewPager.OnScrollLastListener scrollListener;
    /**
     * Hint badge that setTagToBtn shows when an action's name marks it as a review action.
     */
    private ImageView mCommentTipsView;

    /**
     * Only inflates the layout and looks up the child views; the listeners arrive later through
     * addOrderBtnClickListener.
     */
    public HomeOrderHotelViewHolder(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout as children of this LinearLayout and
        // returns this, so the lookups below search this view's own subtree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pager_myelong_home_order_item, this);
        hotelLayout = (LinearLayout) view.findViewById(R.id.home_order_hotel_layout);
        orderStatusTv = (TextView) view.findViewById(R.id.fragment_order_status);
        helpIconIv = (ImageView) view.findViewById(R.id.fragment_order_status_help_icon);
        tipLayout = (LinearLayout) view.findViewById(R.id.ll_status_tip);
        tipTv = (CountDownTextView) view.findViewById(R.id.fragment_order_status_tip);
        mCommentTipsView = (ImageView) view.findViewById(R.id.iv_home_order_comment_tips);
        hotelNameTv = (TextView) view.findViewById(R.id.fragment_order_hotel_name);
        payTypeTv = (TextView) view.findViewById(R.id.fragment_order_hotel_pay_type);
        amountTv = (TextView) view.findViewById(R.id.fragment_order_hotel_amount);
        backOrDiscountTv = (TextView) view.findViewById(R.id.fragment_order_hotel_cash_back);
        roomTypeTv = (TextView) view.findViewById(R.id.fragment_order_hotel_room_type);
        inOutDateTv = (TextView) view.findViewById(R.id.fragment_order_hotel_in_out_date);
        roomDayNumTv = (TextView) view.findViewById(R.id.fragment_order_hotel_room_day_num);
        btnLayout = (FrameLayout) view.findViewById(R.id.fragment_order_hotel_button_layout);
        line1 = view.findViewById(R.id.fragment_order_btn_line1);
        line2 = view.findViewById(R.id.fragment_order_btn_line2);
        button_0 = (TextView) view.findViewById(R.id.fragment_order_hotel_button_0);
        button_1 = (TextView) view.findViewById(R.id.fragment_order_hotel_button_1);
        button_2 = (TextView) view.findViewById(R.id.fragment_order_hotel_button_2);

        // The buttons hold no fixed behavior; the listener works out the action from tags that
        // setTagToBtn writes on each bind, so rebinding changes what a tap does without swapping
        // listeners.
        button_0.setOnClickListener(new HomeOrderHotelClickListener());
        button_1.setOnClickListener(new HomeOrderHotelClickListener());
        button_2.setOnClickListener(new HomeOrderHotelClickListener());
        // The icon only shows for the deposit-waiting status set in attachDataToView; a tap calls
        // scrollListener directly, so addOrderBtnClickListener must have run first.
        helpIconIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                scrollListener.onOpenAssureHelpTip();
            }
        });
    }

    /**
     * Returns the card body layout rather than this outer view.
     */
    public View getNeedSetMarginView() {
        return hotelLayout;
    }
    /**
     * The button listener checks listener for null before use; the card tap and the help icon call
     * scrollListener without a check.
     */
    public void addOrderBtnClickListener(RecentOrderClickListener listener,MaxHeightViewPager.OnScrollLastListener scrollListener) {
        this.listener = listener;
        this.scrollListener = scrollListener;
    }

    /**
     * With three buttons both dividers show. With two, buttons fill from button_0 upward, so
     * button_0 is visible and only line1 shows; for example, Actions.size() == 2 gives line1
     * VISIBLE and line2 GONE. With one or zero buttons both dividers are hidden.
     */
    private void handleBtnLineShow(int btnNum) {
        if (btnNum > 2) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else if (btnNum == 2) {
            if (button_0.getVisibility() == View.VISIBLE) {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
            } else {
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
            }
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    /**
     * A null status object, or empty fields, falls back to empty text and black. ColorHex must be
     * a string that Color.parseColor accepts, such as #RRGGBB, or parseColor throws
     * IllegalArgumentException.
     */
    private void setOrderStatusAndTextColor(RecentOrderAndPayStatus orderStatus) {
        String statusStr = "";
        String defaultColorStr = "#000000";
        if (orderStatus != null) {
            if (!StringUtils.isEmpty(orderStatus.Status))
                statusStr = orderStatus.Status;
            if (!StringUtils.isEmpty(orderStatus.ColorHex))
                defaultColorStr = orderStatus.ColorHex;
        }
        orderStatusTv.setText(statusStr);
        orderStatusTv.setTextColor(Color.parseColor(defaultColorStr));
        // The tip line takes the same color as the status text.
        tipTv.setTextColor(Color.parseColor(defaultColorStr));
    }

    /**
     * position is handed back to the ignore callbacks. A null order returns early and leaves the
     * previous order's content on screen.
     */
    public void attachDataToView(final RecentHotelOrderInfo orderInfo, final int position) {
        if (null == orderInfo)
            return;
        // 如果存在转卖订单，优先显示转卖状态
        if (orderInfo.recentResellInfo != null && orderInfo.recentResellInfo.existResaleOrder && orderInfo.recentResellInfo.statusId > 0) {
            orderInfo.orderAndPayStatus.Status = orderInfo.recentResellInfo.status;
            orderInfo.orderAndPayStatus.ColorHex = orderInfo.recentResellInfo.color;
            orderInfo.orderAndPayStatus.StatusId = orderInfo.recentResellInfo.statusId;
        }
        final RecentOrderAndPayStatus orderStatus = orderInfo.orderAndPayStatus;
        setOrderStatusAndTextColor(orderStatus);

        // The help icon depends on an exact match of the status text against this one literal.
        helpIconIv.setVisibility(orderStatus != null && "等待支付担保金".equals(orderStatus.Status) ? View.VISIBLE : View.GONE);

        hotelNameTv.setText(orderInfo.hotelName);
        // 返点折扣金额
        double discountMoney = 0;
        // Only positive amounts count. A back amount alone gives "(返¥X)", a discount alone gives
        // "(已减 ¥Y)", and with both they are joined by a full-width comma inside one pair of
        // parentheses.
        if (orderInfo.backOrDiscount != null) {
            String backOrDiscount = "";
            if (orderInfo.backOrDiscount.BackMoney != null && orderInfo.backOrDiscount.BackMoney.doubleValue() > 0) {
                backOrDiscount = "返¥" + MyElongUtils.formatAmountStr(orderInfo.backOrDiscount.BackMoney.doubleValue());
            }
            // 折扣金额
            if (orderInfo.backOrDiscount.DiscountMoney != null && orderInfo.backOrDiscount.DiscountMoney.doubleValue() > 0) {
                discountMoney = orderInfo.backOrDiscount.DiscountMoney.doubleValue();
                if (!StringUtils.isEmpty(backOrDiscount)) {
                    backOrDiscount += "，已减 ¥" + MyElongUtils.formatAmountStr(discountMoney);
                } else {
                    backOrDiscount = "已减 ¥" + MyElongUtils.formatAmountStr(discountMoney);
                }
            }
            if (!StringUtils.isEmpty(backOrDiscount)) {
                backOrDiscountTv.setText("(" + backOrDiscount + ")");
                backOrDiscountTv.setVisibility(View.VISIBLE);
            } else {
                backOrDiscountTv.setText("");
                backOrDiscountTv.setVisibility(View.GONE);
            }
        } else {
            backOrDiscountTv.setText("");
            backOrDiscountTv.setVisibility(View.GONE);
        }

        // The shown amount is sumPrice minus the discount; for example, sumPrice 500 with
        // DiscountMoney 50 passes 450 to formatAmountStr. A null sumPrice shows 0, and the
        // discount is not applied.
        double m_sumprice = 0;
        BigDecimal m_sumPriceObj = orderInfo.sumPrice;
        if (m_sumPriceObj != null) {
            m_sumprice = m_sumPriceObj.doubleValue();
            if (discountMoney > 0) {
                m_sumprice = m_sumprice - discountMoney;
            }
        }
        String price = MyElongUtils.formatAmountStr(m_sumprice);
        String currency = orderInfo.currency;
        // Without a currency code, the overload that takes no currency formats the price.
        if (currency == null) {
            amountTv.setText(MyElongUtils.getPriceString(mContext, price));
        } else {
            amountTv.setText(MyElongUtils.getPriceString(mContext, price,
                currency));
        }
        // The ticket description is appended in parentheses only for ticket orders whose
        // description is non-empty.
        if (orderInfo.isHotelTicketOrder && !StringUtils.isEmpty(orderInfo.ticketDesc)) {
            roomTypeTv.setText(orderInfo.roomTypeName + " (" + orderInfo.ticketDesc + ")");
        }else{
            roomTypeTv.setText(orderInfo.roomTypeName);
        }

        inOutDateTv.setText(MyElongUtils.formatDateToString(orderInfo.arriveDate, DATE_FORMAT) + "-" + MyElongUtils.formatDateToString(orderInfo.leaveDate, DATE_FORMAT));
        // The night count comes from getDateSpace and is raised to at least 1. For example,
        // arrival and departure on the same day give 0, so roomCount 2 displays as "2间/1晚".
        int days = MyElongUtils.getDateSpace(orderInfo.arriveDate, orderInfo.leaveDate);
        if (days <= 0)
            days = 1;
        roomDayNumTv.setText(orderInfo.roomCount + "间/" + days + "晚");

        // Taps are ignored while the host activity's window is locked; the cast requires mContext
        // to be a BaseVolleyActivity.
        hotelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!((BaseVolleyActivity) mContext).isWindowLocked()) {
                    scrollListener.onHomeOrderItemClick(orderInfo);
                }
            }
        });

        // 根据操作按钮和状态调整文本显示
        RecentHotelOrderStatus actionStatus = orderInfo.hotelOrderStatus;
        // 停止上一次的倒计时
        tipTv.stopCoundDown();
        if (!StringUtils.isEmpty(orderInfo.countDownTips)) {// 支付倒计时
            // countDown, in the same units as System.currentTimeMillis, is aged by the time since
            // startCountTime. For example, countDown 900000 with startCountTime 60000 ms ago gives
            // 840000, and a negative result is clamped to 0.
            long remainTime = orderInfo.countDown - (System.currentTimeMillis() - startCountTime);
            if (remainTime < 0) {
                remainTime = 0;
            }
            tipTv.setCountDownTime(remainTime);
            tipTv.setTipText(orderInfo.countDownTips);
            tipTv.setTipColor(Color.parseColor("#ff724c"),
                Color.parseColor("#ff724c"));
            tipTv.startCountDown();
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            // Without a countdown, the row shows the status Tip if one is present and is hidden
            // otherwise.
            if ((actionStatus != null) && (!StringUtils.isEmpty(actionStatus.Tip))) {
                tipLayout.setVisibility(View.VISIBLE);
                tipTv.setText(actionStatus.Tip);
            } else {
                tipTv.setText("");
                tipLayout.setVisibility(View.GONE);
            }
        }


        // Only some orders register a long click, so the previous one is cleared first to keep it
        // from carrying over to the next bind.
        hotelLayout.setOnLongClickListener(null);
        if (actionStatus == null || actionStatus.Actions == null || actionStatus.Actions.size() < 1) {
            // 如果没有按钮操作，注意看此处的标志位选择
            btnLayout.setVisibility(View.INVISIBLE);
            mCommentTipsView.setVisibility(View.GONE);
        } else {
            // 先把所有按钮置为空，防止上一次状态的残留
            clearActionBtnStatus();
            btnLayout.setVisibility(View.VISIBLE);
            // When the first action is id 12, which the click listener maps to the comment
            // callback, a long press on the card calls the ignore callback with this position.
            // Returning true consumes the press, so no click follows.
            if (actionStatus.Actions.get(0).ActionId == 12) {
                hotelLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        listener.onClick_hotel_ignore(orderInfo, position);
                        return true;
                    }
                });
            }
            // Only the first three actions get buttons. For example, five actions fill button_0 to
            // button_2, and handleBtnLineShow(5) shows both dividers.
            for (int i = 0; i < actionStatus.Actions.size() && i < 3; i++) {
                switch (i) {
                    case 0:
                        setTagToBtn(button_0, actionStatus.Actions.get(0), orderInfo, position);
                        break;
                    case 1:
                        setTagToBtn(button_1, actionStatus.Actions.get(1), orderInfo, position);
                        break;
                    case 2:
                        setTagToBtn(button_2, actionStatus.Actions.get(2), orderInfo, position);
                        break;
                    default:
                        break;
                }
            }
            handleBtnLineShow(actionStatus.Actions.size());
        }
    }

    /**
     * Stores the action id, order and position as tags that HomeOrderHotelClickListener reads
     * back. The comment hint shows when any slot holds a review action. action.ActionName must be
     * non-null.
     */
    private void setTagToBtn(final TextView view, RecentHotelOrderStatusAction action, final RecentHotelOrderInfo orderInfo, int position) {
        view.setTag(R.id.tag_key_recent_action_id, action.ActionId);
        view.setTag(R.id.tag_key_recent_order, orderInfo);
        view.setTag(R.id.tag_key_recent_position, position);
        // 若是点评，显示入口提示
        if (action.ActionName.contains("点评")) {
            mCommentTipsView.setVisibility(VISIBLE);
        } else if (view == button_0) {
            mCommentTipsView.setVisibility(GONE);
        }
        view.setText(action.ActionName);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all three buttons to hidden, with id and position -1 and a null order. The click
     * listener ignores a button whose order tag is null.
     */
    private void clearActionBtnStatus() {
        button_0.setVisibility(View.GONE);
        button_1.setVisibility(View.GONE);
        button_2.setVisibility(View.GONE);

        button_0.setTag(R.id.tag_key_recent_action_id, -1);
        button_1.setTag(R.id.tag_key_recent_action_id, -1);
        button_2.setTag(R.id.tag_key_recent_action_id, -1);

        button_0.setTag(R.id.tag_key_recent_order, null);
        button_1.setTag(R.id.tag_key_recent_order, null);
        button_2.setTag(R.id.tag_key_recent_order, null);

        button_0.setTag(R.id.tag_key_recent_position, -1);
        button_1.setTag(R.id.tag_key_recent_position, -1);
        button_2.setTag(R.id.tag_key_recent_position, -1);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    /**
     * Payment 0 shows the pay-at-hotel label in red, payment 1 shows the online label in blue, and
     * any other value hides the label but still applies the blue defaults.
     */
    private void setPayTypeTextAndBackground(int payment) {
        String paytypestring = "";
        int textColor = R.color.recent_order_status_blue;
        int bgColor = R.color.recent_order_payment_blue;
        switch (payment) {
            case 0:
                // 到店付
                payTypeTv.setVisibility(VISIBLE);
                paytypestring = "到店付";
                textColor = R.color.btn_common_red;
                bgColor = R.color.recent_order_payment_red;
                break;
            case 1:
                // 在线付
                payTypeTv.setVisibility(VISIBLE);
                paytypestring = "在线付";
                textColor = R.color.recent_order_status_blue;
                bgColor = R.color.recent_order_payment_blue;
                break;
            default:
                payTypeTv.setVisibility(GONE);
                break;
        }
        payTypeTv.setText(paytypestring);
        payTypeTv.setTextColor(mContext.getResources().getColor(textColor));
        payTypeTv.setBackgroundColor(mContext.getResources().getColor(bgColor));
    }

    /**
     * Turns a button tap into the matching RecentOrderClickListener callback using the tags set in
     * setTagToBtn.
     */
    class HomeOrderHotelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps are dropped while the host activity's window is locked.
            if (mContext != null && mContext instanceof BaseVolleyActivity && ((BaseVolleyActivity) mContext).isWindowLocked())
                return;
            // The id and position tags are Integers written by setTagToBtn or
            // clearActionBtnStatus, and are unboxed here.
            int actionId = (Integer) v.getTag(R.id.tag_key_recent_action_id);
            int position = (Integer) v.getTag(R.id.tag_key_recent_position);
            RecentHotelOrderInfo hotelOrder = (RecentHotelOrderInfo) v
                .getTag(R.id.tag_key_recent_order);
            // A cleared button has a null order tag, so it does nothing when tapped.
            if (hotelOrder == null || listener == null)
                return;
            // Several ids share one callback (22 and 23, 25 and 26); unknown ids fall to the
            // default branch and do nothing.
            switch (actionId) {
                case 24: // 转卖
                    listener.onClick_hotel_transferSell(hotelOrder);
                    break;
                case 21: // revouch
                    listener.onClick_hotel_revouch(hotelOrder);
                    break;
                case ACTION_ID_IGNORE: // 忽略
                    listener.onClick_hotel_ignore(hotelOrder, position);
                    break;
                case 22:
                case 23: // creditVouch
                    listener.onClick_hotel_creditVouch(hotelOrder);
                    break;
                case 20: // 再次支付
                    listener.onClick_hotel_repay(hotelOrder);
                    break;
                case 0: // guideme
                    listener.onClick_hotel_guideme(hotelOrder);
                    break;
                case 1: // againorder
                    listener.onClick_hotel_againorder(hotelOrder);
                    break;
                case 2: // urge
                    listener.onClick_hotel_urge(hotelOrder);
                    break;
                case 3: // pay
                    listener.onClick_hotel_pay(hotelOrder);
                    break;
                case 4: // assure
                    listener.onClick_hotel_assure(hotelOrder);
                    break;
                case 5: // feedback
                    listener.onClick_hotel_feedback(hotelOrder);
                    break;
                case 6: // refusereason
                    listener.onClick_hotel_refusereason(hotelOrder);
                    break;
                case 7: // continueorder
                    listener.onClick_hotel_continueorder(hotelOrder);
                    break;
                case 8: // failreason
                    listener.onClick_hotel_failreason(hotelOrder);
                    break;
                case 9: // orderprogress
                    listener.onClick_hotel_orderprogress(hotelOrder);
                    break;
                case 10: // ordereditandcancel
                    listener.onClick_hotel_ordereditandcancel(hotelOrder);
                    break;
                case 11: // ordercall
                    listener.onClick_hotel_ordercall(hotelOrder);
                    break;
                case 12: // ordercomment
                    listener.onClick_hotel_ordercomment(hotelOrder);
                    break;
                case 13: // orderedit
                    listener.onClick_hotel_orderedit(hotelOrder);
                    break;
                case 14: // ordercancel
                    listener.onClick_hotel_ordercancel(hotelOrder);
                    break;
                case 15: // recommend
                    listener.onClick_hotel_recommend(hotelOrder);
                    break;
                case 16: // tradedetail
                    listener.onClick_hotel_tradedetail(hotelOrder);
                    break;
                case 17: // applycashback
                    // Only the cashback callback also receives the tapped button view.
                    listener.onClick_hotel_applycashback(hotelOrder,
                        v);
                    break;
                case 18: // deleteorder
                    // Unlike the ignore callback, delete is given a fixed 0 as its second argument
                    // instead of the position tag.
                    listener.onClick_hotel_deleteorder(hotelOrder, 0);
                    break;
                case 25:
                case 26://预订支付
                    listener.onClick_hotel_bookingPay(hotelOrder);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Must be set before attachDataToView ages the countdown. At its default of 0, the elapsed
     * time equals the whole epoch millis, so any countdown clamps to 0.
     */
    public void setStartCountTime(long startCountTime) {
        this.startCountTime = startCountTime;
    }
}

/*
 * A compound Android view that inflates a hotel order card and fills it from a
 * RecentHotelOrderInfo. The constructor inflates the layout and finds its child views.
 * setDataAttachToView is called once per item to set the icon, room type, status, discount text,
 * net price, dates, nights, countdown or status note and up to three action buttons. Each action
 * button stores its action id and its order as view tags. A shared click listener reads those tags
 * and routes the click to the RecentOrderClickListener given to addListener, so binding has to
 * happen before any button click is meaningful.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.entity.RecentHotelOrderStatus;
import com.velralio.myelong.entity.RecentHotelOrderStatusAction;
import com.velralio.myelong.entity.RecentOrderAndPayStatus;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.CountDownTextView;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class RecentOrderHotelViewHolder extends LinearLayout {
    /**
     * Check-in and check-out dates are shown as zero-padded month and day, so the fifth of March
     * becomes "03-05".
     */
    private static final String DATE_PATTERN = "MM-dd";
    private static final String PRICESYMBOL_HKD = "HK$";
    private static final String CURRENCY_HKD = "HKD";
    private static final String CURRENCY_RMB = "RMB";
    /**
     * Receives the routed button clicks; it stays null until addListener is called, and while it
     * is null every click is ignored.
     */
    private RecentOrderClickListener listener;
    // 标题部分
    private TextView hotelTitile;
    // 国内国内携程通等
    private TextView ditchTypeTv;
    // 待付款 待评价
    private TextView statusTv;
    private TextView hotelNameTv;
    // 到店付 在线付
    private TextView payTypeTv;
    // 返差
    private TextView backOrDiscountTv;
    private TextView amountTv;
    private TextView roomTypeTv;
    private TextView totalNight;
    private TextView checkInData;
    private TextView checkOutData;
    private TextView checkIndataOfWeek;
    private TextView checkOutDataOfWeek;
    /**
     * 倒计时或者提示
     */
    private CountDownTextView tipTv;
    private FrameLayout buttonLayout;
    private TextView btn0;
    private TextView btn1;
    private TextView btn2;
    private Context mContext;
    /**
     * Holds the id of the first action in the last bound order that had one; an order with no
     * actions leaves the previous value in place. setGo2PayAction reads it.
     */
    private int actionId;
    /**
     * The list position from the last bind, handed to the listener only for the delete action
     * (18).
     */
    private int position;

    /**
     * The layout is inflated with this view as its root, so its views become children and initView
     * can resolve them; initView must therefore run after inflation.
     */
    public RecentOrderHotelViewHolder(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(
                R.layout.layout_recent_order_hotel_item, this);
        initView();
    }

    /**
     * Shows only btn0 and swaps its shared routing listener for the given one, so a click on it no
     * longer goes through RecentOrderHotelClickListener. Its label comes from the stored actionId:
     * 4 gives "去担保", and any other value gives "去支付".
     */
    public void setGo2PayAction(String desc, OnClickListener onClickListener) {
        if (btn0 != null) {
            btn0.setVisibility(View.VISIBLE);
            btn0.setOnClickListener(onClickListener);
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn0.setTag(R.id.tag_flag, actionId);
            switch (actionId) {
                case 3:
                    btn0.setText("去支付");
                    break;
                case 4:
                    btn0.setText("去担保");
                    break;
                default:
                    btn0.setText("去支付");
                    break;
            }
        }
    }

    private void initView() {
        hotelTitile = (TextView) findViewById(R.id.recent_order_hotel_titile);
        ditchTypeTv = (TextView) findViewById(R.id.recent_order_ditch_type);
        statusTv = (TextView) findViewById(R.id.recent_order_hotel_status);
        hotelNameTv = (TextView) findViewById(R.id.recent_order_hotel_name);
        payTypeTv = (TextView) findViewById(R.id.recent_order_hotel_pay_type);
        backOrDiscountTv = (TextView) findViewById(R.id.recent_order_hotel_cash_back);
        hotelNameTv = (TextView) findViewById(R.id.recent_order_hotel_name);
        amountTv = (TextView) findViewById(R.id.recent_order_hotel_amount);
        roomTypeTv = (TextView) findViewById(R.id.recent_order_hotel_room_type);
        checkInData = (TextView) findViewById(R.id.tv_check_in_data);
        checkIndataOfWeek = (TextView) findViewById(R.id.tv_check_in_data_of_week);
        checkOutData = (TextView) findViewById(R.id.tv_check_out_data);
        checkOutDataOfWeek = (TextView) findViewById(R.id.tv_check_out_data_of_week);
        totalNight = (TextView) findViewById(R.id.tv_total_night);
        tipTv = (CountDownTextView) findViewById(R.id.recent_order_hotel_tip);
        buttonLayout = (FrameLayout) findViewById(R.id.recent_order_hotel_button_layout);
        btn0 = (TextView) findViewById(R.id.recent_order_hotel_button_0);
        btn1 = (TextView) findViewById(R.id.recent_order_hotel_button_1);
        btn2 = (TextView) findViewById(R.id.recent_order_hotel_button_2);
        // Each button gets its own listener instance, but every instance reads the order and
        // action from the clicked view's tags. They share only the outer listener and position
        // fields.
        btn0.setOnClickListener(new RecentOrderHotelClickListener());
        btn1.setOnClickListener(new RecentOrderHotelClickListener());
        btn2.setOnClickListener(new RecentOrderHotelClickListener());
    }

    /**
     * Binds as the two-argument overload does and then sets the channel label through
     * MyElongRecentOrderAdapter.setOrderType. A null item changes nothing, not even the label.
     */
    public void setDataAttachToView(RecentHotelOrderInfo recentHotelItem,
                                    int position, int enterpriseChannelType) {

        if (null != recentHotelItem) {
            setDataAttachToView(recentHotelItem, position);
            MyElongRecentOrderAdapter.setOrderType(enterpriseChannelType,
                    ditchTypeTv,
                    recentHotelItem.orderSource);
        }
    }

    public void setDataAttachToView(RecentHotelOrderInfo recentHotelItem,
                                    int position) {
        // A null item returns at once and leaves the previous order's content on screen.
        if (null == recentHotelItem) {
            return;
        }

        RecentHotelOrderStatus hotelOrderStatus = recentHotelItem.hotelOrderStatus;

        // Only the first action's id is kept in the actionId field; the full list is applied to
        // the buttons further down.
        if (hotelOrderStatus != null) {
            List<RecentHotelOrderStatusAction> actionsList = hotelOrderStatus.Actions;
            if (actionsList != null && actionsList.size() > 0) {
                RecentHotelOrderStatusAction action = actionsList.get(0);
                if (action != null) {
                    actionId = action.ActionId;
                }
            }
        }

        // When a resale order exists with a positive statusId, its status text, color and id are
        // written into the item's own orderAndPayStatus. This changes the data object itself, and
        // it must come before setOrderStatus so that the resale status is the one displayed.
        if (recentHotelItem.recentResellInfo != null
                && recentHotelItem.recentResellInfo.existResaleOrder) {
            if (recentHotelItem.recentResellInfo.statusId > 0
                    && recentHotelItem.orderAndPayStatus != null) {
                recentHotelItem.orderAndPayStatus.Status = recentHotelItem.recentResellInfo.status;
                recentHotelItem.orderAndPayStatus.ColorHex = recentHotelItem.recentResellInfo.color;
                recentHotelItem.orderAndPayStatus.StatusId = recentHotelItem.recentResellInfo.statusId;
            }
        }

        if (recentHotelItem.isHotelTicketOrder) {
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to its minimum size first. For ticket orders the room type gains the ticket
            // description, as in "Deluxe (含门票)".
            Drawable top = getResources().getDrawable(R.drawable.hotel_ticket_icon);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            hotelTitile.setCompoundDrawables(top, null, null, null);
            // The ticket description is appended to the room type only when ticketDesc is non-empty.
            if (!StringUtils.isEmpty(recentHotelItem.ticketDesc)) {
                roomTypeTv.setText(recentHotelItem.roomTypeName + " (" + recentHotelItem.ticketDesc + ")");
            } else {
                roomTypeTv.setText(recentHotelItem.roomTypeName);
            }
        } else {
            Drawable top = getResources().getDrawable(R.drawable.recent_order_hotel_icon);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            hotelTitile.setCompoundDrawables(top, null, null, null);
            roomTypeTv.setText(recentHotelItem.roomTypeName);
        }

        this.position = position;
        setOrderStatus(recentHotelItem.orderAndPayStatus);
        hotelNameTv.setText(recentHotelItem.hotelName);

        // Holds the positive discount amount if there is one; it is shown in the discount text and
        // then subtracted from the total price.
        double fanchajiandiandouyuan = 0;

        // Builds the discount text from the two amounts as formatted by formatAmountStr. With a
        // back amount of 20 and a discount of 15 it reads "(返¥20，已减 ¥15)". With only the discount
        // it reads "(已减 ¥15)". When neither amount is positive, or backOrDiscount is null, the
        // view is emptied and hidden.
        if (recentHotelItem.backOrDiscount != null) {
            String fance = "";

            if (recentHotelItem.backOrDiscount.BackMoney != null
                    && recentHotelItem.backOrDiscount.BackMoney.doubleValue() > 0.0) {
                fance = "返\u00a5"
                        + MyElongUtils
                        .formatAmountStr(recentHotelItem.backOrDiscount.BackMoney
                                .doubleValue());
            }

            if (recentHotelItem.backOrDiscount.DiscountMoney != null
                    && recentHotelItem.backOrDiscount.DiscountMoney
                    .doubleValue() > 0.0) {
                fanchajiandiandouyuan = recentHotelItem.backOrDiscount.DiscountMoney
                        .doubleValue();
                if (!StringUtils.isEmpty(fance)) {
                    fance = fance + "，已减 \u00A5"
                            + MyElongUtils
                            .formatAmountStr(fanchajiandiandouyuan);
                } else {
                    fance = "已减 \u00A5"
                            + MyElongUtils
                            .formatAmountStr(fanchajiandiandouyuan);
                }
            }

            if (!StringUtils.isEmpty(fance)) {
                backOrDiscountTv.setText("(" + fance + ")");
                backOrDiscountTv.setVisibility(View.VISIBLE);
            } else {
                backOrDiscountTv.setText("");
                backOrDiscountTv.setVisibility(View.GONE);
            }
        } else {
            backOrDiscountTv.setText("");
            backOrDiscountTv.setVisibility(View.GONE);
        }

        // The displayed price is the sum minus any discount, so a sum of 300 with a discount of 15
        // shows 285. A null sum shows 0 and no discount is subtracted.
        double m_sumprice = 0;
        BigDecimal m_sumPriceObj = recentHotelItem.sumPrice;
        if (m_sumPriceObj != null) {
            m_sumprice = m_sumPriceObj.doubleValue();
            if (fanchajiandiandouyuan > 0) {
                m_sumprice -= fanchajiandiandouyuan;
            }
        }

        String price = MyElongUtils.formatAmountStr(m_sumprice);

        // Without a currency the context-only price format is used; otherwise the currency is
        // passed to MyElongUtils.getPriceString to choose the prefix.
        String currency = recentHotelItem.currency;
        if (currency == null) {
            amountTv.setText(MyElongUtils.getPriceString(mContext, price));
        } else {
            amountTv.setText(MyElongUtils.getPriceString(mContext, price, currency));
        }
        int days = MyElongUtils.getDateSpace(recentHotelItem.arriveDate,
                recentHotelItem.leaveDate);
        // A day span of zero or less is shown as one night, so a same-day arrival and departure
        // reads "1晚".
        days = days > 0 ? days : 1;

        checkInData.setText("入 " + MyElongUtils.formatDateToString(
                recentHotelItem.arriveDate, DATE_PATTERN));
        checkIndataOfWeek.setText("(" + MyElongUtils.getWeekDay(recentHotelItem.arriveDate) + ")");

        checkOutData.setText("离 " + MyElongUtils.formatDateToString(
                recentHotelItem.leaveDate, DATE_PATTERN));
        checkOutDataOfWeek.setText("(" + MyElongUtils.getWeekDay(recentHotelItem.leaveDate) + ")");

        totalNight.setText(days + "晚");

        RecentHotelOrderStatus status = recentHotelItem.hotelOrderStatus;

        // ==================倒计时与提醒面板======================================//
        tipTv.stopCoundDown();
        tipTv.setText("");

        // The countdown tips take priority. If there are none, the status description is shown as
        // plain text, and if that is empty too the view is hidden.
        if (!StringUtils.isEmpty(recentHotelItem.countDownTips)) {
            // The remaining time is the server countdown minus the time elapsed since
            // baseCountTime. A countDown of 900000 ms fetched 60000 ms ago leaves 840000 ms, and a
            // negative result is clamped to 0.
            long countdowntime = recentHotelItem.countDown
                    - (System.currentTimeMillis() - recentHotelItem.baseCountTime);

            countdowntime = countdowntime < 0 ? 0 : countdowntime;

            tipTv.setCountDownTime(countdowntime);
            tipTv.setTipText(recentHotelItem.countDownTips);
            tipTv.startCountDown();
            tipTv.setTipColor(Color.parseColor("#888888"), Color.parseColor("#ff724c"));
            tipTv.setVisibility(View.VISIBLE);
        } else if (recentHotelItem.orderAndPayStatus != null
                && !StringUtils
                .isEmpty(recentHotelItem.orderAndPayStatus.StatusDes)) {
            tipTv.setText(recentHotelItem.orderAndPayStatus.StatusDes);
            tipTv.setVisibility(View.VISIBLE);
        } else {
            tipTv.setVisibility(View.GONE);
        }

        // ==============================================================//

        if (status == null || status.Actions == null
                || status.Actions.size() < 1) {
            // An order with a null status or no actions hides the whole button area.
            buttonLayout.setVisibility(View.GONE);
        } else {
            // The buttons are reset before new actions are assigned, so no button keeps the
            // previous order's action or tags.
            clearActionBtnStatus();
            buttonLayout.setVisibility(View.VISIBLE);

            // Actions map in order onto btn0, btn1 and btn2; any beyond the third are not shown.
            for (int i = 0; i < status.Actions.size() && i < 3; i++) {

                switch (i) {
                    case 0:
                        setTagToBtn(btn0, status.Actions.get(0), recentHotelItem);
                        break;
                    case 1:
                        setTagToBtn(btn1, status.Actions.get(1), recentHotelItem);
                        break;
                    case 2:
                        setTagToBtn(btn2, status.Actions.get(2), recentHotelItem);
                        break;
                }
            }

        }
    }

    // 0:到店付 1:在线付，其他值隐藏
    private void setPayTypeTextAndBackground(int payment) {
        // Payment 0 gets red text and background, and 1 gets blue. Any other value hides the view
        // but still sets empty text and the blue defaults.
        String paytypestring = "";
        int btnColorId = R.color.recent_order_status_blue;
        int payTypeTvBg = R.color.recent_order_payment_blue;
        switch (payment) {
            case 0:
                payTypeTv.setVisibility(View.VISIBLE);
                paytypestring = "到店付";
                btnColorId = R.color.btn_common_red;
                payTypeTvBg = R.color.recent_order_payment_red;
                break;
            case 1:
                payTypeTv.setVisibility(View.VISIBLE);
                paytypestring = "在线付";
                btnColorId = R.color.recent_order_status_blue;
                payTypeTvBg = R.color.recent_order_payment_blue;
                break;
            default:
                payTypeTv.setVisibility(View.GONE);
                break;
        }
        payTypeTv.setText(paytypestring);
        payTypeTv.setTextColor(mContext.getResources().getColor(btnColorId));
        payTypeTv.setBackgroundColor(mContext.getResources()
                .getColor(payTypeTvBg));
    }

    /**
     * Fills one button from an action. A shown button carries the action id (boxed) and the order
     * as tags for the click router to read back.
     */
    private void setTagToBtn(TextView btn, RecentHotelOrderStatusAction action,
                             RecentHotelOrderInfo recentHotelItem) {

        // 动作 19 不显示按钮
        if (action.ActionId == 19) {
            // A hidden action-19 button keeps the -1 id and null order set by
            // clearActionBtnStatus.
            btn.setVisibility(View.GONE);
        } else {
            btn.setTag(R.id.tag_key_recent_action_id, Integer.valueOf(action.ActionId));
            btn.setTag(R.id.tag_key_recent_order, recentHotelItem);
            btn.setText(action.ActionName);
            btn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The -1 id falls into the router's default branch, and the null order makes onClick return
     * early, so a cleared button does nothing even if clicked.
     */
    private void clearActionBtnStatus() {
        btn0.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);

        btn0.setTag(R.id.tag_key_recent_action_id, -1);
        btn1.setTag(R.id.tag_key_recent_action_id, -1);
        btn2.setTag(R.id.tag_key_recent_action_id, -1);

        btn0.setTag(R.id.tag_key_recent_order, null);
        btn1.setTag(R.id.tag_key_recent_order, null);
        btn2.setTag(R.id.tag_key_recent_order, null);
    }

    public void addListener(RecentOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the status when the object or its text is missing. Otherwise it uses ColorHex as the
     * text color, which must be in a form Color.parseColor accepts such as "#RRGGBB", and falls
     * back to gray when ColorHex is empty.
     */
    private void setOrderStatus(RecentOrderAndPayStatus orderAndPayStatus) {

        if (orderAndPayStatus == null) {
            statusTv.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isEmpty(orderAndPayStatus.Status)) {
            statusTv.setVisibility(View.GONE);
            return;
        }

        statusTv.setVisibility(View.VISIBLE);
        statusTv.setText(orderAndPayStatus.Status);

        if (!StringUtils.isEmpty(orderAndPayStatus.ColorHex)) {
            statusTv.setTextColor(Color.parseColor(orderAndPayStatus.ColorHex));
        } else {
            statusTv.setTextColor(mContext.getResources().getColor(R.color.recent_order_status_gray));
        }
    }

    /**
     * @param c
     * @param args 区别订单的币种，然后显示对应的前缀
     */
    public static String getPriceString(Context c, int price, Object... args) {
        String priceStr = null;

        if (args.length > 0) {
            String currency = (String) args[0];

            if (CURRENCY_HKD.equals(currency)) {
                priceStr = PRICESYMBOL_HKD + " " + price;
            } else if ((CURRENCY_RMB.equals(currency.toUpperCase()))) {
                priceStr = String.format(
                        c.getString(R.string.price_pattern), price);
            } else {
                priceStr = currency + " " + price;
            }

        } else {
            priceStr = String.format(c.getString(R.string.price_pattern), price);
        }

        return priceStr;
    }

    // 最近订单酒店类订单点击事件
    class RecentOrderHotelClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks are dropped while the activity reports its window as locked. The context is
            // cast to BaseVolleyActivity, so this view must be built with such an activity.
            if (((BaseVolleyActivity) mContext).isWindowLocked()) {
                return;
            }
            // The id and order come from tags written by setTagToBtn, or the -1 and null written
            // by clearActionBtnStatus.
            int actionId = (Integer) v.getTag(R.id.tag_key_recent_action_id);
            RecentHotelOrderInfo hotelOrder = (RecentHotelOrderInfo) v
                    .getTag(R.id.tag_key_recent_order);
            if (hotelOrder == null || listener == null) {
                return;
            }
            // Ids 22 and 23 share the credit-vouch callback, and 25 and 26 share booking pay. 17
            // also passes the clicked view and 18 passes the stored position. 19 has no case
            // because its button is hidden, and -1 or any unknown id does nothing.
            switch (actionId) {
                case 0:
                    listener.onClick_hotel_guideme(hotelOrder);
                    break;
                case 1:
                    listener.onClick_hotel_againorder(hotelOrder);
                    break;
                case 2:
                    listener.onClick_hotel_urge(hotelOrder);
                    break;
                case 3:
                    listener.onClick_hotel_pay(hotelOrder);
                    break;
                case 4:
                    listener.onClick_hotel_assure(hotelOrder);
                    break;
                case 5:
                    listener.onClick_hotel_feedback(hotelOrder);
                    break;
                case 6:
                    listener.onClick_hotel_refusereason(hotelOrder);
                    break;
                case 7:
                    listener.onClick_hotel_continueorder(hotelOrder);
                    break;
                case 8:
                    listener.onClick_hotel_failreason(hotelOrder);
                    break;
                case 9:
                    listener.onClick_hotel_orderprogress(hotelOrder);
                    break;
                case 10:
                    listener.onClick_hotel_ordereditandcancel(hotelOrder);
                    break;
                case 11:
                    listener.onClick_hotel_ordercall(hotelOrder);
                    break;
                case 12:
                    listener.onClick_hotel_ordercomment(hotelOrder);
                    break;
                case 13:
                    listener.onClick_hotel_orderedit(hotelOrder);
                    break;
                case 14:
                    listener.onClick_hotel_ordercancel(hotelOrder);
                    break;
                case 15:
                    listener.onClick_hotel_recommend(hotelOrder);
                    break;
                case 16:
                    listener.onClick_hotel_tradedetail(hotelOrder);
                    break;
                case 17:
                    listener.onClick_hotel_applycashback(hotelOrder, v);
                    break;
                case 18:
                    listener.onClick_hotel_deleteorder(hotelOrder, position);
                    break;
                case 20:
                    listener.onClick_hotel_repay(hotelOrder);
                    break;
                case 21:
                    listener.onClick_hotel_revouch(hotelOrder);
                    break;
                case 22:
                case 23:
                    listener.onClick_hotel_creditVouch(hotelOrder);
                    break;
                case 24:
                    listener.onClick_hotel_transferSell(hotelOrder);
                    break;
                case 25:
                case 26:
                    listener.onClick_hotel_bookingPay(hotelOrder);
                    break;
                default:
                    break;
            }
        }
    }
}

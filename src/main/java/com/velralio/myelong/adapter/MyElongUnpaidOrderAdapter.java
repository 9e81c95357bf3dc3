/*
 * Adapts one mixed list of unpaid orders into list rows. getView picks a row view class from each
 * order's type and reuses the recycled view only when it already has that class. setData fills or
 * extends the single backing list. The row classes are inner classes that share the adapter's
 * context, its three GMT+08:00 date formatters and its two callback fields. Their pay buttons call
 * listener or globalListen with no null check, so both must be set before a row button can be
 * clicked. The booking payment path also casts mContext to Activity, so the adapter needs an
 * Activity context when that path is used.
 */
package com.velralio.myelong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.others.HotelOrderEntity;
import com.velralio.myelong.entity.others.NewOrderStatusActionEntity;
import com.velralio.myelong.entity.others.NewOrderStatusActionsListEntity;
import com.velralio.myelong.ui.viewholder.RecentOrder4FlightTicket;
import com.velralio.myelong.ui.viewholder.RecentOrderSpecialHouseViewHolder;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All order kinds sit in one list of HotelOrderEntity, and getOrderType on each entry decides how
 * its row is built.
 */
public class MyElongUnpaidOrderAdapter extends BaseAdapter{
    /**
     * Passed as the tag to LogWriter.logException when a date in a row cannot be parsed.
     */
    private final String TAG="MyElongUnpaidOrderAdapter";
	private List<HotelOrderEntity> mData;
	private Context mContext;
	private HotelOrderItemClickListener listener;
	private GlobalListen globalListen;
	/**
	 * View-tag keys on the domestic hotel action button: TAG_FLAG carries the action id and
	 * TAG_ORDER carries the order. showMayExeActions writes them and HotelOrderClickListener reads
	 * them back.
	 */
	private static final int TAG_FLAG=R.id.tag_flag;
	private static final int TAG_ORDER=R.id.tag_order;
	private final String CURRENCY_HKD= "HKD";
	/**
	 * Request code for the booking payment screen started in startPaymentForBooking. It has the
	 * same value as ORDER_SPECIAL_HOUSE, but the two are never compared with each other.
	 */
	private final static int ACTIVITY_PAYMENT_BOOKING = 12;
    private final String PRICESYMBOL_HKD = "HK$";
    private final String CURRENCY_RMB = "RMB";

	/**
	 * These values are matched against getOrderType() in getView. A type with no case there is
	 * shown as a blank View.
	 */
	public static final int ORDER_INTERNAL = 1;					// 国内酒店
	public static final int ORDER_GLOBAL = 4;					// 国际酒店
	public static final int ORDER_FLIGHT = 20;				// 机票
	public static final int ORDER_TRAIN = 5;					// 火车票
	public static final int ORDER_SPECIAL_HOUSE = 12;		// 特价房
	public static final int ORDER_BUS = 10;					// 汽车票
	/**
	 * Scenic-spot ticket orders, drawn by TicketOrderListItemView.
	 */
	public static final int ORDER_TICKET = 11;
	
    /**
     * Parses the yyyy-MM-dd check-in and check-out strings of international hotel orders to get
     * their weekday labels.
     */
    private SimpleDateFormat simpleDateFormat = null;
    // 源日期格式类
    private SimpleDateFormat sourceDateFormat = null;
    // 目标日期格式类
    private SimpleDateFormat targetDateFormat = null;

	/**
	 * Builds the three formatters once per adapter, and every row view shares them.
	 * SimpleDateFormat is not thread-safe, so they should only be used from the thread that binds
	 * the rows.
	 */
	public MyElongUnpaidOrderAdapter(Context context){
		mContext=context;
		mData=new ArrayList<HotelOrderEntity>();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        if (sourceDateFormat == null) {
            sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        if (targetDateFormat == null) {
            targetDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        }
        // Fixing every formatter to GMT+08:00 makes parsing and formatting use one zone, so a
        // train time of 08:30:00 still shows as 08:30 on a device set to another zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        sourceDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        targetDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
	}

	public void setHotelOrderItemClickListener(HotelOrderItemClickListener listener){
		this.listener=listener;
	}

	/**
	 * A null list counts as empty, so setData(null, true) just clears the rows. With isFresh false
	 * the new orders are appended, for example 10 shown plus 5 new gives 15, and then
	 * notifyDataSetChanged redraws the list.
	 */
	public void setData(List<HotelOrderEntity> data,boolean isFresh){
		if(data==null){
			data=new ArrayList<HotelOrderEntity>();
		}
		// Clearing first makes a fresh load replace the old rows instead of being added after
		// them.
		if(isFresh){
			mData.clear();
		}
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list rather than a copy. Changes made through it are not drawn
	 * until notifyDataSetChanged is called.
	 */
	public List<HotelOrderEntity> getData(){
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int index) {
		return mData.get(index);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView1, ViewGroup parent) {
        View convertView = convertView1;
    	final HotelOrderEntity order=mData.get(index);
		switch (order.getOrderType()) {
			case ORDER_INTERNAL: {
                // getViewTypeCount is not overridden, so BaseAdapter reports one view type and
                // every row kind shares one recycle pool. A bus row can therefore come back here
                // as convertView, and this check stops the cast below from failing.
                if(!(convertView instanceof HotelOrderListItemView)){
                    convertView=null;
                }
				HotelOrderListItemView hotelView;
				if (convertView == null) {
					hotelView = new HotelOrderListItemView(mContext);
					convertView = hotelView;
					// The click listener is attached only when the view is created. It reads the
					// action id and the order from view tags that change on every bind, so a
					// reused view does not need a new listener.
					addListener(hotelView);
				} else {
					hotelView = (HotelOrderListItemView) convertView;
				}
				hotelView.setDataToView(order);
				break;
			}
			case ORDER_GLOBAL:{
                if(!(convertView instanceof GlobalHotelOrderListItemView)){
                    convertView=null;
                }
				GlobalHotelOrderListItemView globalView;
				if (convertView==null){
					globalView=new GlobalHotelOrderListItemView(mContext);
				}else {
					globalView=(GlobalHotelOrderListItemView)convertView;
				}
				globalView.setDataToView(order);
				convertView = globalView;
				break;
			}
            case ORDER_TRAIN: {// 火车票
                if(!(convertView instanceof TrainOrderListItemView)){
                    convertView=null;
                }
                TrainOrderListItemView trainView;
                if (convertView == null) {
                    trainView = new TrainOrderListItemView(mContext);
                } else {
                    trainView = (TrainOrderListItemView) convertView;
                }
                trainView.setDataToView(order);
                convertView = trainView;
                break;
			}
            case ORDER_BUS:{//汽车票
                if(!(convertView instanceof BusOrderListItemView)){
                    convertView=null;
                }
                BusOrderListItemView busView;
                if (convertView==null){
                    busView=new BusOrderListItemView(mContext);
                }else {
                    busView=(BusOrderListItemView)convertView;
                }
                busView.setDataToView(order);
                convertView=busView;
                break;
            }
			case ORDER_TICKET:{//景点门票
				TicketOrderListItemView ticketView;
				// This constructor takes no context argument because the view uses the adapter's
				// mContext.
				if (convertView==null||!(convertView instanceof TicketOrderListItemView)){
					ticketView=new TicketOrderListItemView();
				}else {
					ticketView=(TicketOrderListItemView)convertView;
				}
				ticketView.attachDataToView(order);
				convertView=ticketView;
				break;
			}
			case ORDER_SPECIAL_HOUSE: {
				RecentOrderSpecialHouseViewHolder viewHolder = null;
				// A recycled view of any other class is replaced before the cast on the next line,
				// so that cast cannot fail.
				if (convertView == null
						|| !(convertView instanceof RecentOrderSpecialHouseViewHolder)) {
					convertView = new RecentOrderSpecialHouseViewHolder(mContext);
				}
				viewHolder = (RecentOrderSpecialHouseViewHolder) convertView;
				viewHolder.setDataAttachToView(order.recentOrderShortRentRespOrderInfo);
				// The pay callback captures this position's order, so a reused view gets a fresh
				// listener for its new order on every bind.
				viewHolder.setBtnLayoutVisibility(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						listener.onClick_bt_special_house_pay(order);
					}
				}, true, "去支付");
				convertView = viewHolder;
				break;
			}
			case ORDER_FLIGHT: {
				RecentOrder4FlightTicket viewHolder = null;
				if (convertView == null
						|| !(convertView instanceof RecentOrder4FlightTicket)) {
					convertView = new RecentOrder4FlightTicket(mContext);
				}
				viewHolder = (RecentOrder4FlightTicket) convertView;
				// Binds the flight fields and also hands the row the whole entity through
				// setHotelOrderEntity.
				viewHolder.bindFlightData(order.recentFlightOrderInfo, true);
				viewHolder.setHotelOrderEntity(order);
				convertView = viewHolder;
				break;
			}
			// The blank view is never rebound later, because every case above rejects it by its
			// class.
			default:
				// Any order type not listed gets an empty view.
				convertView = new View(mContext);
				break;
		}
		return convertView;
	}
	
	public void setGlobalListen(GlobalListen globalListen){
		this.globalListen=globalListen;
	}

	/**
	 * Maps a Chinese status text to a background drawable by exact string match. Pending states
	 * such as "等待支付" give yellow, failed or unpaid states such as "支付失败" give red, and finished
	 * states such as "已出票" give green. Any other non-empty text gives gray, and empty or null
	 * gives 0, which removes the background when passed to setBackgroundResource.
	 */
	private int getBackgroundByDesc(String orderStateDes){
		int back=0;
		if(TextUtils.isEmpty(orderStateDes)){
			back=0;
		}else if("等待支付".equals(orderStateDes) || "等待担保".equals(orderStateDes) 
				|| "未出票".equals(orderStateDes) || "出票中".equals(orderStateDes) 
				|| "待支付".equals(orderStateDes) || "正在取消".equals(orderStateDes) 
				|| "等待确认".equals(orderStateDes) || "确认中".equals(orderStateDes)
				|| "等待核实入住".equals(orderStateDes)|| "等待授信房费".equals(orderStateDes)
				|| "等待预授房费".equals(orderStateDes)|| "授信房费失败".equals(orderStateDes)
				|| "预授房费失败".equals(orderStateDes)|| "扣款失败".equals(orderStateDes)
				|| "等待信用卡担保".equals(orderStateDes)){
			back=R.drawable.order_state_yellow_bg;
		}else if("未付款".equals(orderStateDes) || "未入住".equals(orderStateDes)
				|| "支付失败".equals(orderStateDes) || "担保失败".equals(orderStateDes)
				|| "酒店拒绝订单".equals(orderStateDes)){
			back=R.drawable.order_state_red_bg;
		}else if("已经确认".equals(orderStateDes) || "已经入住".equals(orderStateDes)
				|| "已经离店".equals(orderStateDes) || "已出票".equals(orderStateDes)
				|| "已经出票".equals(orderStateDes) || "出票成功".equals(orderStateDes)
				|| "费用已结算".equals(orderStateDes)){
			back=R.drawable.order_state_green_bg;
		}else{
			back=R.drawable.order_state_gray_bg;
		}
		return back;
	}
	/**
	 * Called by the international hotel "去支付" button, except when payTypeDesc is 3 or 4; those
	 * orders use startPaymentForBooking instead.
	 */
	public interface GlobalListen{
		void globalHotelOrderPay(HotelOrderEntity order);
	}
	
	/**
	 * 展示订单操作按钮
	 * @param view
	 * @param actionlist
	 * @param order
	 */
	private void showMayExeActions(HotelOrderListItemView view,NewOrderStatusActionsListEntity actionlist,HotelOrderEntity order){

		// The row may be recycled, so the tags, visibility and enabled state are reset first.
		// Without this, a stale action id or order from an earlier row could be acted on.
		view.orderAction.setTag(TAG_FLAG,-1);
		view.orderAction.setTag(TAG_ORDER,null);
		view.orderAction.setVisibility(View.INVISIBLE);
		view.orderAction.setEnabled(true);

		// Only the first action is shown. The caller calls this method only when the list is
		// non-empty, which keeps get(0) from throwing.
		List<NewOrderStatusActionEntity> actions=actionlist.getActions();
		if(actions!=null){

			view.orderAction.setTag(TAG_FLAG,actions.get(0).getActionId());
			view.orderAction.setTag(TAG_ORDER,order);

			view.orderAction.setText(actions.get(0).getActionName());
			view.orderAction.setVisibility(View.VISIBLE);

			// Orders on the old flow whose first action is 3 or 4 (pay or assure in
			// HotelOrderClickListener) get a disabled button, so those clicks never reach the
			// listener.
			if (!order.getIsNewFlow()&&((3==actions.get(0).getActionId()||4==actions.get(0).getActionId()))){
				view.orderAction.setEnabled(false);
			}

		}
	}

	
	/**
	 * Domestic hotel row. Its fields are public because showMayExeActions and addListener reach
	 * its orderAction directly.
	 */
	class HotelOrderListItemView extends LinearLayout{
		public TextView orderState,cutAmount, paySum, hotelName, roomType, productSource, checkinDate, checkinWeek,
				checkoutDate, checkoutWeek, orderTip, orderAction;
		public LinearLayout actionContainer;
		public View lastLine;
		public ImageView hotelIcon;

		public HotelOrderListItemView(Context context) {
			super(context);
			LayoutInflater inflater=LayoutInflater.from(context);
			inflater.inflate(R.layout.ordermanager_hotellist_login_item,this);
			initView();
		}

		/**
		 * Rebinds every field so that nothing from the previously shown order is left on a
		 * recycled row.
		 */
		public void setDataToView(HotelOrderEntity order){
			hotelName.setText(order.getHotelName());
			String orderStateDesc = order.getClientStatusDesc();
			// An empty status only hides the label. The text and background are still set, and for
			// empty text getBackgroundByDesc returns 0.
			if(StringUtils.isEmpty(orderStateDesc)){
				orderState.setVisibility(View.GONE);
			}else{
				orderState.setVisibility(View.VISIBLE);
			}
			orderState.setText(orderStateDesc);
			orderState.setBackgroundResource(getBackgroundByDesc(order.getClientStatusDesc()));
			// 判断是否显示动作提示
			if(order.getNewOrderStatus() != null && !StringUtils.isEmpty(order.getNewOrderStatus().getTip())){
				orderTip.setVisibility(View.VISIBLE);
				orderTip.setText(order.getNewOrderStatus().getTip());
			}else{
				orderTip.setVisibility(View.GONE);
			}
			if(! StringUtils.isEmpty(order.getOTAProductSourceName())){
				productSource.setVisibility(View.VISIBLE);
				productSource.setText(order.getOTAProductSourceName());
			}else{
				productSource.setVisibility(View.GONE);
			}
			
			// Stay dates are shown as MM-dd. The weekday comes from a Calendar parsed from the
			// same JSON date value.
			String arriveDate = MyElongUtils.formatJSONDate("MM-dd", order.getArriveDate());
			String leaveDate = MyElongUtils.formatJSONDate("MM-dd", order.getLeaveDate());
			checkinDate.setText("入: " + arriveDate);
			checkoutDate.setText("离: "  + leaveDate);
			checkinWeek.setText("("+CalendarUtils.getWeekOfDate
					(MyElongUtils.formatJSONDate2Calendar("yyyy-MM-dd", order.getArriveDate()).getTime())+")");
			checkoutWeek.setText("("+CalendarUtils.getWeekOfDate
					(MyElongUtils.formatJSONDate2Calendar("yyyy-MM-dd", order.getLeaveDate()).getTime())+")");

            // The price is built with append calls below, so it is cleared first to drop the
            // previous row's amount.
            paySum.setText("");
            double discountMoney = 0;
            String backAmount = "";
            // Builds the discount note, for example a discount of 20 and a rebate of 10 give "(已减
            // ¥20,返 ¥10)", with amounts as formatAmountStr renders them. The note is hidden when
            // neither amount is positive.
            if(order.getBackOrDiscount() != null){
                if(order.getBackOrDiscount().getDiscountMoney() > 0){
                    discountMoney = order.getBackOrDiscount().getDiscountMoney();
                    backAmount += "已减 ¥" + MyElongUtils.formatAmountStr(Double.valueOf(discountMoney));
                }
                if(order.getBackOrDiscount().getBackMoney() > 0){
                    if(!StringUtils.isEmpty(backAmount)){
                        backAmount += ",";
                    }
                    backAmount += "返 ¥" + MyElongUtils.formatAmountStr(Double.valueOf(order.getBackOrDiscount().getBackMoney()));
                }
            }
            if(!StringUtils.isEmpty(backAmount)){
                cutAmount.setVisibility(View.VISIBLE);
                cutAmount.setText("(" + backAmount + ")");
            } else {
                cutAmount.setVisibility(View.GONE);
            }

			// The amount shown is sumPrice minus the discount, for example 500 − 20 = 480; the
			// rebate is not subtracted. A null sumPrice shows 0. Any exception is printed and
			// leaves the price empty or partly built.
			double m_sumprice = 0.0;
			try {
				Double m_sumPriceObj = order.getSumPrice();
				if (m_sumPriceObj != null) {
					// Turning the Double into a string and parsing it back gives the same value.
					String m_str = "" + m_sumPriceObj; //先转化为string类型
					m_sumprice = Double.parseDouble(m_str);
					if(discountMoney > 0){
						m_sumprice -= discountMoney;
					}
				}
				String price = MyElongUtils.formatAmountStr(m_sumprice);
				String currency = order.getCurrency();
				// With no currency the default getPriceString overload is used; otherwise the
				// currency is passed along with the price.
				if(currency==null){
					paySum.append(MyElongUtils.getPriceString(mContext, price));
				}else{
					paySum.append(MyElongUtils.getPriceString(mContext, price,currency));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			NewOrderStatusActionsListEntity actionlist=order.getNewOrderStatus();

			// The action bar and its divider appear only when at least one action exists. This
			// guard is what allows showMayExeActions to read get(0).
			if(actionlist!=null&&actionlist.getActions()!=null&&actionlist.getActions().size()>0){
				showMayExeActions(this, actionlist, order);
				actionContainer.setVisibility(View.VISIBLE);
                lastLine.setVisibility(View.VISIBLE);
            }else{
				actionContainer.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
            }
            // Combined hotel-and-ticket orders get their own icon, and the ticket description,
            // when present, is added in parentheses after the room type.
            if(order.isHotelTicketOrder()){
                hotelIcon.setImageResource(R.drawable.hotel_ticket_icon);
                if(!StringUtils.isEmpty(order.getTicketDesc())){
                    roomType.setText(order.getRoomTypeName() + " (" + order.getTicketDesc() +")");
                }else{
                    roomType.setText(order.getRoomTypeName());
                }

            }else{
                hotelIcon.setImageResource(R.drawable.hotel_order_icon);
                roomType.setText(order.getRoomTypeName());
            }
		}

		/**
		 * Must run after the layout is inflated into this view, or every findViewById here returns
		 * null.
		 */
		private void initView(){
			orderState = (TextView) findViewById(R.id.tv_hotel_order_state);
			paySum = (TextView) findViewById(R.id.tv_hotel_order_price);
			cutAmount = (TextView) findViewById(R.id.tv_hotel_order_cut_amount);
			hotelName = (TextView) findViewById(R.id.tv_hotel_order_name);
			roomType = (TextView) findViewById(R.id.tv_hotel_order_type);
			productSource = (TextView) findViewById(R.id.tv_hotel_order_product_source);
			checkinDate = (TextView) findViewById(R.id.tv_hotel_order_checkin_date);
			checkinWeek = (TextView) findViewById(R.id.tv_hotel_order_checkin_week);
			checkoutDate = (TextView) findViewById(R.id.tv_hotel_order_checkout_date);
			checkoutWeek = (TextView) findViewById(R.id.tv_hotel_order_checkout_week);
			orderTip = (TextView) findViewById(R.id.tv_hotel_order_confirm_hint);
			orderAction = (TextView) findViewById(R.id.tv_hotel_order_action);
			actionContainer = (LinearLayout) findViewById(R.id.ll_hotel_order_action_container);
            lastLine = findViewById(R.id.v_last_line);
            hotelIcon = (ImageView) findViewById(R.id.iv_hotel_order_icon);
		}
	}

	/**
	 * International hotel row. Its pay button goes either to globalListen or to the booking
	 * payment screen, depending on payTypeDesc.
	 */
	class GlobalHotelOrderListItemView extends LinearLayout{
		private TextView globalOrderState,globalPaySum,globalCutAmount,globalHotelName,globalRoomType,
				globalCheckinDate,globalCheckinWeek,globalCheckoutDate,globalCheckoutWeek,globalOrderTip,globalOrderAction,
				bookingHintView;
		private RelativeLayout actionContainer;  // ll_global_hotel_order_action_container
		private ImageView bookingHintIcon;

		public GlobalHotelOrderListItemView(Context context) {
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.myelong_global_hotel_unpay, this);
			initView();
		}

		private void initView() {
			globalOrderState = (TextView) findViewById(R.id.tv_global_hotel_order_state);
			globalPaySum = (TextView) findViewById(R.id.tv_global_hotel_order_price);
			globalCutAmount = (TextView) findViewById(R.id.tv_global_hotel_order_cut_amount);
			globalHotelName = (TextView) findViewById(R.id.tv_global_hotel_order_name);
			globalRoomType = (TextView) findViewById(R.id.tv_global_hotel_order_type);
			globalCheckinDate = (TextView) findViewById(R.id.tv_global_hotel_order_checkin_date);
			globalCheckinWeek = (TextView) findViewById(R.id.tv_global_hotel_order_checkin_week);
			globalCheckoutDate = (TextView) findViewById(R.id.tv_global_hotel_order_checkout_date);
			globalCheckoutWeek = (TextView) findViewById(R.id.tv_global_hotel_order_checkout_week);
			globalOrderTip = (TextView) findViewById(R.id.tv_global_hotel_order_confirm_hint);
			globalOrderAction = (TextView) findViewById(R.id.tv_global_hotel_order_action);
			actionContainer = (RelativeLayout) findViewById(R.id.ll_global_hotel_order_action_container);
			bookingHintIcon = (ImageView) findViewById(R.id.iv_global_hotel_order_booking_hint_icon);
			bookingHintView = (TextView) findViewById(R.id.tv_global_hotel_order_booking_hint);
		}

		/**
		 * Sets status, name, dates and price first. payTypeDesc then overrides the status text and
		 * button, and a local-currency cash amount replaces the price line.
		 */
		public void setDataToView(final HotelOrderEntity order){
			globalOrderState.setText(order.getClientStatusDesc());
			globalOrderState.setBackgroundResource(getBackgroundByDesc(order.getClientStatusDesc()));

			String enName = "";
			// The name reads "CN(EN)". The Chinese part gets light black at 16dip and everything
			// after it, parentheses included, gets dark gray at 14dip. For a 4-char CN name and
			// 5-char EN name the total is 11 chars, so the spans cover 0–4 and 4–11.
			enName = order.getHotelNameCN() + "(" +order.getHotelNameEn()+ ")";
			SpannableString spanString = new SpannableString(enName);
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_light_black));
			spanString.setSpan(span, 0, order.getHotelNameCN().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			//设置字体大小,true表示前面的字体大小单位为dip，false表示前面的字体大小单位为像素px
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true);
			spanString.setSpan(ass, 0, order.getHotelNameCN().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan enSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_dark_gray));
			spanString.setSpan(enSpan, order.getHotelNameCN().length(), enName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			//设置字体大小,true表示前面的字体大小单位为dip，false表示前面的字体大小单位为像素px
			AbsoluteSizeSpan englishSpan = new AbsoluteSizeSpan(14,true);
			spanString.setSpan(englishSpan, order.getHotelNameCN().length(), enName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			globalHotelName.setText(spanString);
			globalRoomType.setText(order.getRoomTypeName());
			String leaveDate;
			String arriveDate;
			// Both dates go through MyElongUtils for the MM-dd text and through the GMT+08:00
			// simpleDateFormat for the weekday.
			Calendar leaveCa = MyElongUtils.parseDateString2Calendar(order.getCheckOut4IHotel());
			Calendar arriveCa = MyElongUtils.parseDateString2Calendar(order.getCheckIn4IHotel());

			// A parse failure is logged, and any date labels not yet set keep whatever text they
			// already had.
			try {
				leaveDate = (String) DateFormat.format("MM-dd", leaveCa);
				arriveDate = (String) DateFormat.format("MM-dd", arriveCa);
				globalCheckinDate.setText("入:" + arriveDate);
				globalCheckinWeek.setText("("+CalendarUtils.getWeekOfDate(simpleDateFormat.parse(order.getCheckIn4IHotel()))+")");
				globalCheckoutDate.setText("离:" + leaveDate);
				globalCheckoutWeek.setText("("+CalendarUtils.getWeekOfDate(simpleDateFormat.parse(order.getCheckOut4IHotel()))+")");
			} catch (Exception e) {
				LogWriter.logException(TAG, "", e);
			}
			
			// Payment 0 means pay at the front desk and 1 means pay online. The amount is then
			// appended after that label.
			if(order.getPayment() == 0){
				globalPaySum.setText("前台现付 ");
			} else if(1 == order.getPayment()){
				globalPaySum.setText("在线付 ");
			}
			globalPaySum.append("¥" + order.getPayAmount());
			
			if(!StringUtils.isEmpty(order.getActivityType())){
				globalCutAmount.setVisibility(View.VISIBLE);
				globalCutAmount.setText(order.getActivityType());
			} else {
				globalCutAmount.setVisibility(View.GONE);
			}
			
			if(order.getNewOrderStatus() != null && !StringUtils.isEmpty(order.getNewOrderStatus().getTip())){
				globalOrderTip.setVisibility(View.VISIBLE);
				globalOrderTip.setText(order.getNewOrderStatus().getTip());
			} else {
				globalOrderTip.setVisibility(View.GONE);
			}

			// The default action pays through globalListen. The block below replaces that listener
			// for payTypeDesc 3 and 4, because a view holds only one click listener.
			actionContainer.setVisibility(View.VISIBLE);
			globalOrderAction.setText("去支付");
			globalOrderAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					globalListen.globalHotelOrderPay(order);
				}
			});

			if(order.payTypeDesc == 3 || order.payTypeDesc == 4){
				globalOrderAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//booking支付
						startPaymentForBooking(order);
					}
				});
			}
			
			// payTypeDesc overrides the button label and the status text set at the top. Only
			// value 4 also forces a red background; for 1 to 3 the color still comes from
			// getClientStatusDesc, so text and color can disagree.
			if(order.payTypeDesc == 1){
				globalOrderAction.setText("去支付");
				globalOrderState.setText("等待支付");
			} else if(order.payTypeDesc == 2){
				globalOrderAction.setText("去支付");
				globalOrderState.setText("支付失败");
			} else if(order.payTypeDesc == 3){
				globalOrderAction.setText("去担保");
				globalOrderState.setText("等待担保");
			} else if(order.payTypeDesc == 4){
				globalOrderAction.setText("重新担保");
				globalOrderState.setText("确认失败");
				globalOrderState.setBackgroundResource(R.drawable.order_state_red_bg);
			}
			
			// Shows the order's error text with its icon, or hides both when there is none.
			if(!StringUtils.isEmpty(order.orderErrorDesc)){
				bookingHintIcon.setVisibility(View.VISIBLE);
				bookingHintView.setVisibility(View.VISIBLE);
				bookingHintView.setText(order.orderErrorDesc);
			} else {
				bookingHintIcon.setVisibility(View.GONE);
				bookingHintView.setVisibility(View.GONE);
			}
			
			//本地现付
			if (!StringUtils.isEmpty(order.cashForeignCurrency)) {
				// With a foreign cash currency the price line is rebuilt from scratch. For
				// currency "USD" and total "100" it reads "到店付款 USD100 (¥payAmount)", with the
				// foreign part in red.
				globalPaySum.setText("");
				globalPaySum.append("到店付款 ");
				
				String localPrice = order.cashForeignCurrency + order.cashForeignTotalPrice + " ";
				SpannableStringBuilder localPriceSpan = new SpannableStringBuilder(localPrice);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				localPriceSpan.setSpan(redSpan, 0, localPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				globalPaySum.append(localPriceSpan);
				globalPaySum.append("(¥" + order.getPayAmount() + ")");
			}
		}
	}

    /**
     * Train order row. The pay button is always shown and always sends the order to
     * onClick_bt_train_pay.
     */
    class TrainOrderListItemView extends LinearLayout{
		public TextView orderState, paySum, topHint, trainNumber,
        leaveStation, leaveDateTime, arriveStation, arriveDateTime, orderTip, orderAction;
		public LinearLayout actionContainer;
        public View topSeparator;

		public TrainOrderListItemView(Context context) {
			super(context);
			LayoutInflater inflater=LayoutInflater.from(context);
			inflater.inflate(R.layout.item_orders_by_type_train,this);
            initView();
		}

        private void initView() {
            topHint = (TextView) findViewById(R.id.tv_order_top_hint);
            topSeparator = findViewById(R.id.v_top_separator);
            orderState = (TextView) findViewById(R.id.tv_train_order_state);
            paySum = (TextView) findViewById(R.id.tv_train_order_price);
            trainNumber = (TextView) findViewById(R.id.tv_train_order_name);
            leaveStation = (TextView) findViewById(R.id.tv_train_order_start_place);
            leaveDateTime = (TextView) findViewById(R.id.tv_train_order_start_date);
            arriveStation = (TextView) findViewById(R.id.tv_train_order_arrive_place);
            arriveDateTime = (TextView) findViewById(R.id.tv_train_order_arrive_date);
            orderTip = (TextView) findViewById(R.id.tv_train_order_confirm_hint);
            orderAction = (TextView) findViewById(R.id.tv_train_order_action);
            actionContainer = (LinearLayout) findViewById(R.id.ll_order_action_container);
        }

        /**
         * Rebinds all train fields on each call, so a recycled row shows only this order.
         */
        public void setDataToView(final HotelOrderEntity order){
			orderState.setText(order.getClientStatusDesc());
			orderState.setBackgroundResource(getBackgroundByDesc(order.getClientStatusDesc()));
			paySum.setText("¥"+order.getPayAmount());
			trainNumber.setText(order.getTrainNumber());
			// A flag value of 1 appends a label after the train number.
			if(order.getElongOrderFlag() == 1){
				trainNumber.append(" 艺龙订单");
			}
			leaveStation.setText(order.getStartStationName());
			// Both times are parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MM月dd日 HH:mm". Both
			// labels are set only after both parses succeed, so one bad time leaves both labels
			// unchanged.
			try {
				String leaveDate = "" + targetDateFormat.format(sourceDateFormat.parse(order.getTrainStartTime()));
				String arriveDate = "" + targetDateFormat.format(sourceDateFormat.parse(order.getTrainStopTime()));
				leaveDateTime.setText(leaveDate);
				arriveDateTime.setText(arriveDate);
			} catch (Exception e) {
                LogWriter.logException(TAG, "", e);
			}
			arriveStation.setText(order.getEndStationName());

            // 判断是否显示动作提示
            if(order.getNewOrderStatus() != null && !StringUtils.isEmpty(order.getNewOrderStatus().getTip())){
                orderTip.setVisibility(View.VISIBLE);
                orderTip.setText(order.getNewOrderStatus().getTip());
            }else{
                orderTip.setVisibility(View.GONE);
            }

            // The pay listener is set on every bind because it captures this row's order.
            actionContainer.setVisibility(View.VISIBLE);
			orderAction.setText("去支付");
            orderAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick_bt_train_pay(order);
                }
            });
		}
	}

	/**
	 * Bus order row. Its pay button sends the order to onClick_bt_bus_pay.
	 */
	class BusOrderListItemView extends LinearLayout{

		public TextView orderState, paySum, topHint, busNumber,
				leaveCity, leaveStation, leaveDateTime, arriveCity, arriveStation, orderTip, orderAction;
		public LinearLayout actionContainer;
        public View topSeparator;

		public BusOrderListItemView(Context context) {
			super(context);
			LayoutInflater inflater=LayoutInflater.from(context);
			inflater.inflate(R.layout.item_orders_by_type_bus,this);
            initView();
		}

		private void initView() {
            topHint = (TextView) findViewById(R.id.tv_order_top_hint);
            topSeparator = findViewById(R.id.v_top_separator);
            orderState = (TextView) findViewById(R.id.tv_bus_order_state);
            paySum = (TextView) findViewById(R.id.tv_bus_order_price);
            busNumber = (TextView) findViewById(R.id.tv_bus_order_name);
            leaveCity = (TextView) findViewById(R.id.tv_bus_order_start_city);
            leaveStation = (TextView) findViewById(R.id.tv_bus_order_start_station);
            leaveDateTime = (TextView) findViewById(R.id.tv_bus_order_start_date);
            arriveCity = (TextView) findViewById(R.id.tv_bus_order_arrive_city);
            arriveStation = (TextView) findViewById(R.id.tv_bus_order_arrive_station);
            orderTip = (TextView) findViewById(R.id.tv_bus_order_confirm_hint);
            orderAction = (TextView) findViewById(R.id.tv_bus_order_action);
            actionContainer = (LinearLayout) findViewById(R.id.ll_order_action_container);
        }

        public void setDataToView(final HotelOrderEntity order){
            // Status and price are written only when non-empty. When they are empty, the labels
            // are left as they were.
            if(!StringUtils.isEmpty(order.getClientStatusDesc())){
                orderState.setText(order.getClientStatusDesc());
                orderState.setBackgroundResource(getBackgroundByDesc(order.getClientStatusDesc()));
            }
            if(!StringUtils.isEmpty(order.getPayAmount())){
                paySum.setText("¥"+order.getPayAmount());
            }

            busNumber.setText(order.getBusNumber());
            if(!StringUtils.isEmpty(order.getBusType())){
                busNumber.append(" " + order.getBusType());
            }

            leaveCity.setText(order.getBusStartCityName());
            leaveStation.setText(order.getBusStartStationName());
            // Only the departure time is shown. It goes through the same source and target formats
            // as the train times.
            try {
                String leaveDate = "" + targetDateFormat.format(sourceDateFormat.parse(order.getBusStartTime()));
                leaveDateTime.setText(leaveDate);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
            arriveCity.setText(order.getBusDestCityName());
            // The destination station label is hidden when there is no station name, and the city
            // is still shown.
            if(!StringUtils.isEmpty(order.getDestStationName())){
                arriveStation.setVisibility(View.VISIBLE);
                arriveStation.setText(order.getDestStationName());
            } else {
                arriveStation.setVisibility(View.GONE);
            }

			// 判断是否显示动作提示
            if(order.getNewOrderStatus() != null && !StringUtils.isEmpty(order.getNewOrderStatus().getTip())){
                orderTip.setVisibility(View.VISIBLE);
                orderTip.setText(order.getNewOrderStatus().getTip());
            }else{
                orderTip.setVisibility(View.GONE);
            }

            actionContainer.setVisibility(View.VISIBLE);
			orderAction.setText("去支付");
            orderAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick_bt_bus_pay(order);
                }
            });
		}
	}

	/**
	 * Gives each new domestic row its own tag-reading listener. This is called only from getView
	 * when the view is first created.
	 */
	private void addListener(HotelOrderListItemView view){
		view.orderAction.setOnClickListener(new HotelOrderClickListener());
	}

	/**
	 * Turns the first action's id stored on the button into a callback. 3 and 20–23, 25, 26 pay, 4
	 * assures, and anything else, including the reset value -1, does nothing.
	 */
	class HotelOrderClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The order tag is null after a reset in showMayExeActions, and such a click returns
			// at once.
			int flag=(Integer)v.getTag(TAG_FLAG);
			final HotelOrderEntity order=(HotelOrderEntity)v.getTag(TAG_ORDER);
            if(order == null) {
                return;
            }
            // Clicks are ignored while a BaseVolleyActivity host reports its window as locked.
            if((mContext instanceof BaseVolleyActivity) && ((BaseVolleyActivity)mContext).isWindowLocked()){
                return;
            }
			// 24 is not among the pay ids and falls through to the default case.
			switch(flag){
				case 3:
                    listener.onClick_bt_pay(order);
					break;
				case 4:
					listener.onClick_bt_assure(order);
					break;
				case 20:
				case 21:
				case 22:
				case 23:
				case 25:
				case 26:
				    listener.onClick_bt_pay(order);
				    break;
				default:
					break;
			}
		}
	}

	/**
	 * Each method is called by one row kind: pay and assure from domestic hotel rows, and the
	 * other four from special-house, train, bus and ticket rows. None of these calls checks for
	 * null, so the listener must be set first.
	 */
	public interface HotelOrderItemClickListener{
		/**
		 * 去支付
		 * @param order
		 */
		void onClick_bt_pay(HotelOrderEntity order);

        /**
         * 去支付-特价房
         * @param order
         */
        void onClick_bt_special_house_pay(HotelOrderEntity order);
		/**
		 * 去担保
		 * @param order
		 */
		void onClick_bt_assure(HotelOrderEntity order);

        /**
         * 去支付-火车票
         * @param order
         */
        void onClick_bt_train_pay(HotelOrderEntity order);

        /**
         * 去支付-汽车票
         * @param order
         */
        void onClick_bt_bus_pay(HotelOrderEntity order);

        /**
         * 去支付-门票
         * @param order
         */
        void onClick_bt_ticket_pay(HotelOrderEntity order);
	}
	
	/**
	 * Scenic ticket row. It has its own status color scheme and sends pay clicks to
	 * onClick_bt_ticket_pay.
	 */
	class TicketOrderListItemView extends LinearLayout{

		TextView orderStateTv,orderAmountTv,ticketNameTv,ticketDateTv,TicketNumTv,goToPayTv;

		/**
		 * Uses the adapter's mContext both as the view's context and for inflating the layout.
		 */
		public TicketOrderListItemView() {
			super(MyElongUnpaidOrderAdapter.this.mContext);
			LayoutInflater.from(mContext).inflate(R.layout.item_orders_by_type_ticket,this);
			initView();
		}
		
		private void initView() {
			orderStateTv = (TextView) findViewById(R.id.tv_ticket_order_state);
			orderAmountTv = (TextView) findViewById(R.id.tv_ticket_order_amount);
			ticketNameTv = (TextView) findViewById(R.id.tv_ticket_order_name);
			ticketDateTv = (TextView) findViewById(R.id.tv_ticket_order_date);
			TicketNumTv = (TextView) findViewById(R.id.tv_ticket_order_ticket_num);
			goToPayTv = (TextView) findViewById(R.id.tv_ticket_order_go_to_pay);
		}
		
		/**
		 * The pay listener is replaced on every bind so that it captures the current order.
		 */
		public void attachDataToView(final HotelOrderEntity order){
			orderStateTv.setText(order.getClientStatusDesc());
			orderStateTv.setBackgroundResource(getTicketOrderStateDescBackground(order.getClientStatusDesc()));
			// A null sumPrice is shown as 0 before formatting.
			orderAmountTv.setText("¥"+ MyElongUtils.formatAmountStr(Double.valueOf(order.getSumPrice() == null ? 0.0 : order.getSumPrice())));
			ticketNameTv.setText(order.sceneryName);
			ticketDateTv.setText(order.playDate);
			TicketNumTv.setText(order.getTicketNum()+"张");
			goToPayTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick_bt_ticket_pay(order);
				}
			});
		}
		
		/**
		 * Maps ticket status text to a background by exact match: waiting or paid states give
		 * orange-red, "退款中" gives blue, and booked or refunded states give green. Any other text
		 * gives gray, and empty or null gives 0.
		 */
		private int getTicketOrderStateDescBackground(String orderDesc){
			int background;
			if(TextUtils.isEmpty(orderDesc)){
				background = 0;
			}else if ("等待支付".equals(orderDesc) || "待支付".equals(orderDesc)
					|| "等待确认".equals(orderDesc) || "待确认".equals(orderDesc)
					|| "资源待确认".equals(orderDesc) || "支付成功".equals(orderDesc)) {
				background= R.drawable.order_status_orange_red_bg;
			} else if ("退款中".equals(orderDesc)) {
				background = R.drawable.order_status_blue_bg;
			} else if ("预订成功".equals(orderDesc) || "部分退款".equals(orderDesc)
					|| "全部退款".equals(orderDesc)) {
				background = R.drawable.order_status_green_bg;
			} else {
				background = R.drawable.order_status_gray_bg;
			}
			return background;
		}
	}
	
	/**
	 * 国际酒店
	 */
	protected void startPaymentForBooking(HotelOrderEntity order){
        // Resolves the payment plugin's intent through Mantis. If the plugin cannot be found, the
        // error is printed and no screen opens. Otherwise the intent is filled with order extras
        // and started with request code ACTIVITY_PAYMENT_BOOKING, through a cast of mContext to
        // Activity.
        Intent intent = null;
        try {
            intent = Mantis.getPluginMainIntent(mContext,
                    RouteConfig.GlobalHotelRestructPaymentBookingImpl.getPackageName(),
                    RouteConfig.GlobalHotelRestructPaymentBookingImpl.getAction());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Prefixing "" turns the order number into a String extra whatever its type.
        intent.putExtra("orderId", ""+order.getOrderNo());
        intent.putExtra("prodDescription", order.getHotelNameCN());
        //totalprice
        double totalPrice = order.getSumPrice();
        // "totalPrice" carries a double, while "totalprice" further down carries display text.
        // Intent extra keys are case-sensitive, so these are two separate extras.
        intent.putExtra("totalPrice", totalPrice);// 价格
        intent.putExtra("notifyUrl",order.getNotifyUrl());
        intent.putExtra("isCanback", true);
        // fastjson serializes the bookable card info to a JSON string for the payment screen.
        intent.putExtra("supportPayModeInfo", JSONObject.toJSON(order.bookableCreditCard).toString());
        intent.putExtra("descTitle", order.getHotelNameCN() + "(" + order.getHotelNameEn() + ")");
        intent.putExtra("descSubhead", order.getRoomTypeName() + "\t（"+order.getRoomCount()+"间）");
        
        // getCalendarByPattern throws IllegalArgumentException for a missing or malformed date.
        // Nothing here catches it, so it leaves this method.
        Calendar checkInDate = getCalendarByPattern(order.getCheckIn4IHotel(), "yyyy-MM-dd");
        Calendar checkOutDate = getCalendarByPattern(order.getCheckOut4IHotel(), "yyyy-MM-dd");
        // Calendar.MONTH counts from 0, which is why 1 is added; month index 2 and day 5 give
        // "3月5日".
        String checkinDate = "" + (checkInDate.get(Calendar.MONTH) + 1) + "月"
                + checkInDate.get(Calendar.DAY_OF_MONTH) + "日";
        String checkoutDate = "" + (checkOutDate.get(Calendar.MONTH) + 1) + "月"
                + checkOutDate.get(Calendar.DAY_OF_MONTH) + "日";
        String checkinoutInfo = mContext.getString(R.string.customer_state2, checkinDate,
                checkoutDate);
        // Adds the night count after the stay dates, and the two parts are joined with a tab.
        String nightInfo = " 共" + order.getNightsNum() + "晚";
        intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
        intent.putExtra("footInfo1", order.getCancelPolicyDesc());
        intent.putExtra("cancelpolicy", order.getCancelPolicyDesc());
        
        intent.putExtra("localtotalpricetitle", "订单金额");
        intent.putExtra("localtotalprice", order.cashForeignCurrency + order.cashForeignTotalPrice);
        // The RMB amount is shown in parentheses after the local-currency total that is put into
        // the extras just above.
        intent.putExtra("totalprice", "  (约¥"+order.getPayAmount()+")");
        intent.putExtra("confirmpaytext", "确认提交");
        ((Activity)mContext).startActivityForResult(intent, ACTIVITY_PAYMENT_BOOKING);
    }
	
    /**
     * Parses a date string strictly into a Calendar. Any failure, including null input, is
     * rethrown as IllegalArgumentException with the cause kept.
     */
    public static Calendar getCalendarByPattern(String dateTimeStr, String patternStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(patternStr, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year. No time zone is set here, so the device default zone is used,
            // not GMT+08:00.
            sdf.setLenient(false);
            Date d = sdf.parse(dateTimeStr);
            Calendar c = CalendarUtils.getCalendarInstance();
            // Keeps the Calendar strict as well, so a later field change outside its range fails
            // when the Calendar recomputes.
            c.setLenient(false);
            c.setTimeInMillis(d.getTime());
            return c;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}

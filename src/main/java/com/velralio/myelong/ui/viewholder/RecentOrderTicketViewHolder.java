/*
 * Shows one scenery ticket order in a list row and turns the order's status actions into up to
 * three buttons. Each bind first hides and untags all three buttons. Then, for each action whose
 * Position is 0, 1 or 2, it tags the matching button with the action id and the order and shows
 * it. A shared inner listener reads those tags on click and calls the RecentOrderClickListener set
 * through addListener. The constructor's Context is cast to BaseVolleyActivity on click, so the
 * row must be created with such an activity.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.OrderStatusAction;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * @Package: com.velralio.myelong.ui.viewholder
 * @Description: 门票
 */
public class RecentOrderTicketViewHolder extends LinearLayout {

	private TextView ticketNameTv;

	private TextView amountTv;
	
	private TextView statusTv;

	private TextView playDateTv;

	private TextView ticketNumTv;

	private FrameLayout buttonLayout;

	private TextView ticketBtn0;

	private TextView ticketBtn1;

	private TextView ticketBtn2;

	private TextView ditchTypeTv;

	/**
	 * Kept for the window-lock check in the click listener.
	 */
	private Context mContext;

	public RecentOrderTicketViewHolder(Context context) {
		super(context);
		mContext = context;
		LayoutInflater
				.from(context)
				.inflate(R.layout.layout_recent_order_ticket_item, this);
		initView();
	}

	/**
	 * Replaces the action-id listener on the first button with the given one, and a later bind
	 * does not restore it.
	 */
	public void setGo2PayAction(String actionName, OnClickListener listener){
		if(ticketBtn0 != null){
			ticketBtn0.setText(actionName);
			ticketBtn0.setVisibility(VISIBLE);
			ticketBtn0.setOnClickListener(listener);
		}
	}

	private void initView() {
		ditchTypeTv = (TextView) findViewById(R.id.recent_order_ditch_type);
		statusTv = (TextView) findViewById(R.id.recent_order_ticket_status);
		ticketNameTv = (TextView) findViewById(R.id.recent_order_ticket_name);
		amountTv = (TextView) findViewById(R.id.recent_order_ticket_amount);
		playDateTv = (TextView) findViewById(R.id.tv_recent_order_ticket_date);
		ticketNumTv = (TextView) findViewById(R.id.tv_recent_order_ticket_num);
		buttonLayout = (FrameLayout) findViewById(R.id.recent_order_ticket_button_layout);
		ticketBtn0 = (TextView) findViewById(R.id.recent_order_ticket_button_0);
		ticketBtn1 = (TextView) findViewById(R.id.recent_order_ticket_button_1);
		ticketBtn2 = (TextView) findViewById(R.id.recent_order_ticket_button_2);
		// Three instances of the same stateless listener; what each button does comes only from
		// its tags.
		ticketBtn0.setOnClickListener(new RecentOrderTicketClickListener());
		ticketBtn1.setOnClickListener(new RecentOrderTicketClickListener());
		ticketBtn2.setOnClickListener(new RecentOrderTicketClickListener());
	}

	public void setDataAttachToView(RecentSceneryTicketOrderInfo bean, int orderType) {
		if (null != bean) {
			setDataAttachToView(bean);
			MyElongRecentOrderAdapter.setOrderType(orderType, ditchTypeTv, bean.orderSource);
		}
	}

	/**
	 * Status, name, amount, date, count and buttons are set here; the ditch-type label is set only
	 * by the two-argument form.
	 */
	public void setDataAttachToView(RecentSceneryTicketOrderInfo bean) {
		if (null != bean) {
			statusTv.setText(bean.orderStatusDesc);
			statusTv.setTextColor(getResources().getColor(setStatusFontColor(bean.orderStatusDesc)));
			ticketNameTv.setText(bean.sceneryName);
			amountTv.setText("¥"
					+ MyElongUtils.formatAmountStr(Double
							.valueOf(bean.totalPrice)));
			playDateTv.setText(bean.playDate);
			ticketNumTv.setText(bean.ticketCounts + "张");
			// With no actions the strip is hidden and the button tags are left as they were;
			// hidden buttons take no clicks.
			if (null != bean.orderStatusActions && bean.orderStatusActions.size() >= 1) {
				// Clearing first stops a reused row from showing its previous order's buttons when
				// the new order has fewer actions.
				clearActionBtnStatus();
				buttonLayout.setVisibility(VISIBLE);
				// Example: actions at Position 0 and 2 show the first and third buttons, while the
				// second stays hidden with tag -1. An action at Position 3 is dropped. Two actions
				// at the same Position leave the later one on the button.
				for (OrderStatusAction action : bean.orderStatusActions) {
					switch (action.Position) {
						case 0:
							setTagToBtn(ticketBtn0, action, bean);
							break;
						case 1:
							setTagToBtn(ticketBtn1, action, bean);
							break;
						case 2:
							setTagToBtn(ticketBtn2, action, bean);
							break;
						default:
							break;
					}
				}
			} else {
				buttonLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Both tags are read back by RecentOrderTicketClickListener to choose the callback and its
	 * order argument.
	 */
	private void setTagToBtn(TextView btn, OrderStatusAction action,RecentSceneryTicketOrderInfo bean) {
		btn.setTag(R.id.tag_key_recent_action_id, action.ActionId);
		btn.setTag(R.id.tag_key_recent_order, bean);
		btn.setText(action.ActionName);

		btn.setVisibility(VISIBLE);
	}

	private void clearActionBtnStatus() {
		ticketBtn0.setVisibility(GONE);
		ticketBtn1.setVisibility(GONE);
		ticketBtn2.setVisibility(GONE);
		// -1 matches no case in onClick, and the null order tag makes onClick return before
		// dispatching.
		ticketBtn0.setTag(R.id.tag_key_recent_action_id, -1);
		ticketBtn1.setTag(R.id.tag_key_recent_action_id, -1);
		ticketBtn2.setTag(R.id.tag_key_recent_action_id, -1);

		ticketBtn0.setTag(R.id.tag_key_recent_order, null);
		ticketBtn1.setTag(R.id.tag_key_recent_order, null);
		ticketBtn2.setTag(R.id.tag_key_recent_order, null);
	}

	/**
	 * Returns a color resource id. The status strings differ from the other order rows, and
	 * unmatched, null or empty text stays black.
	 */
	private int setStatusFontColor(String key){
		int redId = R.color.common_black;// black
		if(!StringUtils.isEmpty(key)){
			key = key.trim();
			switch (key) {
			case "待支付":
			case "等待支付":
			case "待确认":
			case "等待确认":
			case "资源待确认":
			case "支付成功":
				redId = R.color.recent_order_status_orange;//orange
				break;
			case "预订成功":
			case "部分退款":
			case "全部退款":
				redId = R.color.recent_order_status_green;//green
				break;
			case "已取消":
			case "交易完成":
				redId = R.color.recent_order_status_gray;//gray
				break;
			case "退款中":
				redId = R.color.recent_order_status_blue;//blue
				break;
			default:
				break;
			}
		}
		return redId;
	}

	class RecentOrderTicketClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Clicks are ignored while the hosting activity reports its window locked.
			if(((BaseVolleyActivity) mContext).isWindowLocked()) return;
			// Unboxes the action-id tag, so a button must have been tagged by clearActionBtnStatus
			// or setTagToBtn before it is clicked.
			int actionId = (int) v.getTag(R.id.tag_key_recent_action_id);
			RecentSceneryTicketOrderInfo orderInfo = (RecentSceneryTicketOrderInfo) v.getTag(R.id.tag_key_recent_order);
			if(orderInfo != null){
				// Action id 0 goes to the pay callback and 1 to the go-to-spot callback; any other
				// id is ignored. listener must have been set through addListener first.
				switch (actionId) {
					case 0: //去支付
						listener.onClick_ticket_gotopay(orderInfo);
						break;
					case 1:
						listener.onClick_ticket_gotospot(orderInfo);
						break;
					default:
						break;
				}
			}
		}
		
	}

	/**
	 * Only one callback is held; a second addListener call replaces the first.
	 */
	private RecentOrderClickListener listener;
	public void addListener(RecentOrderClickListener listener){
		this.listener = listener;
	}
}

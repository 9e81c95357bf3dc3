/*
 * Builds a full-screen popup that shows one order as a swipeable row of cards: cash back and
 * rewards, check-in and check-out with a weather forecast, address, contact and, when the order
 * allows it, a review card. All cards are filled from the one order JSON object passed to the
 * constructor. The constructor runs initView, initData, initEvent and initPagerView in that order:
 * views are inflated and sized against the screen, filled from the JSON, wired to this class as
 * click listener, then handed to the pager. Data fetching and navigation go through
 * OrderAssistantCallBack: requestForecast asks the host for weather, and the host returns the
 * result through setForecastInfo. After the first layout pass, a posted message makes the handler
 * set every card header's height from the aspect ratio of a background image.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.interfaces.OrderAssistantCallBack;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 订单行程 订单助手弹窗
 * 
 */
@SuppressWarnings("deprecation")
public class OrderAssistantPopupWindow extends PopupWindow implements
		OnClickListener {
	/**
	 * Root view inflated in initView; it becomes the popup's content view.
	 */
	private RelativeLayout layout;
	private LinearLayout titleLayout;
	private ViewPager assistantViewPager;
	/**
	 * Gets one item per pager page in initPagerView, and its selection follows the current page.
	 */
	private TabView indicator;
	/**
	 * The five card pages. commentView is inflated and filled every time, but the pager shows it
	 * only when IsCanComment is true.
	 */
	private View cashView, inAndOutTimeView, addressView,
			contactView, commentView;
	private LinearLayout cashLayout, inAndOutLayout, addressLayout,
			contactLayout, commentLayout;
	/**
	 * Card headers whose heights are set by setImageLayoutHeight once the first layout pass is
	 * done.
	 */
	private RelativeLayout cashHeader, inAndOutHeader, addressHeader,
			contactHeader, commentHeader;
	
	// 订单详情json对象
	private JSONObject json;
	private TextView hotelNameText, roomType, orderAmout, backMoney;
	private View middle_position_tv;
	private TextView userExperienceTextView;

	private Activity mContext;
	private Resources mResources;
	private LinearLayout forecastLayout;
	private TextView arriveTime, leaveTime, districtTv, latestArriveTime,
			address;
	private ListView fcListview;
	private ForecastAdapter fcAdapter;
	private JSONArray forecastJsonArray;
	private String forecastJumpUrl;

	/**
	 * The only message code the handler handles: resize all card headers.
	 */
	private static final int MESSAGE_IMAGE_LAYOUT_HEIGHT_WHAT = 0x00;
	/**
	 * The pager gets a page margin of minus screenWidth / 9, so on a 1080 px wide screen adjacent
	 * pages are pulled 120 px closer together.
	 */
	private static final int VIEWPAGER_PAGE_MARGIN_DIVISOR = 9;
	/**
	 * Left and right margin for the title bar and each card body, e.g. 1080 / 12 = 90 px on each
	 * side.
	 */
	private static final int CARD_MARGIN_DIVISOR = 12;
	/**
	 * Pager height as a share of screen height, e.g. 1920 * 0.7 = 1344 px.
	 */
	private static final double CARD_HEIGHT_PERCENT = 0.7;

	/**
	 * Size of the cash-back header background, read once in initView and used as the aspect ratio
	 * for every header.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Header height worked out by the first setImageLayoutHeight call and reused by the others; 0
	 * means it has not been worked out yet.
	 */
	private int finalHeight = 0;

	/**
	 * Filled by getScreenWidthAndHeight at the start of initView; every size and margin set
	 * afterwards depends on these.
	 */
	private int screenHeight;
	private int screenWidth;

	/**
	 * 表示界面被点击的时刻
	 */
	protected long mLastOnClickTime = 0;
	/**
	 * Compared case-sensitively in getPriceString; CURRENCY_RMB is compared against the
	 * upper-cased currency.
	 */
	private static final String CURRENCY_HKD = "HKD";
	/**
	 * 日期格式样式
	 */
	private static final String DATE_PATTERN_ZHCN_SECOND = "MM月dd号";
	/**
	 * 香港币
	 */
	private static final String PRICESYMBOL_HKD = "HK$";
	/**
	 * 人民币
	 */
	private static final String CURRENCY_RMB = "RMB";

	/**
	 * Receives every user action and the forecast request. requestForecast returns early when it
	 * is null; onClick and HotelTelTextView call it directly.
	 */
	private OrderAssistantCallBack callBack;

	public OrderAssistantPopupWindow(Activity context, JSONObject orderInfo,
			OrderAssistantCallBack callBack, boolean isShowStatusBar) {
		// The popup fills the window, and everything is built here synchronously, so the content
		// view exists before the caller shows the popup.
		super();
		mContext = context;
		json = orderInfo;
		this.callBack = callBack;

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		init();
	}

	/**
	 * The order matters: initData and initEvent use view fields that only initView assigns, and
	 * initPagerView needs screenWidth and the finished card views.
	 */
	private void init() {
		// 创建View
		initView();
		initData();
		initEvent();
		initPagerView();
	}

	private void initView() {
		// Must run before the sizing calls below, which read screenHeight and screenWidth.
		getScreenWidthAndHeight();
		layout = (RelativeLayout) View.inflate(mContext,
				R.layout.myelong_order_assistant_tool_activity, null);
		titleLayout = (LinearLayout) layout
				.findViewById(R.id.assistant_title_layout);
		assistantViewPager = (ViewPager) layout
				.findViewById(R.id.myelong_order_assistant_vp);
		// Only the height is changed; the null arguments leave width and margins as the layout XML
		// sets them.
		setViewLayoutHeight(assistantViewPager, null,
				(int) (screenHeight * CARD_HEIGHT_PERCENT), null, null);
		indicator = (TabView) layout.findViewById(R.id.assistant_image_indicator);

		cashView = View.inflate(mContext,
				R.layout.myelong_order_assistant_viewpager_cash_back, null);
		inAndOutTimeView = View.inflate(mContext,
				R.layout.myelong_order_assistant_viewpager_in_out_time, null);
		addressView = View.inflate(mContext,
				R.layout.myelong_order_assistant_viewpager_address, null);
		contactView = View.inflate(mContext,
				R.layout.myelong_order_assistant_viewpager_contact, null);
		commentView = View.inflate(mContext,
				R.layout.myelong_order_assistant_viewpager_hotel_comment, null);

		cashLayout = (LinearLayout) cashView
				.findViewById(R.id.order_assistant_cash_out_layout);
		inAndOutLayout = (LinearLayout) inAndOutTimeView
				.findViewById(R.id.order_assistant_in_and_out_layout);
		addressLayout = (LinearLayout) addressView
				.findViewById(R.id.order_assistant_address_layout);

		contactLayout = (LinearLayout) contactView
				.findViewById(R.id.order_assistant_contact_layout);
		commentLayout = (LinearLayout) commentView
				.findViewById(R.id.order_assistant_comment_layout);

		cashHeader = (RelativeLayout) cashView
				.findViewById(R.id.order_assistant_cash_out_header);
		inAndOutHeader = (RelativeLayout) inAndOutTimeView
				.findViewById(R.id.order_assistant_int_and_out_time_header);
		addressHeader = (RelativeLayout) addressView
				.findViewById(R.id.order_assistant_address_header);
		contactHeader = (RelativeLayout) contactView
				.findViewById(R.id.order_assistant_contact_header);
		commentHeader = (RelativeLayout) commentView
				.findViewById(R.id.order_assistant_comment_header);

		hotelNameText = (TextView) cashView
				.findViewById(R.id.assistant_order_hotel_name);
		roomType = (TextView) cashView
				.findViewById(R.id.assistant_order_room_type);
		orderAmout = (TextView) cashView
				.findViewById(R.id.assistant_order_amout_tv);
		middle_position_tv = cashView.findViewById(R.id.middle_position_tv);
		backMoney = (TextView) cashView
				.findViewById(R.id.order_assistant_cash_back_money);
		userExperienceTextView = (TextView) cashView.findViewById(R.id.order_assistant_cash_userExperience);

		forecastLayout = (LinearLayout) inAndOutTimeView
				.findViewById(R.id.assistant_in_out_forecast_layout);
		arriveTime = (TextView) inAndOutTimeView
				.findViewById(R.id.assistant_in_time);
		leaveTime = (TextView) inAndOutTimeView
				.findViewById(R.id.assistant_out_time);
		latestArriveTime = (TextView) inAndOutTimeView
				.findViewById(R.id.assistant_latest_arrive_time);
		// listview
		fcListview = (ListView) inAndOutTimeView
				.findViewById(R.id.assistant_forecast);

		address = (TextView) addressView
				.findViewById(R.id.assistant_address_detail);

		districtTv = (TextView) addressView
				.findViewById(R.id.assistant_district);

		// 设置边距 分享/关闭
		setViewLayoutHeight(titleLayout, null, null, screenWidth
				/ CARD_MARGIN_DIVISOR, screenWidth / CARD_MARGIN_DIVISOR);

		// Every card body gets the same left and right margins as the title bar, so the cards line
		// up with it.
		setViewLayoutHeight(cashLayout, null, null, screenWidth
				/ CARD_MARGIN_DIVISOR, screenWidth / CARD_MARGIN_DIVISOR);
		setViewLayoutHeight(inAndOutLayout, null, null, screenWidth
				/ CARD_MARGIN_DIVISOR, screenWidth / CARD_MARGIN_DIVISOR);
		setViewLayoutHeight(addressLayout, null, null, screenWidth
				/ CARD_MARGIN_DIVISOR, screenWidth / CARD_MARGIN_DIVISOR);
		setViewLayoutHeight(contactLayout, null, null, screenWidth
				/ CARD_MARGIN_DIVISOR, screenWidth / CARD_MARGIN_DIVISOR);
		setViewLayoutHeight(commentLayout, null, null, screenWidth
				/ CARD_MARGIN_DIVISOR, screenWidth / CARD_MARGIN_DIVISOR);

		// The bitmap is decoded only to read its pixel size; it is recycled at once after the
		// runnable is posted.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.order_assistant_cash_back_bg);
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();

		// Posting defers the resize until after cashHeader has had a layout pass, since
		// getMeasuredWidth returns 0 before then. The handler then resizes all five headers in one
		// go.
		cashHeader.post(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(MESSAGE_IMAGE_LAYOUT_HEIGHT_WHAT);
			}
		});

		bitmap.recycle();

		// Sets the content view only after every child has been sized.
		setContentView(layout);
	}

	/**
	 * Changes only the non-null arguments, casting the layout params to the parent's type. The
	 * view must already have a LinearLayout, RelativeLayout or FrameLayout parent, or only
	 * requestLayout runs. Despite the name, it sets width and margins as well.
	 */
	private void setViewLayoutHeight(View view, Integer width, Integer height,
			Integer marginLeft, Integer marginRight) {
		if (view.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams param;
			param = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (height != null) {
				param.height = height;
			}
			if (width != null) {
				param.width = width;
			}

			if (marginLeft != null) {
				param.leftMargin = marginLeft;
			}

			if (marginRight != null) {
				param.rightMargin = marginRight;
			}
			view.setLayoutParams(param);
		} else if (view.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams param;
			param = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if (height != null) {
				param.height = height;
			}
			if (width != null) {
				param.width = width;
			}

			if (marginLeft != null) {
				param.leftMargin = marginLeft;
			}

			if (marginRight != null) {
				param.rightMargin = marginRight;
			}
			view.setLayoutParams(param);
		} else if (view.getParent() instanceof FrameLayout) {
			FrameLayout.LayoutParams param;
			param = (FrameLayout.LayoutParams) view.getLayoutParams();
			if (height != null) {
				param.height = height;
			}
			if (width != null) {
				param.width = width;
			}

			if (marginLeft != null) {
				param.leftMargin = marginLeft;
			}

			if (marginRight != null) {
				param.rightMargin = marginRight;
			}
			view.setLayoutParams(param);
		}

		view.requestLayout();
	}

	private void setImageLayoutHeight(ViewGroup view) {
		// The header's parent must be a LinearLayout, since the params are cast to that type.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		if (finalHeight == 0) {
			// Height = measured width * image height / image width, in integer math. For example,
			// a 900 px wide header and a 750x300 image give 900 * 300 / 750 = 360 px. Later
			// headers reuse 360 even if their own width differs, so all headers match.
			finalHeight = (view.getMeasuredWidth() * imageHeight) / imageWidth;
			param.height = (view.getMeasuredWidth() * imageHeight) / imageWidth;
		} else {
			param.height = finalHeight;
		}

		view.setLayoutParams(param);
	}

	private void initData() {
		hotelNameText.setText(json.getString("HotelName"));
		// The room-type line is hidden when the name is empty, so no blank line is left.
		if (!StringUtils.isEmpty(json.getString("RoomTypeName"))) {
			roomType.setText(json.getString("RoomTypeName"));
			roomType.setVisibility(View.VISIBLE);
		} else {
			roomType.setVisibility(View.GONE);
		}
		String currency = json.getString("Currency");
		double sumPrice = json.getDoubleValue("SumPrice");
		// The total price is shown as a whole number with the currency prefix from getPriceString.
		String showPrice = getPriceString(
				MyElongUtils.doubleToInt(sumPrice), currency);
		orderAmout.setText(showPrice);
		JSONObject backOrDiscount = json.getJSONObject("BackOrDiscount");
		BigDecimal orderBackMoney = BigDecimal.ZERO;
		// BackMoney stays zero when the BackOrDiscount object or its field is missing.
		if (backOrDiscount != null && backOrDiscount.getBigDecimal("BackMoney") != null) {
			orderBackMoney = backOrDiscount.getBigDecimal("BackMoney");
		}
		int point = json.getIntValue("memberScoreValue");
		BigDecimal userExperience = json.getBigDecimal("userExperience");
		int userExp = 0;
		// Experience counts only when positive, and intValue truncates, e.g. 12.8 becomes 12.
		if(userExperience != null && userExperience.compareTo(BigDecimal.ZERO) > 0){
			userExp = userExperience.intValue();
		}
		// Counts how many reward lines are visible, from 0 to 2, to choose the layout of the
		// reward block below.
		int isShow = 0;
		// Cash back wins over points, so backMoney shows only one of them. With BackMoney 20 and
		// 300 points it reads "返现+20" with the cash icon, and the points are not shown.
		if (orderBackMoney.compareTo(BigDecimal.ZERO) <= 0 && point <= 0) {
			backMoney.setVisibility(View.GONE);
		} else {
			isShow ++;
			backMoney.setVisibility(View.VISIBLE);
			if (orderBackMoney.compareTo(BigDecimal.ZERO) > 0) {
				// Index 2 splits the two-character label from "+amount": the label uses the first
				// colour, and the amount uses the red colour at 1.29x size.
				backMoney.setText(formatSpanString("返现+" + orderBackMoney.intValue(), 2, Color.parseColor("#555555"),
						Color.parseColor("#FF5555"), 1.29f));
				backMoney.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.order_assistant_cash_icon, 0, 0);
			} else {
				backMoney.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.order_assistant_point_icon, 0, 0);
				backMoney.setText(formatSpanString("里程+" + point, 2, Color.parseColor("#555555"),
						Color.parseColor("#FF5555"), 1.29f));
			}
		}
		if(userExp > 0){
			isShow ++;
			// Index 3 because this label has three characters before the plus sign.
			userExperienceTextView.setText(formatSpanString("经验值+" + userExp, 3,Color.parseColor("#555555"),
					Color.parseColor("#FF5555"), 1.29f));
			userExperienceTextView.setVisibility(View.VISIBLE);
		}else{
			userExperienceTextView.setVisibility(View.GONE);
		}
		// With 0 lines the block is INVISIBLE, so it keeps its space. With 1 line the spacer view
		// is removed. With 2 lines the spacer stays between them.
		if(isShow == 0){
			cashLayout.findViewById(R.id.order_assitant_back_layout).setVisibility(View.INVISIBLE);
		}else if(isShow == 1){
			middle_position_tv.setVisibility(View.GONE);
			cashLayout.findViewById(R.id.order_assitant_back_layout).setVisibility(View.VISIBLE);
		}else{
			middle_position_tv.setVisibility(View.VISIBLE);
			cashLayout.findViewById(R.id.order_assitant_back_layout).setVisibility(View.VISIBLE);
		}

		// Both dates use the MM月dd号 pattern, e.g. an arrival on 5 March reads "03月05号".
		String mCheckinDate = MyElongUtils.formatJSONDate(
				DATE_PATTERN_ZHCN_SECOND, json.getString("ArriveDate"));
		String mCheckoutDate = MyElongUtils.formatJSONDate(
				DATE_PATTERN_ZHCN_SECOND, json.getString("LeaveDate"));
		arriveTime.setText(mCheckinDate);
		leaveTime.setText(mCheckoutDate);

		String timeLate = json.getString("TimeLate");

		int payType = json.getIntValue("Payment");

		double vouchMoney = json.getDoubleValue("VouchMoney");
		// The latest arrival time is shown only when TimeLate is set, Payment is 0 and there is no
		// guarantee amount; otherwise the room-kept-all-day text is shown. The kk pattern gives
		// hours 1 to 24.
		if (!StringUtils.isEmpty(timeLate) && payType == 0 && vouchMoney <= 0) {
			String latestDesc = "最晚到店时间：" + MyElongUtils.formatJSONDate("kk:mm", timeLate);
			// The split index is the full-width colon, so the label is light grey and the colon
			// and time are darker, at normal size.
			latestArriveTime.setText(formatSpanString(latestDesc,
					latestDesc.indexOf("："), 0xff999999, 0xff555555, 1));
		} else {
			latestArriveTime.setText("房间全天保留");
		}

		String hotelAddress = json.getString("HotelAddress");
		String district = json.getString("downtownName");
		address.setText(hotelAddress);
		// The set-off button appears only when there is an address to start from.
		if (!StringUtils.isEmpty(hotelAddress)) {
			addressView.findViewById(R.id.assistant_address_set_off_btn).setVisibility(View.VISIBLE);
		} else {
			addressView.findViewById(R.id.assistant_address_set_off_btn).setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(district)) {
			districtTv.setText("所属商圈：" + district);
			districtTv.findViewById(R.id.assistant_district).setVisibility(View.VISIBLE);
		} else {
			districtTv.findViewById(R.id.assistant_district).setVisibility(View.GONE);
		}

		String hotelPhone = json.getString("HotelPhone");
		// The hotel call button is hidden when the phone is empty or contains "前台".
		if (!StringUtils.isEmpty(hotelPhone) && !hotelPhone.contains("前台")) {
			contactView.findViewById(R.id.order_assistant_contact_hotel_tel_btn)
					.setVisibility(View.VISIBLE);
		} else {
			contactView.findViewById(R.id.order_assistant_contact_hotel_tel_btn)
					.setVisibility(View.GONE);
		}

		// Runs last, once the arrival date and city can be read from json.
		requestForecast();
	}

	private SpannableStringBuilder formatSpanString(String sourceString,
			int index, int startColor, int endColor, float endSize) {
		// index must lie between 0 and sourceString.length(). For "里程+300" with index 2, "里程" gets
		// startColor, and "+300" gets endColor and endSize.
		SpannableStringBuilder ssbSpanStr = new SpannableStringBuilder(
				sourceString);
		ssbSpanStr.setSpan(new ForegroundColorSpan(startColor), 0, index,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbSpanStr.setSpan(new ForegroundColorSpan(endColor), index,
				sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbSpanStr.setSpan(new RelativeSizeSpan(endSize), index,
				sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssbSpanStr;
	}

	private void getScreenWidthAndHeight() {
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Display.getHeight and getWidth are deprecated, hence the class-level SuppressWarnings;
		// they return the display size in pixels.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	/**
	 * 获取价格符号
	 */
	public String getPriceString(int price, Object... args) {
		// "HKD" gives "HK$ 120". Any other currency whose upper case is not "RMB" gives e.g. "USD
		// 120". RMB, or no currency argument, falls through to the price_pattern string resource.
		if (args.length > 0) {
			String currency = (String) args[0];
			if (OrderAssistantPopupWindow.CURRENCY_HKD.equals(currency))
				return OrderAssistantPopupWindow.PRICESYMBOL_HKD + " " + price;
			else if (!OrderAssistantPopupWindow.CURRENCY_RMB
					.equals(currency.toUpperCase()))
				return currency + " " + price;
		}
		return String.format(
				mContext.getResources().getString(R.string.price_pattern),
				price);
	}

	/**
	 * Every button reports to onClick, including buttons initData may have hidden.
	 */
	private void initEvent() {
		layout.findViewById(R.id.myelong_assistant_close_iv)
				.setOnClickListener(this);
		layout.findViewById(R.id.myelong_assistant_share_iv)
				.setOnClickListener(this);
		cashView.findViewById(R.id.order_assistant_order_detail_btn)
				.setOnClickListener(this);
		addressView.findViewById(R.id.assistant_address_set_off_btn)
				.setOnClickListener(this);
		commentView.findViewById(R.id.assistant_comment_btn).setOnClickListener(this);
		inAndOutTimeView.findViewById(R.id.assistant_forecast_more).setOnClickListener(this);
		contactView.findViewById(R.id.order_assistant_contact_hotel_tel_btn).setOnClickListener(this);
		contactView.findViewById(R.id.order_assistant_contact_elong_tel_btn).setOnClickListener(this);
	}

	private void initPagerView() {
		// The page order is fixed: cash, in/out time, address, contact, then the review card only
		// when IsCanComment is true.
		ArrayList<View> viewPagerList = new ArrayList<View>();

		viewPagerList.add(cashView);
		viewPagerList.add(inAndOutTimeView);
		viewPagerList.add(addressView);
		viewPagerList.add(contactView);
		if (json.getBooleanValue("IsCanComment"))
			viewPagerList.add(commentView);

		indicator.fillViews(R.layout.myelong_order_assistant_indicator,
				viewPagerList.size());
		indicator.setSelection(0);

		// A limit equal to the page count keeps every page attached, so no card view is rebuilt
		// while swiping.
		assistantViewPager.setOffscreenPageLimit(viewPagerList.size());
		assistantViewPager.setPageMargin(-screenWidth
				/ VIEWPAGER_PAGE_MARGIN_DIVISOR);
		assistantViewPager.setAdapter(new OrderAssistantPagerAdapter(
				viewPagerList));
		assistantViewPager
				.setOnPageChangeListener(new OrderAssistantPageChangeListener());

	}

	/**
	 * Caches one forecast row's child views. reset hides them all before each bind, so a recycled
	 * row never keeps the visibility from its previous item.
	 */
	static class ViewHolder {
		public TextView forecast_date;
		public TextView forecast_tempDesc;
		public TextView forecast_conditionDesc;
		public CircleRectangleTextView forecast_pollutionLevel;

		public void reset() {
			forecast_date.setVisibility(View.GONE);
			forecast_tempDesc.setVisibility(View.GONE);
			forecast_conditionDesc.setVisibility(View.GONE);
			forecast_pollutionLevel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Feeds one list row per element of the forecastList array passed in by setForecastInfo.
	 */
	public class ForecastAdapter extends BaseAdapter {
		private Activity context;
		private JSONArray jsonArray;

		public ForecastAdapter(Activity context, JSONArray jsonArray) {
			this.context = context;
			this.jsonArray = jsonArray;
		}

		@Override
		public int getCount() {
			return jsonArray.size();
		}

		@Override
		public Object getItem(int position) {
			return jsonArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and tagged with its holder only when no view is offered for
			// reuse; otherwise the holder comes from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myelong_order_assistant_forecast_item, null);
				holder = new ViewHolder();
				bindViewHolder(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setViewData(holder, position);
			return convertView;
		}

		private void bindViewHolder(ViewHolder holder, View view) {
			holder.forecast_date = (TextView) view
					.findViewById(R.id.myelong_forecast_date);
			holder.forecast_tempDesc = (TextView) view
					.findViewById(R.id.myelong_forecast_tempDesc);
			holder.forecast_conditionDesc = (TextView) view
					.findViewById(R.id.myelong_forecast_condition);
			holder.forecast_pollutionLevel = (CircleRectangleTextView) view
					.findViewById(R.id.myelong_forecast_pollutionLevel);
		}

		private void setViewData(ViewHolder holder, int position) {
			holder.reset();
			JSONObject obj = (JSONObject) jsonArray.get(position);
			// A null element leaves the row in the all-hidden state set by reset.
			if (obj != null) {
				String date = obj.getString("date");
				String iconNum = obj.getString("iconNum");
				String tempDesc = obj.getString("tempDesc");
				String conditionDesc = obj.getString("conditionDesc");
				String pollutionLevel = obj.getString("pollutionLevel");
				String pollutionColor = obj.getString("pollutionColor");
				// 日期
				holder.forecast_date.setVisibility(View.VISIBLE);
				holder.forecast_date.setText(date);
				// 图标
				setForecastIcon(holder, iconNum);
				// 天气状况
				holder.forecast_conditionDesc.setVisibility(View.VISIBLE);
				holder.forecast_conditionDesc.setText(conditionDesc);
				// 温度
				holder.forecast_tempDesc.setVisibility(View.VISIBLE);
				holder.forecast_tempDesc.setText(tempDesc);
				// 污染程度指数
				if (!StringUtils.isEmpty(pollutionLevel)) {
					holder.forecast_pollutionLevel.setVisibility(View.VISIBLE);
					holder.forecast_pollutionLevel.setStrokeColor(Color
							.parseColor(pollutionColor));
					holder.forecast_pollutionLevel.setSolidColor(Color
							.parseColor(pollutionColor));
					holder.forecast_pollutionLevel.setText(pollutionLevel);
				} else {
					holder.forecast_pollutionLevel.setVisibility(View.GONE);
				}
			}

		}

		private void setForecastIcon(ViewHolder holder, String iconNum) {
			int resId = -1;
			// The Resources object is cached lazily in the outer class's mResources field and then
			// shared by every row.
			if (mResources == null) {
				mResources = context.getResources();
			}

			if (!StringUtils.isEmpty(iconNum)) {
				// The drawable is looked up by name, e.g. iconNum "3" gives "hotel_forecast3".
				resId = mResources.getIdentifier("hotel_forecast" + iconNum,
						"drawable", context.getPackageName());
				holder.forecast_conditionDesc.setCompoundDrawablesWithIntrinsicBounds(
						mResources.getDrawable(resId), null, null, null);
				holder.forecast_conditionDesc.setVisibility(View.VISIBLE);
			} else {
				// setViewData makes the condition text visible again right after this call
				// returns.
				holder.forecast_conditionDesc.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Called by the host with the forecast response to the request made in requestForecast.
	 * mContext is replaced only when it is null. A missing forecastList hides the whole forecast
	 * block, and the "more" button appears only when there is a jumpUrl.
	 */
	public void setForecastInfo(Activity context, JSONObject result) {
		if (mContext == null) {
			mContext = context;
		}

		forecastJsonArray = result.getJSONArray("forecastList");
		forecastJumpUrl = result.getString("jumpUrl");

		if (forecastJsonArray == null) {
			forecastLayout.setVisibility(View.GONE);
		} else {
			forecastLayout.setVisibility(View.VISIBLE);
			fcAdapter = new ForecastAdapter(context, forecastJsonArray);
			fcListview.setAdapter(fcAdapter);

			if (!StringUtils.isEmpty(forecastJumpUrl))
				inAndOutTimeView.findViewById(R.id.assistant_forecast_more).setVisibility(View.VISIBLE);
			else
				inAndOutTimeView.findViewById(R.id.assistant_forecast_more).setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for the forecast starting from the arrival date when that is still in the future,
	 * otherwise from today, both as yyyy-MM-dd. An arrival at midnight today is not after now, so
	 * today's date is sent. It does nothing without a callback, a parseable arrival date or a city
	 * name.
	 */
	public void requestForecast() {
		Calendar mCheckinDate = MyElongUtils
				.parseDateString2Calendar(json.getString("ArriveDate"));
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		String mCityName = json.getString("CityName");

		if (callBack == null || mCheckinDate == null
				|| StringUtils.isEmpty(mCityName)) {
			return;
		}

		callBack.onReqForecast(
				mCityName,
				mCheckinDate.after(Calendar.getInstance()) ? MyElongUtils
						.formatJSONDate("yyyy-MM-dd",
								json.getString("ArriveDate"))
						: formater.format(Calendar.getInstance().getTime()));
	}

	public class HotelTelTextView extends TextView {
		/**
		 * A bold, blue, 14sp phone number whose click passes its trimmed text to onCallElongTel.
		 */
		public HotelTelTextView(Context context, String tel) {
			super(context);
			setTextColor(Color.rgb(0, 153, 255));
			
			setText(tel);
			setTypeface(null, Typeface.BOLD);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.onCallElongTel(getText().toString().trim());
				}
			});
		}
	}

	/**
	 * Keeps the indicator in step with swipes; only page selection matters here.
	 */
	public class OrderAssistantPageChangeListener implements
			OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			indicator.setSelection(position);
		}
	}

	/**
	 * Serves a fixed list of views. instantiateItem returns the view itself as the page key, which
	 * is why isViewFromObject compares by identity.
	 */
	public class OrderAssistantPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;

		public OrderAssistantPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// Tapping a card selects that card's item in the indicator.
			views.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					indicator.setSelection(position);
				}
			});
			return views.get(position);
		}

	}

	/**
	 * 判断时间,是否快速点击 如果快速点击返回true
	 */
	public boolean isWindowLocked() {

		// Debounces clicks by 500 ms. With a click passed at 1000 ms, one at 1300 ms is locked and
		// leaves the stamp at 1000 ms, so a click at 1501 ms passes.
		long current = SystemClock.elapsedRealtime();
		if (current - mLastOnClickTime > 500) {
			mLastOnClickTime = current;
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// A single debounce covers every button in the popup.
		if (isWindowLocked()) {
			return;
		}

		switch (v.getId()) {
		case R.id.myelong_assistant_share_iv:
			// Shares the order JSON together with the amount text exactly as shown on the cash
			// card.
			callBack.onShareOrderDetail(json, orderAmout.getText().toString().trim());
			break;
		case R.id.myelong_assistant_close_iv:
			callBack.onClosePopupWindow();
			break;
		case R.id.assistant_address_set_off_btn:
			callBack.onSetOffRightNow(json.getString("HotelId"));
			break;
		case R.id.order_assistant_order_detail_btn:
			// 进入订单详情页
			callBack.onEnterOrderDetail(json.getString("OrderNo"));
			break;
		case R.id.order_assistant_contact_hotel_tel_btn:
			// 拨打酒店电话
			String hotelPhone = json.getString("HotelPhone");
			// Full-width commas become ASCII commas before the split. For example, two numbers
			// joined by "，" give two entries and go to onCallHotelTel for a choice, while a single
			// number is dialed directly.
			if (hotelPhone.contains("，")) {
				hotelPhone = hotelPhone.replaceAll("，", ",");
			}
			String[] phoneNumArray = hotelPhone.split(",");
			if (phoneNumArray.length > 1) {
				// 存在两个以上电话，先弹窗展示，再拨打
				callBack.onCallHotelTel(phoneNumArray);
			} else {
				MyElongUtils.callServerPhone(mContext, phoneNumArray[0]);
			}

			break;
		case R.id.order_assistant_contact_elong_tel_btn:
			// 进入在线客服
			try {
				// Builds the plugin intent for the online chat screen with the order number,
				// display price and source code. Any exception, such as an OrderNo that is not a
				// long, is caught and printed, and no screen opens.
				Intent intent = Mantis.getPluginMainIntent(mContext, 
						RouteConfig.OnlineChatingActivity.getPackageName(),
						RouteConfig.OnlineChatingActivity.getAction());
				intent.putExtra("initQuery", "\u9638\u6ad9\u8741");
				intent.putExtra("busLine", 1);
				String orderId = json.getString("OrderNo");
				Double payAmount =json.getDouble("ExchangedDisplayPrice");
				String currency = json.getString("Currency");
				String payAmountStr = MyElongUtils.getPriceString(mContext,
						MyElongUtils.formatAmountStr(payAmount.intValue()),
						currency);
				intent.putExtra("orderNo", Long.parseLong(orderId));
				intent.putExtra("orderPrice", payAmountStr);
				intent.putExtra("sourceCode", "1101");
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.assistant_comment_btn:
			// Packs the hotel and order fields the review screen needs; ClickStatus 1 and
			// businessType "H" are fixed values.
			CommentHotelInfo commentInfo = new CommentHotelInfo();
			commentInfo.HotelId = json.getString("HotelId");
			commentInfo.HotelName = json.getString("HotelName");
			commentInfo.OrderID = json.getString("OrderNo");
			commentInfo.ClickStatus = 1;
			commentInfo.roomTypeName = json.getString("RoomTypeName");
			commentInfo.businessType = "H";
			callBack.onCommentNow(commentInfo);
			break;
		case R.id.assistant_forecast_more:
			callBack.onMoreForecast(forecastJumpUrl);
			break;
		}

	}

	/**
	 * The field initializer runs before the constructor body, so this handler exists when initView
	 * posts its message. It is bound to the looper of the thread that builds the popup.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_IMAGE_LAYOUT_HEIGHT_WHAT:
				setImageLayoutHeight(cashHeader);
				setImageLayoutHeight(inAndOutHeader);
				setImageLayoutHeight(addressHeader);
				setImageLayoutHeight(contactHeader);
				setImageLayoutHeight(commentHeader);
				break;
			}
		}
	};
}

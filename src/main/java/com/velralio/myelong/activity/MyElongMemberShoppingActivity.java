/*
 * Runs a points-mall screen. On setup it sends three HTTP requests, for usable credits, the goods
 * list and banner adverts. Their string responses come back through onTaskPost, which parses them
 * as JSON and passes each to a handler chosen by the request's API value; the handlers fill the
 * credit label, two goods grids and a banner pager. A background thread sends message 0 every
 * VIEW_PAGER_DELAY ms to MyBannerHandler, which moves the pager forward on the main thread while
 * auto-play is on and no finger is down. onPageSelected keeps currentViewPagerItem and the
 * indicator dots in step, and onDestroy sets threadStop to end that loop.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MemberShoppingHotChangeAdapter;
import com.velralio.myelong.adapter.MemberShoppingPagerAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.GoodsInfoEntity;
import com.velralio.myelong.entity.PageResultEndity;
import com.velralio.myelong.entity.others.ClientAdvInfo;
import com.velralio.myelong.entity.request.GetUseableCreditsReq;
import com.velralio.myelong.ui.NoMoveEventGridView;
import com.velralio.myelong.ui.ObservableYScrollView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员商城
 */
public class MyElongMemberShoppingActivity extends BaseVolleyActivity<IResponse<?>> implements
	MemberShoppingHotChangeAdapter.onGridViewItemClick, View.OnTouchListener, ViewPager.OnPageChangeListener,
	MemberShoppingPagerAdapter.OnBannerClickListener {

    /**
     * 轮播图间隔时间
     */
    public static final int VIEW_PAGER_DELAY = 2000;

    @Bind(R.id.member_shopping_scroll_view)
    ObservableYScrollView memberShoppingSV;

    @Bind(R.id.vp_shopping)
    ViewPager shoppingVP;

    @Bind(R.id.fl_adv_viewpager)
    FrameLayout advViewpagerFL;

    @Bind(R.id.ll_indicator)
    LinearLayout indicatorLL;

    @Bind(R.id.rl_fine_goods)
    RelativeLayout fineGoodsRL;

    @Bind(R.id.rl_hot_change)
    RelativeLayout hotChangeRL;

    @Bind(R.id.tv_user_creditcount)
    TextView userCreditCountTV;

    @Bind(R.id.gv_hot_change)
    NoMoveEventGridView hotChangeGv;

    @Bind(R.id.gv_fine_recommend)
    NoMoveEventGridView fineRecommendGV;
    @Bind(R.id.tv_change_record)
    TextView changeRecordTV;
    @Bind(R.id.tv_points_details)
    TextView pointsDetailsTV;
    @Bind(R.id.tv_course_regular)
    TextView courseRegularTV;
    @Bind(R.id.tv_elong_red_package)
    TextView elongRedPackageTV;
    @Bind(R.id.tv_digital_products)
    TextView digitalProductsTV;
    @Bind(R.id.tv_fun)
    TextView funTV;
    @Bind(R.id.tv_clothing_bags)
    TextView clothingBagsTV;
    @Bind(R.id.tv_house_hold_items)
    TextView houseHoldItemsTV;

    /**
     * viewpager mAdapter
     */
    private MemberShoppingPagerAdapter mAdapter;

    /**
     * Banner entries from the first page of the advert response; a non-null value also tells
     * onPageSelected that the indicator dots exist.
     */
    private List<ClientAdvInfo> advInfoEntities;

    /**
     * One dot per banner, built in setBottomIndicator; onPageSelected maps the pager position onto
     * this array by modulo.
     */
    private ImageView[] mBottomImages;

    /** 当前是否被手指触摸 */
    private boolean isTouch;

    /**
     * 当前滚到到第几个item
     */
    private int currentViewPagerItem;

    /**
     * 是否自动轮播
     */
    private boolean isAutoPlay;

    /**
     * Loops until threadStop is set, sending one advance message per VIEW_PAGER_DELAY interval.
     */
    private Thread mBannerThread;

    /**
     * Created before any banner data arrives, because the banner thread posts to it as soon as it
     * starts.
     */
    private MyBannerHandler mHandler;

    /**
     * Written on the main thread in onDestroy and read by the banner thread's loop condition.
     */
    private boolean threadStop;

    /**
     * Page key passed to the show event and to every click event recorded on this screen.
     */
    private final String MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE = "integralMallPage";

    /**
     * Static, with only a weak reference to the activity, so pending messages do not hold the
     * screen in memory.
     */
    private static class MyBannerHandler extends Handler {

	private WeakReference<MyElongMemberShoppingActivity> mWeakReference;

	public MyBannerHandler(MyElongMemberShoppingActivity activity) {
	    mWeakReference = new WeakReference<MyElongMemberShoppingActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    // Only message 0, the banner tick, does anything; other codes are ignored.
	    switch (msg.what) {
	    case 0:
		final MyElongMemberShoppingActivity activity = mWeakReference.get();
		// Auto-play is turned off for fewer than two banners, and isTouch is true while the user
		// drags, so in both cases the tick is dropped without moving the page.
		if (activity.isAutoPlay && !activity.isTouch) {
		    // Pre-increment advances one page; onPageSelected then writes the same index back, so
		    // both paths keep the counter in step.
		    activity.shoppingVP.setCurrentItem(++activity.currentViewPagerItem);
		}
		break;
	    default:
		break;
	    }
	}
    }

    @Override
    protected void initContentView() {
	setContentView(R.layout.activity_member_shopping);
	setHeader("里程商城");
    }

    @Override
    protected void initViewByLocalData() {
	super.initViewByLocalData();
	// getBannerData later uses mAdapter, and the thread it starts uses mHandler, so both must be
	// set up below before the advert response is handled.
	requestUseableCredits();
	requestGetAllGoods();
	getAdvInfo();

	mHandler = new MyBannerHandler(this);
	mAdapter = new MemberShoppingPagerAdapter(this);
	shoppingVP.setAdapter(mAdapter);
	shoppingVP.setOnTouchListener(this);
	shoppingVP.setOnPageChangeListener(this);
	// Defaults to on; getBannerData turns it off if fewer than two banners arrive.
	isAutoPlay = true;
	MVTTools.recordShowEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE);
    }

    /**
     * Each bound text view opens a web page or screen and records a click event under its own tag.
     */
    @Override
    @OnClick({ R.id.tv_change_record, R.id.tv_points_details, R.id.tv_course_regular, R.id.tv_elong_red_package,
	    R.id.tv_digital_products, R.id.tv_fun, R.id.tv_clothing_bags, R.id.tv_house_hold_items })
    public void onClick(View v) {
	super.onClick(v);
	// Filled by the matching case below.
	String url = null;
	switch (v.getId()) {
	case R.id.tv_change_record:
	    // Mall links carry channel, app version, card number and session token as query
	    // parameters, so the web page can identify the user.
	    url = "https://m.mall.example/imall/order/list?clienttype=3&channel=" + Utils.getChannelID() + "&version="
		    + HttpHeader.getAppVersion() + "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken="
		    + User.getInstance().getSessionToken();
	    MyElongUtils.gotoWebViewMessage(this, url, "", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "exchangerecord");
	    break;
	case R.id.tv_points_details:
	    startActivity(new Intent(this, MyElongPointsDetailActivity.class));
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "accountdetail");
	    break;
	case R.id.tv_course_regular:
	    url = "https://m.mall.example/my/account/mileage/?isApp=1"
		    + "&clienttype=3&channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion()
		    + "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken();
	    MyElongUtils.gotoWebViewMessage(this, url, "里程规则", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "integralrule");
	    break;
	case R.id.tv_elong_red_package:
	    // The five category cases share one pattern and differ only in the type number, the title
	    // and the event tag.
	    try {
		// The title is URL-encoded twice with UTF-8, so the percent signs from the first pass
		// appear as %25 in the final query string.
		url = "https://m.mall.example/imall/goods/results?type=9&channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion()
			+ "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken() + "&title="
			+ URLEncoder.encode(URLEncoder.encode("商城红包", "utf-8"), "utf-8");
	    } catch (UnsupportedEncodingException e) {
		LogWriter.logException("PluginBaseActivity", "", e);
	    }
	    MyElongUtils.gotoWebViewMessage(this, url, "", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "category1");
	    break;
	case R.id.tv_digital_products:
	    try {
		url = "https://m.mall.example/imall/goods/results?type=10&channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion()
			+ "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken() + "&title="
			+ URLEncoder.encode(URLEncoder.encode("数码产品", "utf-8"), "utf-8");
	    } catch (UnsupportedEncodingException e) {
		LogWriter.logException("PluginBaseActivity", "", e);
	    }
	    MyElongUtils.gotoWebViewMessage(this, url, "", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "category2");
	    break;
	case R.id.tv_fun:
	    try {
		url = "https://m.mall.example/imall/goods/results?type=11&channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion()
			+ "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken() + "&title="
			+ URLEncoder.encode(URLEncoder.encode("吃喝玩乐", "utf-8"), "utf-8");
	    } catch (UnsupportedEncodingException e) {
		LogWriter.logException("PluginBaseActivity", "", e);
	    }
	    MyElongUtils.gotoWebViewMessage(this, url, "", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "category3");
	    break;
	case R.id.tv_clothing_bags:
	    try {
		url = "https://m.mall.example/imall/goods/results?type=12&channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion()
			+ "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken() + "&title="
			+ URLEncoder.encode(URLEncoder.encode("箱包服饰", "utf-8"), "utf-8");
	    } catch (UnsupportedEncodingException e) {
		LogWriter.logException("PluginBaseActivity", "", e);
	    }
	    MyElongUtils.gotoWebViewMessage(this, url, "", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "category4");
	    break;
	case R.id.tv_house_hold_items:
	    try {
		url = "https://m.mall.example/imall/goods/results?type=13&channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion()
			+ "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken() + "&title="
			+ URLEncoder.encode(URLEncoder.encode("家居用品", "utf-8"), "utf-8");
	    } catch (UnsupportedEncodingException e) {
		LogWriter.logException("PluginBaseActivity", "", e);
	    }
	    MyElongUtils.gotoWebViewMessage(this, url, "", true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "category5");
	    break;
	}
    }

    /**
     * 请求得到所有的兑换商品
     */
    private void requestGetAllGoods() {
	// Asks for page 1 with up to 29 rows; processAllGoods then splits these by goodsTop into the
	// hot and fine grids.
	JSONObject object = new JSONObject();
	object.put("type", 0);
	object.put("page", 1);
	object.put("rows", 29);
	// The member level sent here is the value cached on User; processUseablecredits overwrites it
	// when the credits response arrives.
	object.put("memberLevel", User.getInstance().getUserLever());
	RequestOption requestOption = new RequestOption();
	requestOption.setJsonParam(object);
	requestHttp(requestOption, MyElongAPI.getAllGoods, StringResponse.class, true);
    }

    public void getAdvInfo() {
	DisplayMetrics dm = getResources().getDisplayMetrics();
	int width = dm.widthPixels;
	int height = dm.heightPixels;
	RequestOption requestOption = new RequestOption();
	JSONObject requestObj = new JSONObject();
	// Sent as height*width in pixels; for example, a 1080x1920 portrait screen sends "1920*1080".
	requestObj.put("dimension", height + "*" + width);
	requestObj.put("pageType", "23");
	requestOption.setJsonParam(requestObj);
	requestHttp(requestOption, MyElongAPI.getAdvInfos, StringResponse.class, true);
    }

    /**
     * 请求得到用户的积分和等级
     */
    private void requestUseableCredits() {
	// Looks up the user's credit count by card number; the reply is handled in
	// processUseablecredits.
	GetUseableCreditsReq req = new GetUseableCreditsReq();
	req.cardNo = User.getInstance().getCardNo();
	requestHttp(req, MyElongAPI.useablecredits, StringResponse.class, true);
    }

    /**
     * Shared callback for all three requests; the API value stored in the request option decides
     * which handler parses the body.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
	super.onTaskPost(request, t);
	if (t != null) {
	    JSONObject obj = null;
	    String content = null;
	    try {
		content = ((StringResponse) t).getContent();
		// An empty body ends handling here, so that request updates nothing on screen.
		if (StringUtils.isEmpty(content)) {
		    return;
		}
		obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
	    } catch (Exception e) {
		LogWriter.logException("PluginBaseActivity", "", e);
		return;
	    }
	    // The API value given to requestHttp is read back from the request option and used as the
	    // switch key.
	    MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
	    // Handlers run only when checkNetworkResponse accepts the parsed object.
	    if (obj != null && checkNetworkResponse(obj)) {
		switch (myElongAPI) {
		case useablecredits:
		    processUseablecredits(obj);
		    break;
		case getAllGoods:
		    processAllGoods(obj);
		    break;
		case getAdvInfos:
		    getBannerData(obj);
		    break;

		default:
		    break;
		}
	    }
	}
    }

    /**
     * 得到广告区域的数据
     * 
     * @param result
     */
    private void getBannerData(JSONObject result) {
	// With an error flag set, the whole banner frame is hidden and the banner thread is never
	// started.
	if (result == null || result.getBoolean("IsError")) {
	    advViewpagerFL.setVisibility(View.GONE);
	} else {
	    // Only the first entry of the pages array is used for the banner list.
	    List<PageResultEndity> pageResultEndities = JSONObject.parseArray(result.getString("pages"), PageResultEndity.class);
	    if (pageResultEndities != null && pageResultEndities.size() > 0) {
		advInfoEntities = pageResultEndities.get(0).getInfos();
		if (advInfoEntities == null || advInfoEntities.size() == 0) {
		    advViewpagerFL.setVisibility(View.GONE);
		} else if (advInfoEntities != null && advInfoEntities.size() > 0) {
		    // A single banner still gets its adapter, its dot and the thread, but auto-play is
		    // turned off, so the handler never advances the page.
		    if (advInfoEntities.size() < 2) {
			isAutoPlay = false;
		    }
		    mAdapter.setData(advInfoEntities, this);
		    setBottomIndicator(advInfoEntities);
		}
	    }
	}
    }

    /**
     * 加载所有商品
     * 
     * @param result
     */
    private void processAllGoods(JSONObject result) {
	// On an error flag neither grid is changed.
	if (result == null || result.getBoolean("IsError")) {
	    return;
	} else {
	    List<GoodsInfoEntity> goodsInfoList = JSONObject.parseArray(result.getString("pageData"), GoodsInfoEntity.class);
	    if (goodsInfoList != null && goodsInfoList.size() > 0) {
		List<GoodsInfoEntity> fineGoodsList = new ArrayList<GoodsInfoEntity>();
		List<GoodsInfoEntity> hotGoodsList = new ArrayList<GoodsInfoEntity>();
		GoodsInfoEntity entity = null;
		for (int i = 0; i < goodsInfoList.size(); i++) {
		    entity = goodsInfoList.get(i);
		    // Sorted by goodsTop: 20 or less goes to the hot list until it has 6 items, and 21 to
		    // 99 goes to the fine list until it has 9. For example, goodsTop 15 is hot, 50 is
		    // fine, and 120 is in neither grid.
		    if (entity.getGoodsTop() <= 20 && hotGoodsList.size() < 6) {
			hotGoodsList.add(entity);
		    }
		    if (entity.getGoodsTop() > 20 && entity.getGoodsTop() <= 99 && fineGoodsList.size() < 9) {
			fineGoodsList.add(entity);
		    }
		}
		// An empty group hides its whole section, but an adapter is still set on its grid below.
		if (hotGoodsList.size() == 0) {
		    hotChangeRL.setVisibility(View.GONE);
		}
		if (fineGoodsList.size() == 0) {
		    fineGoodsRL.setVisibility(View.GONE);
		}
		// One adapter class serves both grids; the "FINE" or "HOT" tag passed to setData tells
		// their items apart, and this activity receives the clicks through showItem.
		MemberShoppingHotChangeAdapter fineGoodsAdapter = new MemberShoppingHotChangeAdapter(this);
		fineGoodsAdapter.setData(fineGoodsList, "FINE");
		fineGoodsAdapter.setGridViewClickListener(this);
		fineRecommendGV.setAdapter(fineGoodsAdapter);

		MemberShoppingHotChangeAdapter hotGoodsAdapter = new MemberShoppingHotChangeAdapter(this);
		hotGoodsAdapter.setData(hotGoodsList, "HOT");
		hotGoodsAdapter.setGridViewClickListener(this);
		hotChangeGv.setAdapter(hotGoodsAdapter);
	    }
	}
    }

    /**
     * 加载积分和等级
     * 
     * @param obj
     */
    private void processUseablecredits(JSONObject obj) {
	try {
	    // The credit count is read as a string so it can be shown as-is before being stored as a
	    // number.
	    String m_userCount = obj.getString("CreditCount");
	    if (!StringUtils.isEmpty(m_userCount)) {
		userCreditCountTV.setText(m_userCount);
		// A value that is not an integer throws here, and the catch below logs it; the label is
		// already set by then, but User's count and level are not updated.
		int m_usercount = Integer.parseInt(m_userCount);
		User.getInstance().setCreditCount(m_usercount);
		// getIntValue gives 0 when the UserLever field is missing.
		int userLevel = obj.getIntValue("UserLever");
		User.getInstance().setUserLever(userLevel);
	    }

	} catch (Exception e) {
	    LogWriter.logException("PluginBaseActivity", "", e);
	}
    }

    /**
     * 查看商品详情
     */
    @Override
    public void showItem(GoodsInfoEntity goodsInfo, String cspot) {

	if (!TextUtils.isEmpty(goodsInfo.getGoodsId() + "")) {
	    // The detail page is looked up by goods ID, with the same channel, version and user
	    // credentials as the other mall links.
	    String url = "https://m.mall.example/imall/goods/detail?goodsId=" + goodsInfo.getGoodsId() + "&channel=" + Utils.getChannelID()
		    + "&version=" + HttpHeader.getAppVersion() + "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken="
		    + User.getInstance().getSessionToken();
	    MyElongUtils.gotoWebViewMessage(this, url, null, true);
	    // The event tag comes from the adapter, so the two grids can record their clicks apart.
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, cspot);
	}
    }

    /**
     * 设置viewpager的底部指示点
     */
    private void setBottomIndicator(List<ClientAdvInfo> list) {
	// One dot per banner, with the first dot selected to match the starting page.
	mBottomImages = new ImageView[list.size()];
	for (int i = 0; i < mBottomImages.length; i++) {
	    ImageView imageView = new ImageView(this);
	    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
	    // 5-pixel margins on the left and right space the dots apart.
	    mParams.setMargins(5, 0, 5, 0);
	    imageView.setLayoutParams(mParams);
	    if (i == 0) {
		imageView.setImageResource(R.drawable.shape_member_shopping_indicator_select);
	    } else {
		imageView.setImageResource(R.drawable.shape_member_shopping_indicator_no_select);
	    }
	    mBottomImages[i] = imageView;
	    indicatorLL.addView(imageView);
	}
	// 从中间位置开始，使轮播可以向两侧滑动
	int mid = 5000;
	// Starting at position 5000 leaves room to swipe in both directions; for example, with 3
	// banners the modulo in onPageSelected maps 5000 to dot 2 and 5001 to dot 0.
	shoppingVP.setCurrentItem(mid);
	currentViewPagerItem = mid;
	// The thread sends a tick at once and then one every VIEW_PAGER_DELAY ms; the handler moves
	// the page on the main thread, since the view must not be touched from this thread.
	mBannerThread = new Thread() {

	    @Override
	    public void run() {
		super.run();
		// threadStop is checked once per interval, so the loop ends within about one delay after
		// onDestroy.
		while (!threadStop) {
		    try {
			mHandler.sendEmptyMessage(0);
			sleep(VIEW_PAGER_DELAY);
		    } catch (InterruptedException e) {
			e.printStackTrace();
		    }
		}
	    }

	};
	mBannerThread.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
	// Keeping the counter equal to the selected page means a manual swipe and the next auto tick
	// move on from the same place.
	currentViewPagerItem = index;
	if (advInfoEntities != null) {
	    // The advert list's null check guards the dot array, which is only built after banner data
	    // arrives; the pager position modulo the dot count picks which dot to highlight.
	    int selectIndex = index % mBottomImages.length;
	    for (int i = 0; i < mBottomImages.length; i++) {
		if (i == selectIndex) {
		    mBottomImages[i].setImageResource(R.drawable.shape_member_shopping_indicator_select);
		} else {
		    mBottomImages[i].setImageResource(R.drawable.shape_member_shopping_indicator_no_select);
		}
	    }
	}
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
	// Touch state is tracked only so MyBannerHandler can skip ticks while the user's finger is on
	// the pager.
	int action = event.getAction();
	switch (action) {
	case MotionEvent.ACTION_DOWN:
	case MotionEvent.ACTION_MOVE:
	    isTouch = true;
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    isTouch = false;
	    break;
	}
	// Returning false leaves the event unconsumed, so the ViewPager still handles the swipe
	// itself.
	return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBannerClick(String jumpUrl) {
	if (!TextUtils.isEmpty(jumpUrl)) {
	    // Uses "&" if the link already has a query and "?" otherwise; for example, "a?x=1" becomes
	    // "a?x=1&channel=…" while "a" becomes "a?channel=…".
	    String url = jumpUrl + (jumpUrl.contains("?") ? "&" : "?") + "channel=" + Utils.getChannelID() + "&version=" + HttpHeader.getAppVersion();
	    String mallPrefix = "https://m.mall.example/";
	    // A case-insensitive prefix check; only links to the mall host get the card number and
	    // session token, and other links get just the channel and version.
	    if (jumpUrl.regionMatches(true, 0, mallPrefix, 0, mallPrefix.length())) {
		url = url + "&cardno=" + User.getInstance().getCardNo() + "&sessiontoken=" + User.getInstance().getSessionToken();
	    }
	    MyElongUtils.gotoWebViewMessage(this, url, null, true);
	    MVTTools.recordClickEvent(MVT_OR_COUNTLY_INTEGRAL_MALL_PAGE, "banner");
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Lets the banner thread's loop end; the thread is not interrupted, so it finishes its current
	// sleep first.
	threadStop = true;
    }

}

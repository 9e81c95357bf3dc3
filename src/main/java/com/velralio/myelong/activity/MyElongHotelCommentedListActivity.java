/*
 * Shows the user's reviews in two tabs, hotel and iHotel, each backed by a fragment that is
 * created on first use and then shown or hidden inside one shared container. Startup sets the
 * layout, wires the tab clicks, picks the starting tab from the "businessType" extra, asks the
 * server for an iHotel message count that drives a red mark, and then displays the chosen tab.
 * currIndex is the shared state: getIntentParams and onClick write it, while setCurrentItem and
 * changeSelectedTabStyle read it. Network replies arrive later in onTaskPost, which routes each
 * one by the API enum stored on its request.
 */
package com.velralio.myelong.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.fragment.commented.MyElongCommentedHotelFragment;
import com.velralio.myelong.fragment.commented.MyelongCommentedIHotelFragment;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 我的点评列表页面(酒店和iHotel)
 */
public class MyElongHotelCommentedListActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Page key passed to both the show event and every tab click event.
     */
    private final String MVT_PAGE_NAME = "myCommentPage";

    private View hotelCommentedTab, ihotelCommentedTab;
    private TextView hotelCommentedTv, ihotelCommentedTv;
    private View hotelCommentedLine, ihotelCommentedLine;
    private View ihotelRedMarkView;
    /**
     * Selected tab, where 0 is hotel and 1 is iHotel; the switches handle only these two values.
     */
    private int currIndex = 0;
    private FragmentManager fragmentManager;
    private MyElongCommentedHotelFragment hotelFragment;
    private MyelongCommentedIHotelFragment iHotelFragment;
    private DisplayImageOptions optionsForPortrait;
    private Drawable defaultPortraitIcon;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_hotel_commented_list);
        setHeader("我的点评");
        // initView must run first because initEvent and initData both use the views it finds, and
        // initData ends by styling the tabs.
        initView();
        initEvent();
        initData();
        MVTTools.recordShowEvent(MVT_PAGE_NAME);
    }

    private void initView() {
        ihotelRedMarkView = findViewById(R.id.tv_red_mark);
        hotelCommentedTab = findViewById(R.id.ll_tab_one);
        hotelCommentedTv = (TextView) findViewById(R.id.tv_tab_one);
        hotelCommentedLine = findViewById(R.id.v_tab_one);
        ihotelCommentedTab = findViewById(R.id.ll_tab_two);
        ihotelCommentedTv = (TextView) findViewById(R.id.tv_tab_two);
        ihotelCommentedLine = findViewById(R.id.v_tab_two);
    }

    private void initEvent() {
        hotelCommentedTab.setOnClickListener(this);
        ihotelCommentedTab.setOnClickListener(this);
    }

    private void initData() {
        getIntentParams();
        fragmentManager = getFragmentManager();
        // After the activity is recreated, the manager may still hold fragments added under these
        // tags; picking them up here keeps setCurrentItem from adding a second copy.
        hotelFragment = (MyElongCommentedHotelFragment) fragmentManager.findFragmentByTag("hotel");
        iHotelFragment = (MyelongCommentedIHotelFragment) fragmentManager.findFragmentByTag("ihotel");

        optionsForPortrait = initImageLoaderOptions();
        String nickName = User.getInstance().getNickName();
        if (nickName == null)
            nickName = "";
        // Names longer than 7 characters keep their first 6 plus "...", so a 10-character name
        // becomes 9 characters; a 7-character name stays as it is.
        if (nickName.length() > 7) {
            nickName = nickName.subSequence(0, 6) + "...";
        }
        // The count reply arrives asynchronously through onTaskPost, so the tab below is shown
        // without waiting for it.
        requestIHotelMessageCount();
        setCurrentItem();
    }

    @Override
    public void onClick(final View view) {
        // A locked window swallows the click before the base class sees it.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_tab_one:// 酒店
                // Tapping the tab that is already selected does nothing, so no transaction runs
                // and no click event is recorded.
                if (currIndex != 0) {
                    currIndex = 0;
                    setCurrentItem();
                }
                break;
            case R.id.ll_tab_two:// iHotel
                if (currIndex != 1) {
                    currIndex = 1;
                    setCurrentItem();
                }
                break;
        }
    }

    private DisplayImageOptions initImageLoaderOptions() {
        // The same drawable stands in for both an empty image URI and a failed load; loaded images
        // are also cached on disk.
        defaultPortraitIcon = getResources().getDrawable(R.drawable.male_icon);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(defaultPortraitIcon).showImageOnFail(defaultPortraitIcon).build();
        return options;
    }

    private void setCurrentItem() {
        changeSelectedTabStyle();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first means only the one shown below stays visible.
        hideFragments(transaction);
        switch (currIndex) {
            case 0:
                // The fragment is created and added on the first visit only; later visits just
                // show the instance already held.
                if (hotelFragment == null) {
                    hotelFragment = new MyElongCommentedHotelFragment();
                    transaction.add(R.id.fl_fragment_container, hotelFragment, "hotel");
                }
                transaction.show(hotelFragment);
                // This runs on every switch, including the initial display, so opening the page
                // also records a tab event.
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "hotel");
                break;
            case 1:
                if (iHotelFragment == null) {
                    iHotelFragment = new MyelongCommentedIHotelFragment();
                    transaction.add(R.id.fl_fragment_container, iHotelFragment, "ihotel");
                }
                transaction.show(iHotelFragment);
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "globalhotel");
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (hotelFragment != null) {
                transaction.hide(hotelFragment);
            }
            if (iHotelFragment != null) {
                transaction.hide(iHotelFragment);
            }
        }
    }

    /**
     * 顶部Tab状态
     */
    private void changeSelectedTabStyle() {
        switch (currIndex) {
            case 0:
                hotelCommentedTv.setSelected(true);
                hotelCommentedLine.setSelected(true);
                ihotelCommentedTv.setSelected(false);
                ihotelCommentedLine.setSelected(false);
                break;
            case 1:
                hotelCommentedTv.setSelected(false);
                hotelCommentedLine.setSelected(false);
                ihotelCommentedTv.setSelected(true);
                ihotelCommentedLine.setSelected(true);
                // Opening the iHotel tab clears the red mark, and switching back to hotel does not
                // restore it; only a count reply can show it again.
                ihotelRedMarkView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取ihotel消息列表新标记
     */
    private void requestIHotelMessageCount() {
        JSONObject params = new JSONObject();
        // Concatenating with "" sends the card number as a string whatever type getCardNo returns.
        params.put("cardNo", "" + User.getInstance().getCardNo());
        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.getCommentIHotelMessageCount, StringResponse.class, false);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject obj = null;
        try {
            // The request asked for a StringResponse, so the cast holds; content that is not valid
            // JSON is dropped without any UI change.
            obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            return;
        }

        // The request option carries the MyElongAPI value the request was sent with, which selects
        // the handler below.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (obj == null) {
            return;
        }

        switch (myElongAPI) {
            case getCommentIHotelMessageCount:
                processIHotelMsgCountResponse(obj);
                break;
        }
    }

    /***
     * 消息响应
     *
     * @param result
     */
    private void processIHotelMsgCountResponse(JSONObject result) {
        if (result == null)
            return;
        // When the reply flags an error, the red mark keeps its current state.
        if (result.getBoolean("IsError")) {
            return;
        }

        // fastjson's getIntValue yields 0 for a missing "count", and negative values are clamped
        // to 0, so 3 shows the mark while 0 or -1 hides it.
        int msgCount = result.getIntValue("count");
        if (msgCount < 0)
            msgCount = 0;
        if (msgCount > 0) {
            ihotelRedMarkView.setVisibility(View.VISIBLE);
        } else {
            ihotelRedMarkView.setVisibility(View.GONE);
        }
    }

    public void getIntentParams() {
        String businessType = getIntent().getStringExtra("businessType");
        // An absent, empty or unrecognised extra leaves currIndex at its default of 0; values are
        // trimmed, so " ihotel " still selects tab 1.
        if (!StringUtils.isEmpty(businessType)) {
            if ("hotel".equals(businessType.trim())) {
                currIndex = 0;
            } else if ("ihotel".equals(businessType.trim())) {
                currIndex = 1;
            } else if ("spot".equals(businessType.trim())) {
                // This page has no spot tab, so spot opens the hotel tab as the default does.
                currIndex = 0;
            }
        }
    }
}

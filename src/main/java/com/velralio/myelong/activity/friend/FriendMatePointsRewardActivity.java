/*
 * Lets the user give mileage points to the author of a post. On startup the card number and post
 * id are read from the intent, and when both are present three reads go out: the top-three reward
 * rank, the gift choices and the user's balance. Every response comes back through onTaskPost,
 * which parses the JSON and dispatches on the API value stored with the request. The gift list
 * fills a single-choice grid, and the reward button checks the chosen gift's worth against the
 * balance before posting a reward. A successful reward re-requests the rank and the balance.
 */
package com.velralio.myelong.activity.friend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.RewardGiftConfig;
import com.velralio.myelong.entity.RewardRecord;
import com.velralio.myelong.entity.request.GetBalanceCountReq;
import com.velralio.myelong.entity.response.GetPostRewardRankResp;
import com.velralio.myelong.entity.response.GetRewardGiftConfigResp;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.NoMoveEventGridView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each request here asks for a StringResponse, so the cast in onTaskPost holds for every response
 * these calls produce.
 */
public class FriendMatePointsRewardActivity extends BaseVolleyActivity < IResponse<? >> {
    //头像list的数量
    private final int REWARD_RANK_SHOW_NUM = 3;
    @Bind(R.id.tv_reward_total_points)
    TextView receivedPointsTv;
    @Bind(R.id.gv_reward_point_type)
    NoMoveEventGridView rewardTypeGridView;
    @Bind(R.id.tv_my_total_left_points)
    TextView leftToalPointsTv;
    @Bind(R.id.tv_reward_btn)
    TextView rewardBtn;
    @Bind(R.id.civ_reward_person_3)
    CircleImageView rewardPerson3;
    @Bind(R.id.civ_reward_person_2)
    CircleImageView rewardPerson2;
    @Bind(R.id.civ_reward_person_1)
    CircleImageView rewardPerson1;
    private DisplayImageOptions giftTypeOptions;
    /**
     * Filled by the gift config response; grid positions index straight into it, and it stays null
     * until that response arrives.
     */
    private List<RewardGiftConfig> rewardGiftList;
    private String postId;
    /**
     * Stays 0 until the balance response arrives, so an earlier reward attempt on any gift worth
     * more than zero gets the low-balance toast.
     */
    private long myPoints;
    private String rewardedCardNo; //被打赏人CardNo
    private DisplayImageOptions portraitOptions;
    /**
     * True only after a rank response with at least one record; it gates opening the full rank
     * screen.
     */
    private boolean isHasRewardPoints = false;

    @Override protected void initContentView() {
        setContentView(R.layout.activity_points_reward);
    }

    /**
     * The grid's choice mode is set before any request goes out, so the grid already tracks a
     * checked item when the gift adapter arrives.
     */
    @Override protected void initViewByLocalData() {
        super.initViewByLocalData();
        initView();
        initData();
    }

    private void initView() {
        rewardTypeGridView.setChoiceMode(NoMoveEventGridView.CHOICE_MODE_SINGLE);
    }

    private void initData() {
        Intent data = getIntent();
        if (data != null) {
            rewardedCardNo = data.getStringExtra("rewardedCardNo");
            postId = data.getStringExtra("rewardedPostId");
        }
        // With either extra missing or empty, no request is sent. The reward button then does
        // nothing, because handleReward returns while rewardGiftList is null.
        if (StringUtils.isEmpty(rewardedCardNo) || StringUtils.isEmpty(postId)) {
            return;
        }
        // The three requests do not depend on each other; their responses may arrive in any order
        // and each is handled on its own.
        requestGetPostRewardRank();
        requestGetRewardGiftConfig();
        requestGetMyLeftPoints();
    }

    @Override @OnClick({ R.id.view_outer_layout, R.id.tv_reward_btn, R.id.ll_reward_rank_layout }) public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, and no action is taken while the window is locked.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.view_outer_layout:
                back();
                break;
            case R.id.tv_reward_btn:
                // Prefixing "" turns the card number into text (or "null"), so it is compared as a
                // string with the extra. Example: card number 123 and extra "123" give the
                // self-reward toast.
                if (("" + User.getInstance().getCardNo()).equals(rewardedCardNo)) {
                    DialogUtils.showToast(this, "您不能打赏自己的帖子", false);
                } else {
                    handleReward();
                }
                break;
            case R.id.ll_reward_rank_layout:
                if (isHasRewardPoints) {
                    gotoPostRewardRankActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求获取打赏排行榜
     */
    private void requestGetPostRewardRank() {
        RequestOption requestOption = new RequestOption();
        JSONObject json = new JSONObject();
        json.put("postNo", postId);
        // Asks for three records, one per avatar view.
        json.put("topRank", REWARD_RANK_SHOW_NUM);
        requestOption.setJsonParam(json);

        requestHttp(requestOption, MyElongAPI.getPostRewardRank, StringResponse.class, false);
    }

    //请求获取打赏点数配置
    private void requestGetRewardGiftConfig() {
        RequestOption option = new RequestOption();
        requestHttp(option, MyElongAPI.getRewardGiftConfig, StringResponse.class, false);
    }


    //请求获取我的剩余里程
    private void requestGetMyLeftPoints() {
        GetBalanceCountReq req = new GetBalanceCountReq();
        req.cardNo = User.getInstance().getCardNo();
        req.businessTypeList = null;
        // balanceType and type are fixed codes sent unchanged with every balance request.
        req.balanceType = 112101;
        req.type = 1;
        req.phoneNo = User.getInstance().getPhoneNo();
        req.email = User.getInstance().getEmail();
        requestHttp(req, MyElongAPI.getBalanceCount, StringResponse.class, false);
    }

    /**
     * 请求打赏点数
     */
    private void requestRewardPoint(long points) {
        // Only the reward request checks connectivity first; the read requests are sent without
        // this check.
        if (!NetUtils.isNetworkReady(this)) {
            DialogUtils.showToast(this, getResources().getString(R.string.network_disconnect), false);
        } else {
            try {
                RequestOption requestOption = new RequestOption();
                JSONObject json = new JSONObject();
                json.put("postNo", postId);
                json.put("fromCardNo", User.getInstance().getCardNo());
                // A non-numeric extra such as "abc" makes parseLong throw. The exception is
                // logged, no request is sent and the user sees no message.
                json.put("toCardNo", Long.parseLong(rewardedCardNo));
                json.put("amount", points);
                requestOption.setJsonParam(json);
                requestHttp(requestOption, MyElongAPI.rewardPoint, StringResponse.class, true);
            } catch (NumberFormatException e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }


    private void gotoPostRewardRankActivity() {
        Intent toRewardRank = new Intent(this, PointsRewardRankActivity.class);
        toRewardRank.putExtra("rewardedPostId", postId);
        startActivity(toRewardRank);
    }

    private void handleReward() {
        // With nothing checked this is negative, so the method returns silently; the size check
        // guards against a position outside the current gift list.
        int position = rewardTypeGridView.getCheckedItemPosition();
        if (rewardGiftList == null || position < 0 || position >= rewardGiftList.size()) {
            return;
        }
        RewardGiftConfig config = rewardGiftList.get(position);
        // Example: a balance of 50 and a gift worth 100 gives the low-balance toast; a balance of
        // 100 and the same gift sends the reward of 100.
        if (myPoints < config.giftWorthAmount) {
            DialogUtils.showToast(this, "您的里程余额不足", false);
        } else {
            requestRewardPoint(config.giftWorthAmount);
        }
    }

    /**
     * super runs first, and a null response is ignored. Content that fails to parse is logged and
     * dropped before any dispatch.
     */
    @Override public void onTaskPost(ElongRequest request, IResponse<?> iResponse) {
        super.onTaskPost(request, iResponse);
        if (iResponse != null) {
            StringResponse realResponse = (StringResponse) iResponse;
            JSONObject result;
            try {
                result = (JSONObject) JSONObject.parse(realResponse.getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The API value stored on the request option picks which handler gets the parsed JSON.
            MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
            if (result != null) {
                switch (husky) {
                    case getBalanceCount:
                        processMyPointsResponse(result);
                        break;
                    case getPostRewardRank:
                        processGetPostRewardRankResponse(result);
                        break;
                    case getRewardGiftConfig:
                        // Only the gift config and reward responses pass through
                        // checkNetworkResponse; the balance and rank handlers read their own error
                        // flags.
                        if (checkNetworkResponse(result)) {
                            processGetRewardGiftConfigResponse(result);
                        }
                        break;
                    case rewardPoint:
                        if (checkNetworkResponse(result)) {
                            processRewardPointResponse(result);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void processMyPointsResponse(JSONObject result) {
        if (!result.getBooleanValue("IsError")) {
            // creditCount is read as an int and widened into the long balance.
            myPoints = result.getIntValue("creditCount");
            leftToalPointsTv.setText(String.format(getResources().getString(R.string.my_total_left_points), myPoints));
        }
    }

    private void processGetPostRewardRankResponse(JSONObject resultJson) {
        try {
            // The JSON is re-serialized and parsed into the typed response; a failure in parsing
            // or in the view updates below is caught and logged.
            GetPostRewardRankResp result = JSONObject.parseObject(resultJson.toJSONString(), GetPostRewardRankResp.class);
            if (result == null || result.isIsError()) {
                return;
            }

            List<RewardRecord> rewardRankList = result.rewardRankList;
            // An empty or missing list hides the avatar row, clears the rank flag and shows the
            // no-points text; this also applies when a refresh returns an empty list.
            if (rewardRankList == null || rewardRankList.isEmpty()) {
                findViewById(R.id.rl_reward_rank_person_layout).setVisibility(View.GONE);
                isHasRewardPoints = false;
                receivedPointsTv.setText(getResources().getString(R.string.total_reward_no_points));
            } else {
                findViewById(R.id.rl_reward_rank_person_layout).setVisibility(View.VISIBLE);
                isHasRewardPoints = true;
                String receivePointsTip = getResources().getString(R.string.total_reward_points);
                // result.points fills the format string for the total points the post has
                // received.
                receivedPointsTv.setText(String.format(receivePointsTip, result.points));
                handleRewardPersonShowing(rewardRankList);
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }


    private void handleRewardPersonShowing(List<RewardRecord> rewardRankList) {
        //显示头像
        portraitOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.male_icon))
                .showImageOnFail(getResources().getDrawable(R.drawable.male_icon))
                .build();
        // Each avatar is shown only if its index exists in the list. Example: two records show
        // person 1 and person 2 and hide person 3. A missing or failed picture falls back to
        // male_icon.
        int listSize = rewardRankList.size();
        if (listSize > 0) {
            ImageLoader.getInstance().displayImage(rewardRankList.get(0).rewarderPic, rewardPerson1, portraitOptions);
            rewardPerson1.setVisibility(View.VISIBLE);
        } else {
            rewardPerson1.setVisibility(View.GONE);
        }
        if (listSize > 1) {
            ImageLoader.getInstance().displayImage(rewardRankList.get(1).rewarderPic, rewardPerson2, portraitOptions);
            rewardPerson2.setVisibility(View.VISIBLE);
        } else {
            rewardPerson2.setVisibility(View.GONE);
        }
        if (listSize > 2) {
            ImageLoader.getInstance().displayImage(rewardRankList.get(2).rewarderPic, rewardPerson3, portraitOptions);
            rewardPerson3.setVisibility(View.VISIBLE);
        } else {
            rewardPerson3.setVisibility(View.GONE);
        }

    }

    private void processGetRewardGiftConfigResponse(JSONObject resultJson) {
        try {
            GetRewardGiftConfigResp result = JSONObject
                    .parseObject(resultJson.toJSONString(), GetRewardGiftConfigResp.class);
            if (result != null) {
                // rewardGiftConfigs may be null or empty, in which case createGiftAdapter returns
                // without setting an adapter.
                rewardGiftList = result.rewardGiftConfigs;
                createGiftAdapter();
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    private void createGiftAdapter() {
        // One empty map per gift only gives SimpleAdapter its item count. getView ignores the maps
        // and reads rewardGiftList by position, which is why the layout id 0 and the null key and
        // id arrays are never used.
        ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<>();
        if (rewardGiftList == null || rewardGiftList.isEmpty()) {
            return; // 礼物列表没数据
        }
        if (giftTypeOptions == null) {
            giftTypeOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .showImageForEmptyUri(getResources().getDrawable(R.drawable.point_type_icon))
                    .showImageOnFail(getResources().getDrawable(R.drawable.point_type_icon))
                    .build();
        }
        for (int i = 0; i < rewardGiftList.size(); i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMaps.add(hashMap);
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(this, hashMaps, 0, null, null) {
            @Override public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call; convertView is not reused.
                View layout = LayoutInflater.from(FriendMatePointsRewardActivity.this)
                        .inflate(R.layout.layout_reward_points_type_item, null);
                RewardGiftConfig rewardGiftConfig = rewardGiftList.get(position);
                TextView giftName = (TextView) layout.findViewById(R.id.tv_gift_type_name);
                giftName.setText(rewardGiftConfig.giftName);
                ImageView giftIcon = (ImageView) layout.findViewById(R.id.iv_gift_icon);
                ImageLoader.getInstance()
                        .displayImage(rewardGiftConfig.giftPicUrl, giftIcon, giftTypeOptions);
                TextView worthTextView = (TextView) layout.findViewById(R.id.tv_gift_worth_amount);
                // The worth is followed by the unit suffix; for example, 100 shows as "100里程".
                worthTextView.setText(rewardGiftConfig.giftWorthAmount + "里程");
                return layout;
            }
        };

        rewardTypeGridView.setAdapter(simpleAdapter);
        // Checking any gift enables the reward button, and nothing in this screen disables it
        // again.
        rewardTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                rewardBtn.setEnabled(true);
            }
        });
    }

    private void processRewardPointResponse(JSONObject resultJson) {
        // Reached only after checkNetworkResponse passes; the response body itself is not read.
        DialogUtils.showToast(this, "打赏成功", false);
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The gift list is not requested again, so the grid and its checked item stay as they are
        // while the rank and balance refresh.
        requestGetPostRewardRank();
        requestGetMyLeftPoints();
    }
}

/*
 * Member center detail screen. It first requests the member's statistics and fills a header view
 * with the background image, cycle dates, amount, order count and task progress rows from the
 * reply. It then pages through the member's expense detail list, starting from the date that reply
 * supplies. Both replies arrive in onTaskPost and are routed by the API enum stored on the
 * request, so getExpDetail is only sent after getStatisticsExp has been handled. init builds the
 * header widgets before any request goes out, and pageIndex, expDetailInfoDataList and the adapter
 * are shared between the load-more listener and showMoneyList.
 */
package com.velralio.myelong.activity.membercenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.membercenter.adapter.MemberCenterDetailListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.ExpDetailInfoData;
import com.velralio.myelong.entity.UpTaskData;
import com.velralio.myelong.entity.request.MemberCenterDetailListRequest;
import com.velralio.myelong.entity.response.MemberCenterDetailListResp;
import com.velralio.myelong.entity.response.MemberCenterDetailResp;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MemberCenterDetailActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Holds the activity itself so the anonymous click listeners can start activities with it.
     */
    private Context context = this;

    @Bind(R.id.member_center_detail_super_list_view)
    SuperListView listView;

    @Bind(R.id.member_center_detail_ll)
    LinearLayout deitalLl;

    /**
     * Container inside the header view that receives one inflated row for each task in the up and
     * re task lists.
     */
    private LinearLayout upgradeLl;

    private ImageView bgImg;

    private ImageView cancelImg;

    /**
     * Inflated from the header layout in init and added to the list as a header view, not a
     * footer; every header widget below is looked up inside it.
     */
    private View footerView;

    private RelativeLayout hintRel;

    private TextView timeTv;

    private TextView moneyTv;

    private TextView countTv;

    private TextView memberRuleTv;

    private TextView memberEmptyTv;

    private MemberCenterDetailListAdapter memberCenterDetailListAdapter;

    /**
     * One-based page to request next; showMoneyList increments it only after a full page, so at
     * reply time it still equals the page that was asked for.
     */
    private int pageIndex = 1;

    /**
     * A reply with at least this many items counts as full and allows another page.
     */
    private int pageSize = 10;
    /**
     * Start time for the detail list, taken from the statistics reply; stays null until showDetail
     * runs.
     */
    String time;

    /**
     * Accumulates items across pages; the adapter is built over this same list, so appending and
     * calling notifyDataSetChanged refreshes it.
     */
    private List<ExpDetailInfoData> expDetailInfoDataList = new ArrayList<ExpDetailInfoData>();
    public static final String MVT_MEMBER_LEVEL_PAGE = "memberLevelPage";

    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_member_center_detail);
        // Binding here fills listView and deitalLl, which init reads.
        ButterKnife.bind(this);
        setHeader(getResources().getString(R.string.member_center));
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        MVTTools.recordShowEvent(MVT_MEMBER_LEVEL_PAGE);

        // init creates the header widgets that showDetail and showMoneyList write to, so it must
        // run before the first request is sent.
        init();
        postDatas();
    }

    private void postDatas() {
        try {
            RequestOption mRequestOption = new RequestOption();
            // No parameters are set; the reply reaches showDetail through the getStatisticsExp
            // case.
            requestHttp(mRequestOption, MyElongAPI.getStatisticsExp, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        JSONObject json = null;
        if (t != null) {
            try {
                // Empty content ends handling silently; content that is not a JSON object fails
                // the cast, is logged and also ends handling.
                if (StringUtils.isEmpty(((StringResponse) t).getContent
                        ())) {
                    return;
                }

                json = (JSONObject) JSONObject.parse(((StringResponse) t)
                        .getContent
                                ());

            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }

            json.toString();
            // Only replies passing checkNetworkResponse are shown; the API enum carried on the
            // request option decides which view is updated.
            if (checkNetworkResponse(json)) {
                MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
                switch (husky) {
                    case getStatisticsExp:
                        showDetail(json);
                        break;
                    case getExpDetail:
                        showMoneyList(json);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void showMoneyList(JSONObject json) {
        listView.setVisibility(View.VISIBLE);
        // The current page index tells whether this reply answers the first load or a load-more,
        // so the matching list state is reset.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
        } else {
            listView.onLoadMoreComplete();
        }
        MemberCenterDetailListResp mResp = JSONObject.parseObject(json
                .toString(), MemberCenterDetailListResp.class);
        // Example with pageSize 10: 10 items on page 1 move pageIndex to 2 and keep load-more on;
        // 4 items on page 2 mark the last page and leave pageIndex at 2.
        if (mResp
                .getExpDetailInfos() != null && mResp
                .getExpDetailInfos().size() >= pageSize) {
            pageIndex++;

            listView.cancelLastPage();

        } else {// 末页
            listView.setLastPage();
            if (mResp
                    .getExpDetailInfos() == null || mResp
                    .getExpDetailInfos().size() == 0) {
                // An empty first page still needs the header and an adapter so the header info
                // shows, with the empty-list text made visible.
                if (pageIndex == 1) {
                    listView.addHeaderView(footerView);
                    memberCenterDetailListAdapter = new MemberCenterDetailListAdapter(
                            expDetailInfoDataList);
                    listView.setAdapter(memberCenterDetailListAdapter);
                    memberEmptyTv.setVisibility(View.VISIBLE);
                }
            } else {
                memberEmptyTv.setVisibility(View.GONE);

            }
        }
        // Items are appended whether or not this was the last page; the header is added here only
        // if the empty-first-page branch above did not already create the adapter.
        if (mResp
                .getExpDetailInfos() != null && mResp
                .getExpDetailInfos().size() > 0) {
            expDetailInfoDataList.addAll(mResp
                    .getExpDetailInfos());
            if (memberCenterDetailListAdapter == null) {
                listView.addHeaderView(footerView);

                memberCenterDetailListAdapter = new MemberCenterDetailListAdapter(
                        expDetailInfoDataList);
                listView.setAdapter(memberCenterDetailListAdapter);
            } else {
                memberCenterDetailListAdapter.notifyDataSetChanged();
            }

        }

    }

    private void showDetail(JSONObject json) {

        // Re-serialising the JSON object and parsing it again maps the reply onto
        // MemberCenterDetailResp.
        MemberCenterDetailResp mData = JSONObject.parseObject(json.toString(),
                MemberCenterDetailResp.class);
        ImageLoader.getInstance().displayImage(mData.getLevelTaskBgUrl(), bgImg);
        setMoneyCount(mData);
        if (mData
                .getUpTask() != null && mData
                .getUpTask().size() > 0) {
            // Type 1 titles the first row with the up-task text and type 2 with the re-task text;
            // up tasks are added first, so they appear above re tasks.
            upgrade(mData.getUpTask(), 1);
        }
        if (mData
                .getReTask() != null && mData
                .getReTask().size() > 0) {
            upgrade(mData.getReTask(), 2);
        }
        // The start date must be stored before detailList, which sends it as the list's start
        // time.
        time = mData
                .getStartDateYYMMDDyymmss();
        detailList();

    }

    /**
     * 消费明细
     */
    private void detailList() {
        try {
            MemberCenterDetailListRequest mReq = new MemberCenterDetailListRequest();
            // String concatenation converts the card number to text.
            mReq.setCardNo(User.getInstance().getCardNo() + "");
            mReq.setStartTime(time);
            mReq.setPageSize(pageSize);
            mReq.setType("0");
            mReq.setPageIndex(pageIndex);
            // The reply reaches showMoneyList through the getExpDetail case; load-more calls this
            // same method with the already advanced pageIndex.
            requestHttp(mReq, MyElongAPI.getExpDetail, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void init() {
        // Inflating with a null parent leaves the header view without layout params until the list
        // adds it.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.member_center_detail_header_layout, null);
        upgradeLl = (LinearLayout) footerView
                .findViewById(R.id.member_center_detail_upgrade_ll);
        memberRuleTv = (TextView) footerView
                .findViewById(R.id.member_center_detail_member_rule_tv);
        memberEmptyTv = (TextView) footerView
                .findViewById(R.id.member_center_describe_empty_tv);
        memberRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MemberCenterRuleActivity.class));
            }
        });
        hintRel = (RelativeLayout) footerView
                .findViewById(R.id.member_center_detail_hint_rel);
        cancelImg = (ImageView) footerView
                .findViewById(R.id.member_center_detail_cancel_img);
        cancelImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing stores "1" under the hint key, so later visits hide the hint from the
                // start.
                MyElongUtils.saveToGlobalLocal("member_center_hint", "hint", "1");
                hintRel.setVisibility(View.GONE);

            }
        });
        // Any stored value other than "1" shows the hint.
        if (MyElongUtils.getFromGlobalLocal("member_center_hint", "hint").equals
                ("1")) {
            hintRel.setVisibility(View.GONE);
        } else {
            hintRel.setVisibility(View.VISIBLE);
        }
        bgImg = (ImageView) footerView
                .findViewById(R.id.member_center_detail_bg_img);
        timeTv = (TextView) footerView
                .findViewById(R.id.member_center_detail_time_tv);
        moneyTv = (TextView) footerView
                .findViewById(R.id.member_center_detail_money_tv);
        countTv = (TextView) footerView
                .findViewById(R.id.member_center_detail_count_tv);
        listView.setFooterStyle(R.string.loading_more, false, true);
        listView.setBottomTip(true, getResources().getString(R.string.no_next_page));
        // Load-more simply reissues detailList, which reads the current pageIndex.
        listView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                detailList();
            }
        });
    }

    private void upgrade(List<UpTaskData> upTaskDataList, int type) {
        // Each task becomes one inflated row appended to upgradeLl; the section title shows only
        // on the first row, and the row name text shows only when the list has more than one task,
        // using the first name for row 0 and the second for every later row.
        int size = upTaskDataList.size();
        for (int i = 0; i < size; i++) {

            final UpTaskData mData = upTaskDataList.get(i);
            View view = LayoutInflater.from(this).
                    inflate(R.layout.member_center_detail_layout, null);

            TextView typeTv = (TextView) view
                    .findViewById(R.id.member_center_detail_type_tv);
            TextView typeNameTv = (TextView) view
                    .findViewById(R.id.member_center_detail_type_name_tv);
            TextView denominatorTv = (TextView) view
                    .findViewById(R.id.member_center_detail_denominator_tv);
            TextView elementTv = (TextView) view
                    .findViewById(R.id.member_center_detail_element_tv);
            TextView contentTv = (TextView) view
                    .findViewById(R.id.member_center_detail_content_tv);
            TextView countTypeTv = (TextView) view
                    .findViewById(R.id.member_center_detail_count_type_tv);
            ProgressBar progressBar = (ProgressBar) view
                    .findViewById(R.id.member_center_progressBar);

            if (i == 0) {
                if (type == 1) {
                    typeTv.setText(getResources().getString(
                            R.string.member_center_detail_up_type));
                } else {
                    typeTv.setText(getResources().getString(
                            R.string.member_center_detail_re_type));
                }
                typeTv.setVisibility(View.VISIBLE);
            } else {
                typeTv.setVisibility(View.GONE);
            }
            if (size <= 1) {
                typeNameTv.setVisibility(View.GONE);
            } else {
                typeNameTv.setVisibility(View.VISIBLE);
                if (i == 0) {
                    typeNameTv.setText(getResources().getString(
                            R.string.member_center_detail_type_one));
                } else {
                    typeNameTv.setText(getResources().getString(
                            R.string.member_center_detail_type_two));
                }

            }
            contentTv.setText(mData
                    .getTaskDescription());

            // A missing or non-numeric value counts as 0, as the display filter shows it.
            double finished = parseOrZero(mData
                    .getTaskFinishStr());
            double needed = parseOrZero(mData
                    .getTaskNeedStr());
            // When the finished value reaches the needed value, the count pair is hidden and
            // countTypeTv is shown; otherwise the row shows the finished value with a slash, then
            // the needed value, both passed through filterEmpty0.
            if (finished >= needed) {
                denominatorTv.setVisibility(View.GONE);
                elementTv.setVisibility(View.GONE);
                countTypeTv.setVisibility(View.VISIBLE);
            } else {
                denominatorTv.setText(StringUtils.filterEmpty0(mData
                        .getTaskNeedStr()));
                elementTv.setText(StringUtils.filterEmpty0(mData
                        .getTaskFinishStr()) + "/");
                denominatorTv.setVisibility(View.VISIBLE);
                elementTv.setVisibility(View.VISIBLE);
                countTypeTv.setVisibility(View.GONE);
            }
            // Progress is the finished share as a percent, truncated by the int cast: finished 2
            // and needed 3 give 66.67, shown as 66.
            double progressTempD = (finished / needed) * 100;
            int progressTmepI = (int) (progressTempD);
            progressBar.setProgress(progressTmepI);
            setProBarBg(progressBar);
            upgradeLl.addView(view);
        }

    }

    /**
     * Null, or trimmed text that Double.parseDouble rejects, yields 0; " 12.5 " yields 12.5.
     */
    private static double parseOrZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Picks the progress drawable by comparing the user's grade name with
     * MemberCenterActivity.RANK entries 0 to 3; a name matching none keeps the bar's existing
     * drawable.
     */
    private void setProBarBg(ProgressBar progressBar) {
        String gradeName = User.getInstance().getGradeName();

        if (gradeName.equals(MemberCenterActivity.RANK[0])) {
            progressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progressbar_member_center_one));
        } else if (gradeName.equals(MemberCenterActivity.RANK[1])) {
            progressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progressbar_member_center_two));
        } else if (gradeName.equals(MemberCenterActivity.RANK[2])) {
            progressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progressbar_member_center_three));
        } else if (gradeName.equals(MemberCenterActivity.RANK[3])) {
            progressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progressbar_member_center_four));
        }
    }

    private void setMoneyCount(MemberCenterDetailResp mData) {

        // The cycle line is the cycle label followed by the start and end dates joined by a dash;
        // amount and order count go through filterEmpty0.
        timeTv.setText(getResources().getString(
                R.string.member_center_detail_cycle)
                + mData
                .getStartDate()
                + "-"
                + mData
                .getEndDate());
        moneyTv.setText(StringUtils.filterEmpty0(mData.getAmount()));
        countTv.setText(StringUtils.filterEmpty0(mData.getOrderCount()));
    }
}

/*
 * Lets the user report a companion post by choosing one of four fixed reasons and tapping the
 * header confirm button. The caller passes the post number and the reported user's card number as
 * extras. The chosen reason's name, those two values and the user's own card number are posted to
 * the companionReport API. A success reply, as judged by checkNetworkResponse, shows a toast and
 * closes the screen.
 */
package com.velralio.myelong.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.CommonSelectAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.others.CommonSelectEntity;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendMatePostReportActivity extends BaseVolleyActivity<IResponse<?>> {

    private ListView reportListView;
    private CommonSelectAdapter adapter;

    private String reportPostNo;
    private String bReportCardNo;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_post_report);
        setHeader(R.string.post_report_title);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The header confirm button becomes the submit action, handled in onClick under
        // common_head_ok.
        setConfirmButton("提交");
        ((TextView) findViewById(R.id.common_head_ok)).setTextColor(getResources().getColor(R.color.common_green));
        reportListView = (ListView) findViewById(R.id.lv_post_report_list);
    }

    private void initData() {
        Intent intent = getIntent();
        reportPostNo = intent.getStringExtra("reportPostNo");
        bReportCardNo = intent.getStringExtra("bReportCardNo");
        // Both extras are read before the list is built; a missing extra is sent as null in the
        // report.
        createSingleSelectAdapter();
    }

    private void createSingleSelectAdapter() {
        adapter = new CommonSelectAdapter(this);
        List<CommonSelectEntity> list = new ArrayList<>();
        // The reason text, not its numeric id, is what sendReportRequest sends as reportReason.
        list.add(new CommonSelectEntity(0, "广告/色情"));
        list.add(new CommonSelectEntity(1, "个人攻击"));
        list.add(new CommonSelectEntity(2, "反动"));
        list.add(new CommonSelectEntity(3, "头像"));
        adapter.setData(list, true);
        reportListView.setAdapter(adapter);
    }

    private void initEvent() {
        // Single choice mode is what lets getCheckedItemPosition report the tapped row; in other
        // modes it returns INVALID_POSITION (-1), and every submit would be refused.
        reportListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dropped while the base class reports the window as locked.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_head_ok:
                handleReportPost();
                break;
        }
    }

    private void handleReportPost() {
        // A negative position means no reason has been chosen yet, so a prompt is shown instead of
        // sending.
        if (reportListView.getCheckedItemPosition() >= 0) {
            sendReportRequest();
        } else {
            DialogUtils.showToast(this, "请选择举报类别", false);
        }
    }

    //提交举报请求
    private void sendReportRequest() {
        // Rejects a checked position outside the adapter before the cast; for example, position 4
        // with four rows returns without sending.
        if (reportListView.getCheckedItemPosition() < 0 || reportListView.getCheckedItemPosition() >= adapter.getCount()) {
            return;
        }
        CommonSelectEntity selectObj = (CommonSelectEntity) adapter.getItem(reportListView.getCheckedItemPosition());
        RequestOption requestOption = new RequestOption();
        JSONObject jsonParam = new JSONObject();
        // String concatenation stores the card number as text.
        jsonParam.put("reportCardNo", "" + User.getInstance().getCardNo());
        jsonParam.put("reportPostNo", reportPostNo);
        jsonParam.put("bReportCardNo", bReportCardNo);
        jsonParam.put("reportReason", selectObj.name);
        requestOption.setJsonParam(jsonParam);
        requestHttp(requestOption, MyElongAPI.companionReport, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject resultObject;
        try {
            // An empty body, or content that fails to parse (which is logged), ends handling and
            // leaves the screen open.
            if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                return;
            }
            resultObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
            return;
        }
        // The request's husky value holds the MyElongAPI constant set in sendReportRequest and
        // picks the handler.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        switch (myElongAPI) {
            case companionReport:
                processCompanionReportResponse(resultObject);
                break;
            default:
                break;
        }
    }

    private void processCompanionReportResponse(JSONObject resultObject) {
        // Only a result accepted by checkNetworkResponse closes the screen; otherwise the user
        // stays and can submit again.
        if (checkNetworkResponse(resultObject)) {
            DialogUtils.showToast(this, "举报成功，后台审核中", false);
            finish();
        }
    }
}

/*
 * Shows the progress of one refund, passed in as a JSON string extra, as up to two timelines.
 * initData parses the extra into RefundOrderOperationTraceInfo. It maps the first trace group to
 * ccRefundListView and the second to caRefundListView through handlerCommonFlowDetail. When
 * nothing can be shown, it falls back to the no-results panel. initView must run first so that the
 * list views exist when initData uses them.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.adapter.MyElongCommonFlowAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.MyElongCommonFlowDetail;
import com.velralio.myelong.entity.RefundOperationTrace;
import com.velralio.myelong.entity.RefundOperationTraceGroup;
import com.velralio.myelong.entity.RefundOrderOperationTraceInfo;
import com.velralio.myelong.ui.MaxHeightListView;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongRefundDetailActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {
    ImageView leftImage;
    View leftLine;
    TextView timeText;
    TextView statusText;
    TextView descText;

    MaxHeightListView ccRefundListView;
    MaxHeightListView caRefundListView;
    RefundOrderOperationTraceInfo refundOrderOpTrace;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_refund_detail);
        setHeader("退款进度");
        initView();
        initData();
    }

    private void initData() {
        String refundInfo = getIntent().getStringExtra("RefundOrderOperationTraceInfo");
        try {
            // A string that StringUtils.isEmpty rejects is not parsed. A parse failure is logged
            // and swallowed. In both cases refundOrderOpTrace stays null and the screen takes the
            // no-results branch.
            if (!StringUtils.isEmpty(refundInfo)) {
                refundOrderOpTrace = JSONObject.parseObject(refundInfo, RefundOrderOperationTraceInfo.class);
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }

        if (refundOrderOpTrace == null) {
            findViewById(R.id.ll_open_refund_info).setVisibility(View.GONE);
            findViewById(R.id.ll_noresults).setVisibility(View.VISIBLE);
        } else {
            List<RefundOperationTraceGroup> refundOpTraceGroup = refundOrderOpTrace.getRefundOperationTraceGroupList();
            // The first group fills the upper list with adapter type 1. A null group list, an
            // empty group list or a null first element hides that list.
            if ((refundOpTraceGroup != null) && (refundOpTraceGroup.size() > 0) && (null != refundOpTraceGroup.get(0))) {
                ccRefundListView.setVisibility(View.VISIBLE);
                RefundOperationTraceGroup ccTraceGroup = refundOpTraceGroup.get(0);
                List<RefundOperationTrace> ccFlowDetails = ccTraceGroup.getRefundOperationTraceList();

                // A group whose trace list is null or empty still makes the list visible, with no
                // rows, because handlerCommonFlowDetail returns an empty list rather than null.
                MyElongCommonFlowAdapter ccAdapter = new MyElongCommonFlowAdapter(this, handlerCommonFlowDetail(ccFlowDetails), 1);
                ccRefundListView.setAdapter(ccAdapter);
            } else {
                ccRefundListView.setVisibility(View.GONE);
            }

            // The second group is used only when at least two groups exist and it is not null. It
            // fills the lower list with adapter type 2 and a green colour for the current step.
            // Groups beyond index 1 are ignored.
            if ((refundOpTraceGroup != null) && (refundOpTraceGroup.size() >= 2) && (refundOpTraceGroup.get(1) != null)) {
                caRefundListView.setVisibility(View.VISIBLE);
                RefundOperationTraceGroup ccTraceGroup = refundOpTraceGroup.get(1);
                List<RefundOperationTrace> caFlowDetails = ccTraceGroup.getRefundOperationTraceList();

                MyElongCommonFlowAdapter caAdapter = new MyElongCommonFlowAdapter(this, handlerCommonFlowDetail(caFlowDetails), 2);
                caAdapter.setNowColor(getResources().getColor(R.color.myelong_flow_now_green_color));
                caRefundListView.setAdapter(caAdapter);
            } else {
                caRefundListView.setVisibility(View.GONE);
            }

            // Checked after both branches so that a record with no usable group looks the same as
            // a missing record.
            if (ccRefundListView.getVisibility() == View.GONE && caRefundListView.getVisibility() == View.GONE) {
                findViewById(R.id.ll_open_refund_info).setVisibility(View.GONE);
                findViewById(R.id.ll_noresults).setVisibility(View.VISIBLE);
            }

        }
    }

    private void initView() {
        leftImage = (ImageView) findViewById(R.id.myelong_common_flow_leftimage);
        leftLine = findViewById(R.id.myelong_common_flow_leftline);
        timeText = (TextView) findViewById(R.id.myelong_common_flow_time);
        statusText = (TextView) findViewById(R.id.myelong_common_flow_state);
        descText = (TextView) findViewById(R.id.myelong_common_flow_des);
        ccRefundListView = (MaxHeightListView) findViewById(R.id.lv_cc_refund_info);
        caRefundListView = (MaxHeightListView) findViewById(R.id.lv_ca_refund_info);
    }

    /**
     * Keeps the input order and copies three values from each trace: the operation time,
     * getResultStatusCn and getOperationResultDescCn. Null or empty input yields a new empty list,
     * never null.
     */
    private List<MyElongCommonFlowDetail> handlerCommonFlowDetail(List<RefundOperationTrace> trace) {
        List<MyElongCommonFlowDetail> detailList = new ArrayList<MyElongCommonFlowDetail>();
        if (null != trace && trace.size() > 0) {
            for (RefundOperationTrace tra : trace) {
                MyElongCommonFlowDetail detail = new MyElongCommonFlowDetail();
                detail.setOperateTime(tra.getOperationTime());
                detail.setOperateState(tra.getResultStatusCn());
                detail.setOperateDesc(tra.getOperationResultDescCn());
                detailList.add(detail);
            }
        }
        return detailList;
    }
}

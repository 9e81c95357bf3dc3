/*
 * Lets a signed-in user pick one industry label and save it to their profile. initContentView
 * builds the layout and reads the label chosen earlier from the "selectedIndustry" extra, a JSON
 * array. It then requests every label of type 1, and the reply fills a single-choice flow layout.
 * The label matching the earlier choice is preselected. The save button is enabled only when the
 * selection differs from that label. Saving sends an editProfile request; on success it stores the
 * label on User, returns RESULT_OK and closes. Both replies come back through onTaskPost, which
 * dispatches on the API value stored in the request option.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.velralio.myelong.entity.response.GetAllLabelsByTypeResp;
import com.velralio.myelong.ui.CheckableFlowAdapter;
import com.velralio.myelong.ui.CheckableFlowLayout;
import com.velralio.myelong.ui.FlowLayout;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.usermanager.entity.LabelObj;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

public class UserIndustryActivity extends BaseVolleyActivity<IResponse<?>> {

    private final String MVT_PAGE_NAME = "industryLabelPage";
    /**
     * Passed to the layout as its selection limit and used by the change listener as the minimum
     * adapter size; with a value of 1 the save request always carries a single label.
     */
    private final int MAX_SELECT_INDUSTRY_NUM = 1;

    private CheckableFlowLayout industryLayout;
    private CheckableFlowAdapter<LabelObj> industryAdapter;
    private TextView saveTv;

    private LabelObj oldSelectLabel;

    /**
     * -1 means no label matches the earlier choice. It is set inside getView, so it stays -1 until
     * the matching label's view has been built.
     */
    private int oldSelectedPos = -1;
    /**
     * The position the user last selected; -1 until a selection event arrives. The save path
     * checks it against the adapter range before using it.
     */
    private int selectedPos = -1;

    @Override
    protected void initContentView() {
        // The order matters: initView must create industryLayout and saveTv before initEvent
        // attaches listeners to them.
        setContentView(R.layout.activity_user_industry);

        initView();
        initData();
        initEvent();

        MVTTools.recordShowEvent(MVT_PAGE_NAME);
    }

    private void initView() {
        industryLayout = (CheckableFlowLayout) findViewById(R.id.cfl_user_industry);
        industryLayout.setMaxShowlines(Integer.MAX_VALUE);
        // Requiring at least one selection keeps the user from clearing the choice, which is why
        // the change listener only reacts to selection events.
        industryLayout.setIsSelectAtLeastOne(true);
        industryLayout.setMaxSelectCount(MAX_SELECT_INDUSTRY_NUM);
        industryLayout.setGravity(FlowLayout.CENTER);

        saveTv = (TextView) findViewById(R.id.tv_industry_save);
    }

    private void initData() {
        Intent intent = getIntent();
        String selectedInduStr = "";
        if (intent != null) {
            // A null intent leaves the empty string; a missing extra gives null. In either case,
            // or when parsing fails, labelList stays null and nothing is preselected.
            selectedInduStr = intent.getStringExtra("selectedIndustry");
        }

        List<LabelObj> labelList = null;
        try {
            labelList = JSONArray.parseArray(selectedInduStr, LabelObj.class);
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }

        // Only the first element counts as the earlier choice, since just one label is allowed.
        if (labelList != null && !labelList.isEmpty()) {
            oldSelectLabel = labelList.get(0);
        }

        sendGetIndustryRequest();
    }

    private void initEvent() {
        saveTv.setOnClickListener(this);

        industryLayout.setTagSelectedChangeListener(new CheckableFlowLayout.OnTagSelectedChangeListener() {
            @Override
            public void onTagSelectedChange(int position, boolean isSelected) {
                // Selections are ignored until the adapter exists and holds at least one label;
                // positions beyond the data are ignored too.
                if (industryAdapter != null
                        && industryAdapter.getCount() >= MAX_SELECT_INDUSTRY_NUM) {
                    if (position >= industryAdapter.getCount()) {
                        return;
                    }
                    if (isSelected) {
                        selectedPos = position;
                        // For example, if the earlier choice sits at position 2, tapping 5 enables
                        // save and tapping 2 again disables it. With no earlier choice, any
                        // selection enables it.
                        if (oldSelectedPos == -1 || oldSelectedPos != selectedPos) {
                            saveTv.setEnabled(true);
                        } else {
                            saveTv.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    private void attachDataToAdapter(List<LabelObj> datas) {
        if (industryAdapter == null) {
            industryAdapter = new CheckableFlowAdapter<LabelObj>(datas) {

                @Override
                public View getView(FlowLayout parent, int position, LabelObj obj) {

                    // Each tag is a new CheckedTextView styled through a ContextThemeWrapper, with
                    // its height converted from 32 dp to pixels.
                    CheckedTextView interestTab = new CheckedTextView(new ContextThemeWrapper(
                            UserIndustryActivity.this, R.style.user_industry_style), null, 0);

                    interestTab.setText(obj.labelName);
                    interestTab.setHeight(MyElongUtils.dip2px(UserIndustryActivity.this, 32F));

                    // equals on LabelObj decides the match. The last matching position rendered
                    // wins.
                    if (oldSelectLabel != null && oldSelectLabel.equals(obj)) {
                        oldSelectedPos = position;
                    }

                    return interestTab;
                }
            };

            industryLayout.setAdapter(industryAdapter);
        }
        else {
            // A later reply swaps data into the existing adapter instead of creating a second one.
            industryAdapter.setData(datas);
        }

        // Preselection happens only if getView has already found the earlier label; otherwise no
        // item starts checked.
        if (oldSelectedPos != -1) {
            industryAdapter.setSingleSelectedList(oldSelectedPos);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
        case R.id.tv_industry_save:
            handleSaveIndustry();
            break;
        }
    }

    /**
     * Both guards keep getItem(selectedPos) in range and stop a save when the choice equals the
     * earlier one.
     */
    private void handleSaveIndustry() {
        if (!saveTv.isEnabled()) {
            return;
        }

        if (selectedPos <= -1 || selectedPos >= industryAdapter.getCount()) {
            return;
        }

        sendSaveIndustryRequest();
    }

    private void sendGetIndustryRequest() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("labelType", 1);

        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.getAllLabelsByType, StringResponse.class, false);
    }

    private void sendSaveIndustryRequest() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        List<LabelObj> labelList = new ArrayList<>();
        labelList.add(industryAdapter.getItem(selectedPos));

        param.put("occupationInfo", labelList);
        // Appending "" turns the card number into a string for the JSON body.
        param.put("cardNo", User.getInstance().getCardNo() + "");

        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.editProfile, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {

        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }

        JSONObject obj = null;
        try {
            // Both requests ask for StringResponse, so the cast holds for either. Empty content
            // ends handling silently.
            if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                return;
            } else {
                // Content that is not a JSON object makes the cast throw; the catch logs it, obj
                // stays null, and the method returns below.
                obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }

        // The API value stored with the request decides which handler parses the reply.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();

        if (obj == null) {
            return;
        }

        switch (myElongAPI) {
        case getAllLabelsByType:
            processGetAllLabelsByTypeResponse(obj);
            break;
        case editProfile:
            processEditProfileResponse(obj);
            break;
        default:
            break;
        }
    }

    private void processEditProfileResponse(JSONObject obj) {
        // checkNetworkResponse, from the base class, decides success; on failure the user stays on
        // the screen.
        if (checkNetworkResponse(obj)) {
        	DialogUtils.showToast(this, "编辑成功", false);

            List<LabelObj> labelList = new ArrayList<>();
            // selectedPos is read again here, so the stored label is the one that was sent,
            // provided the user did not change the selection while the request was running.
            labelList.add(industryAdapter.getItem(selectedPos));

            User.getInstance().setOccupationInfo(labelList);

            // RESULT_OK with an empty intent only tells the caller to refresh; the new label
            // itself is kept on the User singleton.
            setResult(RESULT_OK, new Intent());
            back();
        }
    }

    private void processGetAllLabelsByTypeResponse(JSONObject obj) {
        try {
            // The reply is turned back into text and parsed into the typed response to get its
            // LabelObj list.
            GetAllLabelsByTypeResp resp =
                    JSONObject.parseObject(obj.toJSONString(), GetAllLabelsByTypeResp.class);

            if (resp != null) {
                // An error flag or an empty list leaves the layout as it was, with no message to
                // the user.
                if (!resp.isIsError() && resp.LabelObj != null && !resp.LabelObj.isEmpty()) {
                    attachDataToAdapter(resp.LabelObj);
                }
            }
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }
}

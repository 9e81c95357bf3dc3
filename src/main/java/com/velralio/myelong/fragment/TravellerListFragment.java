/*
 * Shows the signed-in card's common travellers as a paged list and lets the user add, edit,
 * delete, scan or invite them. Every list load goes through requestCustomers, which asks for the
 * page in currentPageIndex; all responses come back through onTaskPost, which dispatches on the
 * API enum to the matching process method. processCustomers advances currentPageIndex after each
 * page that leaves items unloaded, and any action that changes the data (refresh, add, edit,
 * set-self, some deletes) resets it to 0 before requesting again. The adapter is created lazily on
 * the first list response, so code reached before then must tolerate it being null.
 */
package com.velralio.myelong.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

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
import com.velralio.myelong.activity.MyElongCommonTravellerInformationControlActivity;
import com.velralio.myelong.activity.ocr.CertificateScanActivity;
import com.velralio.myelong.adapter.TravellerListAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.request.CustomerDeleteReq;
import com.velralio.myelong.entity.request.CustomerGetReq;
import com.velralio.myelong.entity.request.SetCardHolderReq;
import com.velralio.myelong.entity.response.CustomerGetResp;
import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.entity.response.SetCardHolderResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.sharelibrary.ElongShareUtil;
import com.velralio.sharelibrary.ElongShareWXType;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.ElongPermissions;
import com.flyco.roundview.RoundTextView;

public class TravellerListFragment extends BaseVolleyFragment<IResponse<?>> {

    /**
     * Page key under which every click event on this screen is recorded.
     */
    private final String MVT_PAGE_NAME = "userCommonPassengerPage";

    /**
     * Request codes 0x1001, 0x1002 and 0x1003 let onActivityResult tell edit, add and scan results
     * apart.
     */
    private final int ACTIVITY_EDIT = 0x1001;
    private final int ACTIVITY_ADD = ACTIVITY_EDIT + 1;
    private final int ACTIVITY_SCAN = ACTIVITY_ADD + 1;

    @Bind(R.id.traveller_list)
    SuperListView travellerListView;

    @Bind(R.id.fl_invite_friend_fill_info_pop_view)
    FrameLayout inviteFillPopView;

    private TravellerListAdapter travelerListAdapter;

    /**
     * Index of the next page to request; 0 means the response replaces the list and ends a
     * pull-down refresh rather than a load-more.
     */
    private int currentPageIndex;
    private final int PAGE_SIZE = 20;

    @Bind(R.id.ev_noresult)
    EmptyView noResultView;

    /**
     * Handles the buttons of the empty view; only the left one acts, reloading from the first
     * page.
     */
    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

        @Override
        public void rightBtnClicked() {
        }

        @Override
        public void leftBtnClicked() {
            // Ignores the tap while the base class reports the window as locked.
            if (isWindowLocked())
                return;
            currentPageIndex = 0;
            requestCustomers();
        }
    };
    @Bind(R.id.rtv_invite_friend)
    RoundTextView inviteFillBtn;

    @Override
    protected int attachContentView() {
        return R.layout.fragment_traveller_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    private void initData() {
        // The invite button appears only when the WeChat app is installed, since inviting shares
        // to a WeChat session.
        inviteFillBtn.setVisibility(ElongShareUtil.getInstance().installWeiXinApp(getActivity()) ? View.VISIBLE : View.GONE);
        noResultView.setVisibility(View.GONE);
        // currentPageIndex is still 0 here, so this loads the first page.
        requestCustomers();
    }

    private void initEvent() {
        noResultView.setNavClickListener(navClickListener);

        // 底部下拉更多
        travellerListView.setFooterStyle(R.string.loading_more_new, false, true);
        // Tip shown at the bottom once setLastPage marks the list as complete.
        travellerListView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
        travellerListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response replace the list and close the refresh
                // spinner.
                currentPageIndex = 0;
                requestCustomers();
            }
        });
        travellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isWindowLocked())
                    return;
                CustomerV2 customer = (CustomerV2) parent.getAdapter().getItem(position);
                // Rows whose adapter item is null are skipped.
                if (customer != null) {
                    editCommonTraveller(customer);
                    MVTTools.recordClickEvent(MVT_PAGE_NAME, "passengeritem");
                }
            }
        });
        travellerListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No increment here: processCustomers already advanced currentPageIndex to the
                // next unloaded page.
                requestCustomers();
            }
        });
        // 长按删除
        travellerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                CustomerV2 customer = (CustomerV2) parent.getAdapter().getItem(position);
                if (customer != null) {
                    deleteCommonTraveller(customer);
                }
                // Returning true consumes the long press, so the item click that opens the editor
                // does not also fire.
                return true;
            }
        });
    }

    /***
     * 设置自己
     */
    private void getSetCardHolderReqest(long cid) {
        // Marks a customer as the card holder; a successful response makes processSetCardHolder
        // reload from the first page.
        if (!NetUtils.isNetworkReady(mContext)) {
            showNoNetworkTip();
            return;
        }
        SetCardHolderReq entity = new SetCardHolderReq();
        entity.cardNo = User.getInstance().getCardNo();
        entity.customerId = cid;
        requestHttp(entity, MyElongAPI.setCardHolderCustomV2, StringResponse.class,
                true);
    }

    /***
     * get customers
     */
    private void requestCustomers() {
        if (!NetUtils.isNetworkReady(mContext)) {
            showNoNetworkTip();
            return;
        }
        CustomerGetReq entity = new CustomerGetReq();
        entity.cardNo = User.getInstance().getCardNo();
        entity.customerType = 0;
        entity.pageIndex = currentPageIndex;
        entity.pageSize = PAGE_SIZE;
        // The result arrives in onTaskPost under queryCustomV2.
        requestHttp(entity, MyElongAPI.queryCustomV2, StringResponse.class, true);
    }

    private void showNoNetworkTip() {
        // Both spinners are stopped because either a refresh or a load-more may have started this
        // request.
        travellerListView.onRefreshComplete();
        travellerListView.onLoadMoreComplete();
        // The network-error empty view is shown only when no travellers are displayed; an existing
        // list stays visible and only the toast appears.
        if (travelerListAdapter == null || travelerListAdapter.getCount() <= 0) {
            showNoNetworkNoResult();
        }
        DialogUtils.showToast(mContext, R.string.hotel_comment_network_error, true);
    }

    private void showNoNetworkNoResult() {
        noResultView.setVisibility(View.VISIBLE);
        // One button, labelled to refresh, unlike the list-empty state, which has none.
        noResultView.setBtnCount(1);
        noResultView.setBtnText(getString(R.string.click_refresh));
        noResultView.setEmptyImageDrawable(R.drawable.icon_empty_net);
        noResultView.setEmptyText(R.string.network_exception_please_hold_on);
    }

    /**
     * 删除联系人
     */
    private void deleteByIndex(CustomerV2 customerV2) {
        if (customerV2 != null) {
            if (!NetUtils.isNetworkReady(mContext)) {
                showNoNetworkTip();
                return;
            }
            CustomerDeleteReq entity = new CustomerDeleteReq();
            entity.customerId = customerV2.customerId;
            entity.cardNo = User.getInstance().getCardNo();
            // The tag carries the id so onTaskPost can remove the row locally, reading it back as
            // a Long, without refetching.
            entity.setTag(customerV2.customerId);
            requestHttp(entity, MyElongAPI.deleteCustomV2, StringResponse.class, true);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        JSONObject responseJson = null;
        if (response != null) {
            try {
                // An empty body ends handling before any spinner is completed or any dispatch
                // happens.
                if (StringUtils.isEmpty(((StringResponse) response).getContent())) {
                    return;
                }
                responseJson = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseFragment", "", e);
                return;
            }

            // The husky value is the API enum the request was sent with, used to route the
            // response.
            MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
            if (api.equals(MyElongAPI.queryCustomV2)) {
                // currentPageIndex still equals the requested page here, because processCustomers
                // advances it only after this point.
                if (currentPageIndex == 0) {
                    travellerListView.onRefreshComplete();
                } else {
                    travellerListView.onLoadMoreComplete();
                }
            }

            // A missing body or one rejected by the base-class check stops handling before any
            // list or share change.
            if (responseJson == null || !checkNetworkResponse(responseJson)) {
                return;
            }
            switch (api) {
                case queryCustomV2:
                    processCustomers(responseJson);
                    break;
                case deleteCustomV2:
                    long ci = ((Long) request.getRequestOption().getTag());
                    // Removes the row whose id was tagged on the delete request, then shows the
                    // empty view if nothing remains.
                    travelerListAdapter.deleteCustomer(ci);
                    showEmptyView(travelerListAdapter.getCount() < 1);
                    // Server pages shift after a delete, so a list with further pages restarts
                    // from the first page.
                    if (currentPageIndex > 0) {
                        currentPageIndex = 0;
                        requestCustomers();
                    }
                    break;
                case setCardHolderCustomV2:
                    processSetCardHolder(responseJson);
                    break;
                case sharelink:
                    processShareLinkResponse(responseJson);
                    break;
            }
        }
    }

    private void processSetCardHolder(JSONObject responseJson) {
        if (responseJson != null) {
            SetCardHolderResp cardHolderResp = JSONObject.parseObject(responseJson.toJSONString(),
                    SetCardHolderResp.class);
            // Only a response with IsError false reloads the list, so the new holder shows on a
            // fresh first page.
            if (cardHolderResp != null && !cardHolderResp.IsError) {
                currentPageIndex = 0;
                requestCustomers();
            }
        }
    }

    private void processShareLinkResponse(JSONObject responseJson) {
        // Without a url nothing is shared.
        if (responseJson == null || StringUtils.isEmpty(responseJson.getString("url"))) return;
        String linkUrl = responseJson.getString("url");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", getResources().getString(R.string.invite_fill_info_title));
        jsonObject.put("desc", getResources().getString(R.string.invite_fill_info_content));
        jsonObject.put("link", linkUrl);

        String title = jsonObject.getString("title");
        String description = jsonObject.getString("desc");
        String pageurl = jsonObject.getString("link");
        // Shares the returned link with the invite title and text to a WeChat chat session.
        ElongShareUtil.getInstance().shareWeb2WX(getActivity(), ElongShareWXType.SHARE_2_SESSION, pageurl, title, description, R.drawable.shared_icon);
    }

    /**
     * 处理请求回来的列表
     *
     * @param result
     */
    private void processCustomers(JSONObject result) {
        if (result == null) return;
        CustomerGetResp cardHolderResp = JSONObject.parseObject(result.toJSONString(),
                CustomerGetResp.class);
        if (cardHolderResp == null)
            return;
        if (travelerListAdapter == null) {
            travelerListAdapter = new TravellerListAdapter(getActivity());
            travelerListAdapter.setCallbackListener(itemClickCallback);
            travellerListView.setAdapter(travelerListAdapter);
        }
        // The second argument is true only for a first-page response.
        travelerListAdapter.setData(cardHolderResp.customers, currentPageIndex == 0);
        showEmptyView(travelerListAdapter.getCount() < 1);
        // Example with totalCount 45 and PAGE_SIZE 20: after page 0 the count is 20, so the index
        // becomes 1; after page 1 it is 40, so 2; after page 2 it is 45, so setLastPage runs and
        // the index stays at 2.
        if (travelerListAdapter.getCount() >= cardHolderResp.totalCount) {
            travellerListView.setLastPage();
        } else {
            currentPageIndex++;
            travellerListView.cancelLastPage();
        }
    }

    private void showEmptyView(boolean isShow) {
        if (!isShow) {
            noResultView.setVisibility(View.GONE);
            return;
        }
        // No buttons: an empty list has nothing to retry, unlike the network-error state.
        noResultView.setBtnCount(0);
        noResultView.setVisibility(View.VISIBLE);
        noResultView.setEmptyText(R.string.empty_common_traveller_tip);
        noResultView.setEmptyImageDrawable(R.drawable.icon_empty_common_info);
    }

    /**
     * 跳转到常用入住人信息的页面 添加（customer 为null） 和编辑（不为null）
     *
     * @param customer
     */
    protected void editCommonTraveller(CustomerV2 customer) {
        Intent intent = new Intent(getActivity(), MyElongCommonTravellerInformationControlActivity.class);
        Bundle b = new Bundle();
        // Edit is the default; a null customer switches to add, so the request code and extras
        // match the mode.
        int requestCode = ACTIVITY_EDIT;
        if (customer == null) {
            requestCode = ACTIVITY_ADD;
            b.putString("Type", "add");
            MVTTools.recordClickEvent(MVT_PAGE_NAME, "createcommonpassenger");
        } else {
            b.putSerializable("customer", customer);
            b.putString("Type", "edit");
        }
        intent.putExtras(b);
        startActivityForResult(intent, requestCode);
    }

    /***
     * 跳转到常用入住人界面 （新增页面）
     *
     * @param scanType
     * @param scanData
     */
    private void gotoAddScanTraveller(String scanType, String scanData) {
        // Empty scan data opens nothing.
        if (StringUtils.isEmpty(scanData)) return;
        Intent intent = new Intent(getActivity(), MyElongCommonTravellerInformationControlActivity.class);
        intent.putExtra("Type", "add");
        intent.putExtra("ScanType", scanType);
        intent.putExtra("ScanData", scanData);
        startActivityForResult(intent, ACTIVITY_ADD);
    }

    /**
     * 确认后删除联系人
     */
    protected void deleteCommonTraveller(final CustomerV2 customer) {
        // The dialog's positive button alone triggers the delete request and its click event.
        DialogUtils.showConfirmDialog(getActivity(), "删除该条旅客信息", null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteByIndex(customer);
                    MVTTools.recordClickEvent(MVT_PAGE_NAME, "delete");
                }
            }
        });
    }

    /**
     * Clicks on these five ids are routed here by the view binder.
     */
    @OnClick({R.id.rtv_add_traveller, R.id.invite_friend_fill_info_pop_view_outer, R.id.rtv_scan_certificate, R.id.tv_invite_friend_pop_view_btn, R.id.rtv_invite_friend})
    public void onViewClick(View v) {
        if (isWindowLocked()) return;
        switch (v.getId()) {
            case R.id.rtv_add_traveller:
                editCommonTraveller(null);
                break;
            case R.id.rtv_scan_certificate:
                gotoScanPage();
                break;
            case R.id.rtv_invite_friend:
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "invitefriendfilling");
                inviteFillPopView.setVisibility(View.VISIBLE);
                break;
            // Tapping the dimmed area outside the popup closes it.
            case R.id.invite_friend_fill_info_pop_view_outer:
                inviteFillPopView.setVisibility(View.GONE);
                break;
            case R.id.tv_invite_friend_pop_view_btn:
                // Only sends the request; the actual share happens later, when
                // processShareLinkResponse receives the url.
                sendInviteFillInfoRequest();
                inviteFillPopView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void gotoScanPage() {
        if (hasCameraPermission()) {
            Intent intent = new Intent(getActivity(), CertificateScanActivity.class);
            // The scan activity is told where to save its file and which card side to read.
            intent.putExtra("outputFilePath", MyElongUtils.getSaveFile(getActivity().getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, ACTIVITY_SCAN);
        } else {
            // Request code 1 is the one onPermissionsGranted handles, retrying gotoScanPage once
            // the camera is allowed.
            ElongPermissions.requestPermissions(getActivity(), getActivity().getString(R.string.request_permission_camera), 1, new String[]{Manifest.permission.CAMERA});
        }
    }

    private boolean hasCameraPermission() {
        return ElongPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.CAMERA});
    }

    private void sendInviteFillInfoRequest() {
        if (!NetUtils.isNetworkReady(mContext)) {
            showNoNetworkTip();
            return;
        }
        RequestOption option = new RequestOption();
        JSONObject body = new JSONObject();
        // The share-link request body carries only the card number.
        body.put("cardNo", User.getInstance().getCardNo());
        option.setJsonParam(body);
        requestHttp(option, MyElongAPI.sharelink, StringResponse.class, true);
    }

    /**
     * TravellerListFragment item click callback
     */
    private TravellerListAdapter.OnItemClickCallback itemClickCallback = new TravellerListAdapter.OnItemClickCallback() {

        @Override
        public void onEdit(CustomerV2 customer) {
            editCommonTraveller(customer);
        }

        @Override
        public void onDelete(CustomerV2 customer) {
            deleteCommonTraveller(customer);
        }

        @Override
        public void setSelfFlag(long customerId) {
            getSetCardHolderReqest(customerId);
        }
    };

    /**
     * Returns true when it closed a visible popup, and false when there was nothing to close.
     */
    public boolean hideInviteFillPopupWindow() {
        if (inviteFillPopView.getVisibility() == View.VISIBLE) {
            inviteFillPopView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_EDIT:
                case ACTIVITY_ADD:
                    // After an add or edit, the list reloads from the first page so it shows the
                    // change.
                    currentPageIndex = 0;
                    requestCustomers();
                    break;
                case ACTIVITY_SCAN:
                    if (data != null) {
                        String scanType = data.getStringExtra("scanType");
                        String scanData = data.getStringExtra("result");
                        // An empty result shows a recognition-failed toast and opens no form.
                        if (StringUtils.isEmpty(scanData)) {
                            DialogUtils.showToast(getActivity(), "识别失败", false);
                            return;
                        }
                        JSONObject object = JSONObject.parseObject(scanData);
                        // A result that fails to parse or has IsError set to true is also treated
                        // as a failed recognition.
                        if (object == null || object.getBoolean("IsError")) {
                            DialogUtils.showToast(getActivity(), "识别失败", false);
                            return;
                        }
                        // The raw JSON string, not the parsed object, is passed on to the add
                        // form.
                        gotoAddScanTraveller(scanType, scanData);
                    }
                    break;
            }
        }
    }

    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            // Matches the request code used in gotoScanPage's permission request.
            case 1:
                gotoScanPage();
                break;
        }
    }
}

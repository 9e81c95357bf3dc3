/*
 * Shows the signed-in user's saved addresses in a list and lets the user add, edit, delete or mark
 * one as default, and can return a tapped address to the caller. Every server call goes through
 * requestHttp and comes back in onTaskPost, which branches on the request's MyElongAPI value. The
 * list fetch fills mInvoiceAddressList and the adapter, a default change refetches the list, and a
 * delete removes the cached entry locally. Add and edit open MyElongInvoiceAddressAddActivity for
 * a result, and a RESULT_OK from either one triggers a fresh fetch. The delete-mode flag is shared
 * by the header button, the adapter and checkEmptyResults, which turns it off whenever the list
 * becomes empty.
 */
package com.velralio.myelong.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongInvoiceAddressAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.GetAddressListResp;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.request.DeleteAddressReq;
import com.velralio.myelong.entity.request.GetAddressListReq;
import com.velralio.myelong.entity.request.SetDefaultGuestHistoryReq;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

public class MyElongInvoiceAddressListActivity extends
        BaseVolleyActivity<IResponse<?>> {
    private static final String TAG = "MyElongInvoiceAddressListActivity";
    /**
     * Sent as the type field of the set-default request built in setDefInvoiceAddress.
     */
    public static final int TYPE_DEFINVOICEADDRESS = 1;

    /**
     * Request code used by the static launcher below, so the caller can recognise the result
     * carrying the tapped address.
     */
    public static final int LABEL_INVOICEFILLINACTIVITY = 1;

    /**
     * Request codes for the add and edit pages; onActivityResult refetches the list only for these
     * two codes.
     */
    public static final int ACTIVITY_ADDINVOICEADDRESS = 1;
    public static final int ACTIVITY_EDITINVOICEADDRESS = 2;
    private static final String MVT_PAGE_NAME = "userCommonAddressPage";

    private ListView mInvoiceAddressListView;
    private FrameLayout mInvoiceAddressNoResult;
    private List<MyElongInvoiceAddressEntity> mInvoiceAddressList;
    private MyElongInvoiceAddressAdapter mInvoiceAddressAdapter;
    /**
     * Address the user confirmed for deletion, held so the delete response can remove that same
     * object and check whether it was the default.
     */
    private MyElongInvoiceAddressEntity entity;
    /**
     * Address most recently passed to the set-default request, looked up by position in
     * mInvoiceAddressList.
     */
    private MyElongInvoiceAddressEntity addressEntity;
    /**
     * Comes from the "Id" extra and is 0 when the extra is absent; it is handed to the adapter
     * through setUsed.
     */
    private long selectedId;
    private View addBtn;
    private EmptyView emptyView;
    private boolean mIsDeleteMode = false;
    /**
     * Set just before the automatic default change that follows deleting the default address, so
     * that the next set-default response skips its success toast; that response clears it again.
     */
    private boolean isFromDelete = false;// 从删除返回

    /**
     * When true, tapping a row does nothing instead of returning a result to the caller.
     */
    private boolean isFromMyElong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectedId = intent.getLongExtra("Id", 0);
        isFromMyElong = intent.getBooleanExtra("isFromMyElong", false);
        // Passes -1 instead of a label while no data has arrived; checkEmptyResults replaces it
        // once the list is known.
        setConfirmButton(-1);
        requestAddressData();
        // initAdapter creates the adapter that showAddressList writes into and binds it to
        // mInvoiceAddressListView, so that view has to be found in initViewByLocalData before this
        // line runs.
        initAdapter();
        MVTTools.recordShowEvent(MVT_PAGE_NAME);
    }

    /**
     * 请求通讯地址数据
     */
    private void requestAddressData() {
        try {
            // Asks for one page of up to 300 addresses, starting at index 0, for the current
            // user's card number; any addresses beyond 300 are not fetched by this call.
            GetAddressListReq getAddressListReq = new GetAddressListReq();
            getAddressListReq.CardNo = User.getInstance().getCardNo();
            getAddressListReq.PageSize = 300;
            getAddressListReq.PageIndex = 0;
            requestHttp(getAddressListReq, MyElongAPI.addressList,
                    StringResponse.class, true);
        } catch (JSONException e) {
            // Only a JSONException is caught here, and it is reported through the crash log rather
            // than shown to the user.
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    @Override
    public void onTaskPost(ElongRequest task, IResponse<?> result) {
        super.onTaskPost(task, result);
        // A null result leaves the screen as it is.
        if (result == null) {
            return;
        }

        JSONObject jsonObj = null;

        // The content is parsed as a JSON object; a parse failure is logged and the response is
        // dropped before any branch runs.
        try {
            jsonObj = (JSONObject) JSONObject
                    .parse(((StringResponse) result).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }

        // The MyElongAPI value the request was sent with tells which of the three calls this
        // response answers.
        MyElongAPI requestOption = (MyElongAPI) task.getRequestOption()
                .getHusky();
        // When checkNetworkResponse rejects the body, none of the branches below run.
        if (!checkNetworkResponse(jsonObj)) {
            return;
        }

        switch (requestOption) {
            case addressList:
                // Serializes the object back to text and maps it onto GetAddressListResp; a null
                // mapping leaves the current list on screen.
                GetAddressListResp mInvoiceAddressListEntity = JSONObject
                        .parseObject(jsonObj.toJSONString(),
                                GetAddressListResp.class);
                if (null != mInvoiceAddressListEntity) {
                    showAddressList(mInvoiceAddressListEntity);
                }
                break;
            case defInvoiceTitleAddress:
                // The toast is skipped when the default change was triggered by a delete; in both
                // cases the list is refetched so the default flags match the server.
                if (!isFromDelete) {
                    Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                }
                isFromDelete = false;
                requestAddressData();
                break;
            case deleteAddress:
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // Removes the entry locally instead of refetching, using the object saved in
                // entity when the delete was confirmed.
                mInvoiceAddressList.remove(entity);
                checkEmptyResults();
                mInvoiceAddressAdapter.setData(mInvoiceAddressList);
                // Example: in delete mode the user deletes the default address at position 2 of 4.
                // Three remain, isFromDelete is set, and position 0 of the remaining list is made
                // default, and its response then refetches the list without a toast.
                if (entity.isDefault() && mIsDeleteMode) {
                    isFromDelete = true;
                    setDefInvoiceAddress(0);
                }
                break;
        }
    }

    /**
     * 设置默认地址
     */
    private void setDefInvoiceAddress(int position) {
        // position indexes mInvoiceAddressList, which is the list the adapter was last given.
        addressEntity = mInvoiceAddressList.get(position);
        SetDefaultGuestHistoryReq getSetDefAddressReq = new SetDefaultGuestHistoryReq();
        getSetDefAddressReq.CardNo = User.getInstance().getCardNo();
        getSetDefAddressReq.type = TYPE_DEFINVOICEADDRESS;
        getSetDefAddressReq.id = addressEntity.getId();
        requestHttp(getSetDefAddressReq, MyElongAPI.defInvoiceTitleAddress,
                StringResponse.class, true);
    }

    /**
     * Example: with 0 addresses, -1 goes to setConfirmButton, the list is GONE, the no-result
     * frame is VISIBLE and delete mode is switched off. With 3 addresses in delete mode the button
     * shows the finish label and delete mode is kept.
     */
    private void checkEmptyResults() {
        boolean showNoResult = false;
        if (mInvoiceAddressList == null || mInvoiceAddressList.size() == 0) {
            showNoResult = true;
        } else {
            showNoResult = false;
        }

        setConfirmButton(showNoResult == true ? -1
                : mIsDeleteMode ? R.string.finish_invocie_title
                        : R.string.delete);
        mInvoiceAddressListView.setVisibility(showNoResult ? View.GONE
                : View.VISIBLE);
        mInvoiceAddressNoResult.setVisibility(showNoResult ? View.VISIBLE
                : View.GONE);
        if (showNoResult) {
            // Clearing the flag here means showAddressList, which calls setDeleteModel right
            // after, puts the adapter in normal mode for an empty list.
            mIsDeleteMode = false;
        }
    }

    private void showAddressList(GetAddressListResp mInvoiceAddressListEntity) {
        // Replaces the list reference with the server's list; the adapter only sees it through the
        // setData call below.
        mInvoiceAddressList = mInvoiceAddressListEntity.Addresses;
        checkEmptyResults();
        mInvoiceAddressAdapter.setDeleteModel(mIsDeleteMode);
        mInvoiceAddressAdapter.setData(mInvoiceAddressList);
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        mInvoiceAddressListView = (ListView) findViewById(R.id.invoice_address_list_info);
        mInvoiceAddressNoResult = (FrameLayout) findViewById(R.id.invoice_address_noresults);
        emptyView = (EmptyView) findViewById(R.id.ev_noresult);
        // The empty view's left button opens the add page as well, unless isWindowLocked reports
        // true.
        emptyView.setNavClickListener(navClickListener);

        addBtn = findViewById(R.id.ok_button);
        // ok_button opens the add page and common_head_ok toggles delete mode, and both are routed
        // through onClick.
        addBtn.setOnClickListener(this);
        findViewById(R.id.common_head_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok_button:
                gotoAddAddress();
                break;
            case R.id.common_head_ok:
                deleteMode();
                break;
            default:
                break;
        }
    }

    /**
     * 新建常用地址
     */
    private void gotoAddAddress() {
        // Adding is ignored while delete mode is on.
        if (!mIsDeleteMode) {
            Intent addInvoiceAddressIntent = new Intent(this,
                    MyElongInvoiceAddressAddActivity.class);
            addInvoiceAddressIntent.putExtra("invoiceAddressMode", 1);
            // The current list goes along as a JSON string.
            addInvoiceAddressIntent.putExtra("addressList",
                    JSONObject.toJSONString(mInvoiceAddressList));
            startActivityForResult(addInvoiceAddressIntent,
                    ACTIVITY_ADDINVOICEADDRESS);
            MVTTools.recordClickEvent(
                    MyElongInvoiceAddressListActivity.MVT_PAGE_NAME,
                    "createcommonaddress");
        }
    }

    /**
     * 删除模式
     */
    private void deleteMode() {
        // The label is chosen from the flag before it flips: entering delete mode shows the finish
        // label, and leaving it shows the delete label.
        setConfirmButton(mIsDeleteMode ? R.string.delete
                : R.string.finish_invocie_title);
        mIsDeleteMode = !mIsDeleteMode;
        mInvoiceAddressAdapter.setDeleteModel(mIsDeleteMode);
    }

    /**
     * 编辑地址
     */
    private void editAddress(int position) {
        MyElongInvoiceAddressEntity addressInfo = mInvoiceAddressList
                .get(position);
        Intent intent = new Intent(this, MyElongInvoiceAddressAddActivity.class);
        // Edit mode is value 2, and the selected entity object itself is passed as the
        // "addressInfo" extra.
        intent.putExtra("invoiceAddressMode",
                ACTIVITY_EDITINVOICEADDRESS);
        intent.putExtra("addressInfo", addressInfo);
        startActivityForResult(intent, ACTIVITY_EDITINVOICEADDRESS);
    }

    /**
     * 设置ContentView
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_address_list);
        setHeader(R.string.invoice_address_list_title);
    }

    /**
     * 显示确认对话框
     */
    protected void showConfimDialog(final int position) {
        DialogUtils.showConfirmDialog(this, "确认删除？", null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes, and the address is looked up by
                        // position when the user confirms.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            entity = mInvoiceAddressList.get(position);
                            deleteInvoiceAddressNetData(entity);
                            MVTTools.recordClickEvent(MVT_PAGE_NAME, "delete");
                        }
                    }
                });
    }

    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

        @Override
        public void leftBtnClicked() {
            if (!isWindowLocked()) {
                gotoAddAddress();
            }
        }

        @Override
        public void rightBtnClicked() {

        }
    };

    /**
     * 删除收件地址，请求数据
     */
    protected void deleteInvoiceAddressNetData(MyElongInvoiceAddressEntity entity) {
        try {
            DeleteAddressReq deleteInvoiceAddressReq = new DeleteAddressReq();
            deleteInvoiceAddressReq.AddressId = entity.getId();
            requestHttp(deleteInvoiceAddressReq, MyElongAPI.deleteAddress,
                    StringResponse.class, true);
        } catch (Exception e) {
            // Any exception while building or sending the delete request is sent to the crash log,
            // and the list is left unchanged.
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    /**
     * 请求返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancel, leaves the current list untouched.
        if (resultCode == RESULT_OK
                && (requestCode == ACTIVITY_EDITINVOICEADDRESS || requestCode == ACTIVITY_ADDINVOICEADDRESS)) {
            requestAddressData();
        }
    }

    /**
     * 新建Adapter
     */
    protected void initAdapter() {
        // Starts with an empty list so the adapter has a non-null source before the first response
        // arrives.
        if (mInvoiceAddressList == null) {
            mInvoiceAddressList = new ArrayList<MyElongInvoiceAddressEntity>();
        }
        if (mInvoiceAddressAdapter == null) {
            mInvoiceAddressAdapter = new MyElongInvoiceAddressAdapter(this,
                    mInvoiceAddressList);
            mInvoiceAddressAdapter
                    .setListener(new MyElongInvoiceAddressAdapter.IMyElongInvoiceAddressClickListener() {

                        @Override
                        public void editClick(int position) {
                            // Edit taps are ignored while the list is empty.
                            if (mInvoiceAddressList != null
                                    && mInvoiceAddressList.size() > 0) {
                                editAddress(position);
                                MVTTools.recordClickEvent(MVT_PAGE_NAME,
                                        "editaddress");
                            }
                        }

                        @Override
                        public void deleteClick(int position) {
                            showConfimDialog(position);
                        }

                        @Override
                        public void setDefault(int position) {
                            setDefInvoiceAddress(position);
                            MVTTools.recordClickEvent(MVT_PAGE_NAME,
                                    "setdefaultaddress");
                        }

                        @Override
                        public void onItemClick(int mPosition) {
                            // When the page was opened from MyElong, rows are display-only.
                            // Otherwise the whole list goes back as JSON together with the tapped
                            // index under RESULT_OK, and the page closes.
                            if (!isFromMyElong) {
                                Intent intent = new Intent();
                                intent.putExtra("invoiceAddresses",
                                        JSON.toJSONString(mInvoiceAddressList));
                                intent.putExtra("position", mPosition);
                                setResult(RESULT_OK, intent);
                                back();
                            }
                        }
                    });
            // selectedId is 0 when the launcher passed no "Id" extra, which is the case for the
            // static launcher below.
            mInvoiceAddressAdapter.setUsed(selectedId);
            mInvoiceAddressListView.setAdapter(mInvoiceAddressAdapter);
        }
    }

    // 打开地址列表页，objs[0] 为调起的 Activity
    // The tapped address comes back to it with request code LABEL_INVOICEFILLINACTIVITY.
    public static void startActivityForResult(Object... objs) {
        ((Activity) objs[0]).startActivityForResult(new Intent((Activity) objs[0],
                MyElongInvoiceAddressListActivity.class), LABEL_INVOICEFILLINACTIVITY);
    }
}

/*
 * Shows the signed-in user's invoice titles fetched from the server, and lets the user add, edit,
 * delete or mark a default title; when opened with label 1 it also lets the caller pick a title.
 * onCreate sends the list request, and every network reply comes back through onTaskPost, which
 * parses the JSON and branches on the API enum attached to the request. The add and edit screens
 * are started for a result, and a returned intent triggers a fresh list request. The title list,
 * the delete-mode flag and the title picked for deletion are shared between the dialog callback,
 * the adapter callbacks and the reply handler.
 */
package com.velralio.myelong.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.velralio.myelong.adapter.MyElongInvoiceTitlesAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;
import com.velralio.myelong.entity.MyElongInvoiceTitlesListEntity;
import com.velralio.myelong.entity.request.DeleteInvoiceTitleReq;
import com.velralio.myelong.entity.request.GetInvoiceTitlesReq;
import com.velralio.myelong.entity.request.SetDefaultGuestHistoryReq;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;

public class MyElongInvoiceTitleListActivity extends
        BaseVolleyActivity<IResponse<?>> {
    /**
     * Log tag used when a reply body cannot be parsed as JSON.
     */
    private static final String TAG = "MyElongInvoiceTitleListActivity";

    private ListView mInvoiceTitleListView;

    private EmptyView mInvoiceTitleNoResult;

    private View addBtn;

    /**
     * Request code for the add screen; also sent to that screen as the "invoiceTitleMode" extra.
     */
    public static final int ACTIVITY_ADDINVOICETITLE = 1;

    /**
     * Request code for the edit screen; also sent as its "invoiceTitleMode" extra.
     */
    public static final int ACTIVITY_EDITINVOICETITLE = 2;

    /**
     * Value put in the type field of the set-default request.
     */
    public static final int TYPE_DEFINVOICETITLE = 2;

    private ArrayList<MyElongInvoiceTitleEntity> mInvoiceTitlesList;

    private MyElongInvoiceTitlesListEntity mInvoiceTitlesListEntity;

    private MyElongInvoiceTitlesAdapter mInvoiceTitlesAdapter;

    private MyElongInvoiceTitleListActivity mContext;

    /**
     * Title chosen in the delete dialog; the deleteInvoiceTitle reply reads it again to remove it
     * from the list and to check whether it was the default.
     */
    private MyElongInvoiceTitleEntity entity;

    /**
     * Title most recently sent in a set-default request.
     */
    private MyElongInvoiceTitleEntity titleEntity;

    // 当前逻辑是否是删除模式，true表示删除模式
    private boolean mIsDeleteMode = false;

    /**
     * Set when deleting the default title sends a follow-up set-default request, so that reply
     * shows no "设置成功" toast; the reply clears it again.
     */
    private boolean isFromDelete = false;

    /**
     * Read from the "titleLabel" extra; a value equal to LABEL_INVOICEFILLINACTIVITY turns on row
     * selection.
     */
    private int titleLable;

    /**
     * Read from the "SelectStr" extra and handed to every adapter built here; it is null when the
     * two-argument launcher was used.
     */
    private String titleStr;

    public static final int LABEL_INVOICEFILLINACTIVITY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the same value checkEmptyResults passes for an empty list, used until the first
        // reply arrives.
        setConfirmButton(-1);
        requestTitleData();
    }

    /**
     * Sends the card number of the current user; called on create, after a set-default reply and
     * after the add or edit screen returns data.
     */
    private void requestTitleData() {
        GetInvoiceTitlesReq req = new GetInvoiceTitlesReq();
        req.CardNo = User.getInstance().getCardNo();
        requestHttp(req, MyElongAPI.getInvoiceTitles, StringResponse.class,
                true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // A null reply is dropped without any UI change.
        if (t == null)
            return;
        JSONObject result;
        try {
            // Malformed JSON is logged and the reply is ignored, so the screen keeps its previous
            // state.
            result = (JSONObject) JSONObject
                    .parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        // The API enum stored on the request decides which case below handles the reply.
        MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();

        // When checkNetworkResponse returns false, no case runs.
        if (!checkNetworkResponse(result)) {
            return;
        }

        switch (husky) {
            case getInvoiceTitles:
                // The whole reply object is mapped onto the list entity, and the screen is rebuilt
                // from it.
                mInvoiceTitlesListEntity = JSON.parseObject(result.toString(),
                        MyElongInvoiceTitlesListEntity.class);
                if (mInvoiceTitlesListEntity != null) {
                    showTitlesList(mInvoiceTitlesListEntity);
                }
                break;

            case defInvoiceTitleAddress:
                // The toast appears only for a set-default the user asked for, not for one
                // triggered by deleting the default title.
                if (!isFromDelete) {
                    Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                }
                isFromDelete = false;
                requestTitleData();
                break;
            case deleteInvoiceTitle:
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // Removes by object identity, using the title stored when the dialog was
                // confirmed.
                mInvoiceTitlesList.remove(entity);
                checkEmptyResults();
                // If the deleted title was the default, the title now at index 0 becomes the
                // default. When the deletion empties the list, checkEmptyResults has already
                // cleared mIsDeleteMode, so get(0) is never reached on an empty list.
                if (entity.isDefTitle() && mIsDeleteMode) {
                    isFromDelete = true;
                    setDefInvoiceTitle(0);
                }
                mInvoiceTitlesAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    /**
     * Switches between the list view and the empty view. Example: an empty list hides the list and
     * the add button, shows the empty view, passes -1 to the header button and leaves delete mode.
     * A non-empty list in delete mode shows the finish label; otherwise it shows the delete label.
     */
    private void checkEmptyResults() {
        boolean isempty = (mInvoiceTitlesList == null || mInvoiceTitlesList.size() == 0);
        setConfirmButton(isempty ? -1
                : (mIsDeleteMode ? R.string.finish_invocie_title
                        : R.string.delete));
        mInvoiceTitleListView.setVisibility(isempty ? View.GONE : View.VISIBLE);
        addBtn.setVisibility(isempty ? View.GONE : View.VISIBLE);
        mInvoiceTitleNoResult.setVisibility(isempty ? View.VISIBLE
                : View.GONE);
        if (isempty) {
            mIsDeleteMode = false;
        }
    }

    /**
     * Handles the edit, delete and set-default buttons that the adapter exposes on each row.
     */
    private MyElongInvoiceTitlesAdapter.IMyElongInvoiceTitlesClickListener listener = new MyElongInvoiceTitlesAdapter.IMyElongInvoiceTitlesClickListener() {

        @Override
        public void click_editInvoiceTitle(String type, int position) {
            if (mInvoiceTitlesList != null && mInvoiceTitlesList.size() > 0) {
                // The edit screen receives the row's value, id and default flag, plus the full
                // list serialized as JSON.
                Intent editInvoiceTitle = new Intent(mContext,
                        MyElongInvoiceTitleAddActivity.class);
                editInvoiceTitle.putExtra("invoiceTitleMode",
                        ACTIVITY_EDITINVOICETITLE);
                editInvoiceTitle.putExtra("value", mInvoiceTitlesListEntity
                        .getInvoiceTitlesList().get(position).getValue());
                editInvoiceTitle.putExtra("titleId", mInvoiceTitlesListEntity
                        .getInvoiceTitlesList().get(position).getId());
                editInvoiceTitle.putExtra("defTitle", mInvoiceTitlesListEntity
                        .getInvoiceTitlesList().get(position).isDefTitle());
                editInvoiceTitle.putExtra("invoiceTitleList",
                        JSONObject.toJSONString(mInvoiceTitlesList));
                startActivityForResult(editInvoiceTitle,
                        ACTIVITY_EDITINVOICETITLE);
            }
        }

        @Override
        public void click_deleteInvoiceTitle(String type, int position) {
            // Deletion waits for the confirmation dialog; type is used as the dialog text.
            showConfimDialog(type, position);
        }

        @Override
        public void click_defInvoiceTitle(String type, int position) {
            setDefInvoiceTitle(position);
        }
    };

    private void showTitlesList(
            MyElongInvoiceTitlesListEntity invoiceTitlesListEntity) {
        // A new adapter is built on every load and receives the current delete mode, so reloading
        // during delete mode keeps it on.
        mInvoiceTitlesList = invoiceTitlesListEntity.getInvoiceTitlesList();
        checkEmptyResults();
        mInvoiceTitlesAdapter = new MyElongInvoiceTitlesAdapter(mContext,
                mInvoiceTitlesList, titleStr);
        mInvoiceTitlesAdapter.setListener(listener);
        mInvoiceTitlesAdapter.setDeleteModel(mIsDeleteMode);
        mInvoiceTitleListView.setAdapter(mInvoiceTitlesAdapter);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        // titleLable must be set here before initViewByLocalData reads it to choose the row click
        // listener.
        mContext = this;
        Intent intent = this.getIntent();
        titleLable = intent.getIntExtra("titleLabel", 0);
        titleStr = intent.getStringExtra("SelectStr");
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        mInvoiceTitleListView = (ListView) findViewById(R.id.invoice_title_list_info);
        // Only the picker launch (label 1) makes a row tap return a title; other labels clear the
        // row listener.
        if (titleLable == LABEL_INVOICEFILLINACTIVITY) {
            mInvoiceTitleListView
                    .setOnItemClickListener(new onInvoiceTitleItemclickListener());
        } else {
            mInvoiceTitleListView.setOnItemClickListener(null);
        }

        mInvoiceTitleNoResult = (EmptyView) findViewById(R.id.ev_noresult);
        mInvoiceTitleNoResult.setNavClickListener(navClickListener);
        // ok_button opens the add screen, and common_head_ok toggles delete mode; both are routed
        // through onClick.
        addBtn = findViewById(R.id.ok_button);
        addBtn.setOnClickListener(this);
        findViewById(R.id.common_head_ok).setOnClickListener(this);
    }

    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {
        @Override
        public void leftBtnClicked() {
            // The add screen opens from the empty view only while isWindowLocked returns false.
            if (!isWindowLocked()) {
                gotoAddInvoiceTitle();
            }
        }

        @Override
        public void rightBtnClicked() {
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_title_list);
        setHeader(R.string.invoice_title_list_title);
        setConfirmButton(R.string.delete);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_button:
                gotoAddInvoiceTitle();
                break;
            case R.id.common_head_ok:
                deleteMode();
                break;
        }
    }

    private void gotoAddInvoiceTitle() {
        // Passes the current list as JSON to the add screen.
        Intent addInvoiceTitleIntent = new Intent(this,
                MyElongInvoiceTitleAddActivity.class);
        addInvoiceTitleIntent.putExtra("invoiceTitleMode",
                ACTIVITY_ADDINVOICETITLE);
        addInvoiceTitleIntent.putExtra("invoiceTitleList",
                JSONObject.toJSONString(mInvoiceTitlesList));
        startActivityForResult(addInvoiceTitleIntent, ACTIVITY_ADDINVOICETITLE);
    }

    private void deleteMode() {
        // The label is chosen from the flag before it flips. Entering delete mode shows the finish
        // label, and leaving it shows the delete label.
        setConfirmButton(mIsDeleteMode ? R.string.delete
                : R.string.finish_invocie_title);
        mIsDeleteMode = !mIsDeleteMode;
        mInvoiceTitlesAdapter.setDeleteModel(mIsDeleteMode);
        if (mInvoiceTitlesList != null) {
            mInvoiceTitlesAdapter.notifyDataSetChanged();
        }
    }

    private void showConfimDialog(String type, final int position) {
        DialogUtils.showConfirmDialog(mContext, type, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button stores the title and sends the delete request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            entity = mInvoiceTitlesList.get(position);
                            deleteInvoiceTitlesNetData(entity);
                        }

                    }
                });
    }

    // 设为默认的发票抬头
    protected void setDefInvoiceTitle(int position) {
        // The title id is a string parsed to long, so a non-numeric id makes Long.parseLong throw
        // here.
        titleEntity = mInvoiceTitlesList.get(position);
        SetDefaultGuestHistoryReq req = new SetDefaultGuestHistoryReq();
        req.CardNo = User.getInstance().getCardNo();
        req.type = TYPE_DEFINVOICETITLE;
        req.id = Long.parseLong(titleEntity.getId());
        requestHttp(req, MyElongAPI.defInvoiceTitleAddress,
                StringResponse.class, false);
    }

    public void deleteInvoiceTitlesNetData(MyElongInvoiceTitleEntity entity) {
        DeleteInvoiceTitleReq req = new DeleteInvoiceTitleReq();
        req.CardNo = User.getInstance().getCardNo();
        // Sends the title's id string together with the user's card number.
        req.titleId = entity.getId();
        requestHttp(req, MyElongAPI.deleteInvoiceTitle,
                StringResponse.class, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the list only when a result intent came back; resultCode is
        // not checked.
        if (requestCode == ACTIVITY_EDITINVOICETITLE) {
            if (data != null) {
                requestTitleData();
            }
        } else if (requestCode == ACTIVITY_ADDINVOICETITLE) {
            if (data != null) {
                requestTitleData();
            }
        }
    }

    /**
     * Creates an empty list and an adapter only when each is missing, so repeated calls leave
     * existing ones untouched.
     */
    protected void initAdapter() {
        if (mInvoiceTitlesList == null) {
            mInvoiceTitlesList = new ArrayList<MyElongInvoiceTitleEntity>();
        }
        if (mInvoiceTitlesAdapter == null) {
            mInvoiceTitlesAdapter = new MyElongInvoiceTitlesAdapter(mContext,
                    mInvoiceTitlesList, titleStr);
            mInvoiceTitleListView.setAdapter(mInvoiceTitlesAdapter);
            mInvoiceTitlesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Installed only in picker mode; the tapped row index is handed back to the caller.
     */
    class onInvoiceTitleItemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            backToLastPage(position);
        }
    }

    public void backToLastPage(int position) {
        Intent intent = new Intent();
        // Returns the whole list as JSON with the chosen index, so the caller reads the selected
        // title by position.
        intent.putExtra("invoiceTitles", JSON.toJSONString(mInvoiceTitlesList));
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        super.back();
    }

    /**
     * Picker launcher that also passes the string the adapter receives as titleStr.
     */
    public static void startActivityForResult(Activity activity,
            int requestCode, String selectStr, int label) {
        Intent intent = new Intent(activity,
                MyElongInvoiceTitleListActivity.class);
        intent.putExtra("titleLabel", label);
        intent.putExtra("SelectStr", selectStr);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launcher without SelectStr, so titleStr ends up null.
     */
    public static void startActivityForResult(Activity activity,
            int requestCode, int label) {
        Intent intent = new Intent(activity,
                MyElongInvoiceTitleListActivity.class);
        intent.putExtra("titleLabel", label);
        activity.startActivityForResult(intent, requestCode);
    }
}

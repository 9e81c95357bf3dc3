/*
 * Shows the signed-in member's saved bank cards and loads them only once the catalogue of
 * supported card types is available. onStart tries to restore that catalogue from a cache file
 * named with the app version. On a hit it passes the catalogue to the adapter and requests the
 * card history; on a miss it fetches the catalogue from the server, caches it, then requests the
 * history. Every server reply reaches onTaskPost, which parses the string content as JSON and
 * dispatches on the request's MyElongAPI tag. Responses change the shared bankCardHistData list in
 * place and then notify the adapter, while edit mode, the "more" row and deletes come back through
 * click and adapter callbacks.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongBankCardAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.BankCardInfo1;
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.velralio.myelong.entity.request.BankCardHistoryV2Req;
import com.velralio.myelong.entity.request.DelBankCardV2Req;
import com.velralio.myelong.entity.request.DeleteCreditCardForSafeReq;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.request.QueryBindZHYWTReq;
import com.velralio.myelong.entity.response.BankCardHistoryV2;
import com.velralio.myelong.entity.response.BankCardHistoryV2Resp;
import com.velralio.myelong.entity.response.DelBankCardV2Resp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument matches what onTaskPost receives, and the activity also registers itself as
 * the adapter's delete listener.
 */
public class MyElongBankCardListActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener,
        AdapterView.OnItemClickListener, MyElongBankCardAdapter.OnDeleteBankListener
{
    private final String TAG = "MyElongBankCardInfoActivity";

    /**
     * Intent extra key under which onItemClick hands the tapped BankCardHistoryV2 to the detail
     * screen.
     */
    public static final String BUNDLE_KEY_4_BANK_CARD = "bundle_key_4_bank_card";

    private ListView mBankCardsView;

    private TextView mEmptyView;

    private RelativeLayout mMoreCardLayout;

    private RelativeLayout mUnbindLayout;

    private TextView mAddCardView;

    private TextView mEditView;

    private MyElongBankCardAdapter mBankCardAdapter;

    /**
     * Overwritten with the re-serialized JSON of every reply that onTaskPost parses successfully.
     */
    private String mListJsonResult;

    /**
     * Toggled only through changeEditMode, which keeps the header button and the adapter in step
     * with it; while true, item taps are ignored.
     */
    private boolean m_isEditMode;

    /**
     * Set in onDestroy so that network replies arriving after the activity is gone are dropped in
     * onTaskPost.
     */
    private boolean isDestroy;

    /**
     * Once set by tapping the "more" row it is copied into the adapter, and nothing in this class
     * resets it.
     */
    private boolean isClickedMore;

    private List<BankCardTypeInfo> bankCardTypeInfos;

    /**
     * Recorded by confirmDeleteBankCard so the delete reply can remove this same object from the
     * list; a second confirmation before the first reply arrives replaces it.
     */
    private BankCardHistoryV2 currentDeleteBankData;

    /**
     * This instance is the adapter's backing list, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<BankCardHistoryV2> bankCardHistData = new ArrayList<BankCardHistoryV2>();
    /**
     * Lets the "more" row be revealed at most once, so a later reload cannot bring it back after
     * the user has tapped it away.
     */
    private boolean isFirstMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MVTTools.recordShowEvent("mycardPage");
        // Views must be looked up before initData, which attaches the adapter and item listener to
        // mBankCardsView.
        initView();
        initData();
    }

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_myelong_bankcard_list);
        setHeader(R.string.myelong_my_back_card_header_info);
    }

    private void initView()
    {
        mBankCardsView = (ListView) findViewById(R.id.myelong_bank_card_list_listview);
        mEmptyView = (TextView) findViewById(R.id.myelong_bank_card_list_tv_empty);
        mAddCardView = (TextView) findViewById(R.id.myelong_bank_card_list_tv_add);
        // The edit toggle is the shared header's confirm button, whose label is set through
        // setConfirmButton.
        mEditView = (TextView) findViewById(R.id.common_head_ok);
        mMoreCardLayout = (RelativeLayout) findViewById(R.id.myelong_bank_card_list_more);
        mUnbindLayout = (RelativeLayout) findViewById(R.id.myelong_bank_card_list_unbind);
        mUnbindLayout.setOnClickListener(this);
        mMoreCardLayout.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mAddCardView.setOnClickListener(this);
    }

    private void initData()
    {
        bankCardTypeInfos = new ArrayList<BankCardTypeInfo>();
        // The activity is passed both as context and as the delete listener that calls back into
        // confirmDeleteBankCard.
        mBankCardAdapter = new MyElongBankCardAdapter(this, bankCardHistData, false,this);
        mBankCardsView.setAdapter(mBankCardAdapter);
        mBankCardsView.setOnItemClickListener(this);
    }

    /**
     * Asks whether the member has a ZHYWT binding; the reply decides in onTaskPost whether the
     * unbind row is shown.
     */
    private void requestBindZHYWT()
    {
        try
        {
            QueryBindZHYWTReq queryBindZHYWTReq = new QueryBindZHYWTReq();
            queryBindZHYWTReq.cardNo = "" + User.getInstance().getCardNo();
            requestHttp(queryBindZHYWTReq, MyElongAPI.queryBindZHYWT, StringResponse.class, true);
        }
        catch (JSONException e)
        {
            LogWriter.logException(TAG, "", e);
        }
    }

    private void requestUnBindZHYWT()
    {
        try
        {
            // The unbind call sends a raw JSON parameter holding only the card number, instead of
            // a typed request object.
            RequestOption ro = new RequestOption();
            JSONObject jo = new JSONObject();
            jo.put("cardNo", User.getInstance().getCardNo());
            ro.setJsonParam(jo);
            requestHttp(ro, MyElongAPI.unbindZHYWT, StringResponse.class, true);
        }
        catch (JSONException e)
        {
            LogWriter.logException(TAG, "", e);
        }

    }

    /**
     * Requests the member's saved cards; it is sent only after the card-type catalogue has been
     * handed to the adapter, from the cache or from the server.
     */
    private void getBankCardHistoryV2Req(){
        try {
            BankCardHistoryV2Req bankCardHistoryV2Req = new BankCardHistoryV2Req();
            bankCardHistoryV2Req.cardNo = User.getInstance().getCardNo();
            bankCardHistoryV2Req.memberSource = 0;
            bankCardHistoryV2Req.bankcardHistoryType = 1;
            requestHttp(bankCardHistoryV2Req, MyElongAPI.bankCardHistoryV2, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(TAG,"",e);
        }
    }

    /**
     * Replaces the list contents with the server's cards; a reply flagged IsError, or one that
     * fails to parse, leaves the current list as it was.
     */
    private void processBankCardHistoryV2Resp(JSONObject value){
        if(value!=null){
            try {
                BankCardHistoryV2Resp bankCardHistoryV2Resp = JSON.parseObject(value.toString(),BankCardHistoryV2Resp.class);
                if(bankCardHistoryV2Resp!=null && !bankCardHistoryV2Resp.IsError){
                    List<BankCardHistoryV2> bankCardHisListV2 = bankCardHistoryV2Resp.bankCardHisList;
                    // Clearing first means an empty or missing bankCardHisList leaves an empty
                    // list rather than stale cards.
                    bankCardHistData.clear();
                    if(bankCardHisListV2!=null && bankCardHisListV2.size()>0){
                        bankCardHistData.addAll(bankCardHisListV2);
                    }
                    // For example, a first load returning 6 cards reveals the "more" row and
                    // clears isFirstMore, so a later load of 6 cards leaves the row's visibility
                    // alone.
                    if(bankCardHistData.size()>4&&isFirstMore) {
                        isFirstMore=false;
                        mMoreCardLayout.setVisibility(View.VISIBLE);
                    }
                    mBankCardAdapter.notifyDataSetChanged();
                    // The header button text is set only when cards exist; an empty result does
                    // not change it.
                    if (bankCardHistData.size() != 0)
                    {
                        setConfirmButton("编辑");
                    }

                }
            } catch (Exception e) {
                LogWriter.logException(TAG,"",e);
            }
        }

    }

    private void getDelBankCardV2Req(long cardHistoryId){
        try {
            DelBankCardV2Req delBankCardV2Req = new DelBankCardV2Req();
            delBankCardV2Req.cardNo = User.getInstance().getCardNo();
            delBankCardV2Req.cardHistoryId = cardHistoryId;
            requestHttp(delBankCardV2Req, MyElongAPI.delBankCardV2, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(TAG,"",e);
        }
    }

    /**
     * On success it shows a toast and removes the remembered item; on failure it shows the
     * server's ErrorMessage. Anything else is only logged.
     */
    private void processDelBankCardV2Resp(JSONObject value){
        if(value!=null){
            try {
                DelBankCardV2Resp delBankCardV2Resp = JSON.parseObject(value.toString(),DelBankCardV2Resp.class);
                if(delBankCardV2Resp!=null){
                    if(delBankCardV2Resp.success){
                        DialogUtils.showToast(this,"删除成功",false);
                        // Removal relies on the same object that confirmDeleteBankCard stored,
                        // taken from the adapter's list.
                        bankCardHistData.remove(currentDeleteBankData);
                        mBankCardAdapter.notifyDataSetChanged();
                    }else{
                        DialogUtils.showToast(this,delBankCardV2Resp.ErrorMessage,false);
                    }

                }
            } catch (Exception e) {
                LogWriter.logException(TAG,"",e);
            }
        }

    }

    /**
     * Sends a delete by history id and card-history type; a null card sends nothing. The card
     * object is attached as the request tag, and a failure while building the request is reported
     * as a crash log.
     */
    public void delete(BankCardInfo1 cardInfo, int type)
    {
        if (cardInfo == null)
            return;
        try {
            DeleteCreditCardForSafeReq deleteCreditCardForSafeReq = new DeleteCreditCardForSafeReq();
            deleteCreditCardForSafeReq.cardNo = User.getInstance().getCardNo();
            deleteCreditCardForSafeReq.creditCardHistoryId = cardInfo.Id;
            deleteCreditCardForSafeReq.cardHistoryType = type;
            deleteCreditCardForSafeReq.setTag(cardInfo);
            requestHttp(deleteCreditCardForSafeReq, MyElongAPI.deleteCreditCardForSafe, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.sendCrashLogToServer(e,0);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        super.onTaskPost(request, t);
        // A destroyed activity or a null response ends handling before any parsing.
        if (isDestroy||t == null)
            return;
        JSONObject tJson = null;
        try{
            // The cast holds because every request made here asks for StringResponse.class;
            // content that is not JSON is logged, and handling stops before the dispatch.
            tJson = (JSONObject) JSONObject.parse(((StringResponse)t).getContent());
            if (tJson == null)
                return;
            mListJsonResult = tJson.toJSONString();
        }
        catch (JSONException e1){
            LogWriter.logException(TAG,"",e1);
            return;
        }
        // The request option's tag tells which call this reply answers.
        switch((MyElongAPI)request.getRequestOption().getHusky()){
            case bankCardHistoryV2:
                if(checkNetworkResponse(tJson)){
                    // A good history reply starts the binding query and then fills the list; the
                    // two do not depend on each other.
                    requestBindZHYWT();
                    processBankCardHistoryV2Resp(tJson);
                }
                break;
            case delBankCardV2:
                processDelBankCardV2Resp(tJson);
                break;
            case unbindZHYWT:
                if (checkNetworkResponse(tJson))
                {
                    if (tJson.getBooleanValue("isSuccess"))
                    {
                        Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case queryBindZHYWT:
                if (checkNetworkResponse(tJson))
                {
                    if (tJson.getBooleanValue("isHaveBind"))
                    {
                        // The unbind row starts out hidden and is only ever made visible here.
                        mUnbindLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case getBankCardTypeList:
                processSupportBankCardResp(tJson);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Clicks are ignored while the window is locked, before any branch runs.
        if (isWindowLocked())
            return;
        if (v.getId() == R.id.myelong_bank_card_list_tv_add)
        {
            MVTTools.recordClickEvent("mycardPage", "addcreditcard");
            // Edit mode is left before opening the add screen, so the list is back in normal mode
            // when the user returns.
            if (m_isEditMode)
            {
                changeEditMode();
            }
            Intent intent = new Intent(this,MyElongBankCardAddActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.common_head_ok)
        {
            MVTTools.recordClickEvent("mycardPage", "edit");
            changeEditMode();
        }
        else if(v.getId()==R.id.myelong_bank_card_list_more){
            // The flag is pushed into the adapter before notifying it so the redraw sees it, and
            // the row is then hidden for good.
            isClickedMore=true;
            mBankCardAdapter.isClickedMore=isClickedMore;
            mBankCardAdapter.notifyDataSetChanged();
            mMoreCardLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.myelong_bank_card_list_unbind)
        {
            DialogUtils.showConfirmDialog(this, "您确定要解绑一网通银行卡？", null, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    // Only the positive button sends the unbind request; any other button just
                    // closes the dialog.
                    switch (arg1)
                    {
                    case DialogInterface.BUTTON_POSITIVE:
                        requestUnBindZHYWT();
                        break;
                    }
                }
            });
        }
    }

    /**
     * Flips edit mode and mirrors it to the header label and the adapter; from off, one call
     * switches on edit mode and shows the finish label.
     */
    public void changeEditMode()
    {
        m_isEditMode = !m_isEditMode;
        setConfirmButton(m_isEditMode ? R.string.finish_hotelorder : R.string.edit1);
        mBankCardAdapter.setEditMode(m_isEditMode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (isWindowLocked())
            return;
        if(m_isEditMode){
            return;
        }
        // Position indexes bankCardHistData directly, which works because the adapter draws the
        // same list.
        BankCardHistoryV2 bankCardHistoryV2 = null;
        if(bankCardHistData!=null && bankCardHistData.size()>0){
            bankCardHistoryV2 = bankCardHistData.get(position);
        }else{
            return;
        }
        if(bankCardHistoryV2!=null){
            Intent intent = null;
            if(bankCardHistoryV2.bankCardHisInfo!=null){
                // A value of 1 in isOutCard opens the foreign-card screen; any other value, or
                // missing card info, opens the regular card screen.
                if(1==bankCardHistoryV2.bankCardHisInfo.isOutCard){
                    intent = new Intent(this,MyElongForeignBankCardInfoActivity.class);
                }else{
                    intent = new Intent(this,MyElongBankCardInfoActivity.class);
                }
            }else{
                intent = new Intent(this,MyElongBankCardInfoActivity.class);
            }
            intent.putExtra(BUNDLE_KEY_4_BANK_CARD, bankCardHistoryV2);
            startActivity(intent);
        }
    }

    /**
     * Runs every time the screen becomes visible, so coming back from the add or detail screens
     * reloads the catalogue and the card list.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onStart()
    {
        super.onStart();
        String version="";
        try {
            version=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Adding the version name to the file name means a new app version does not read a
        // catalogue cached by an older one.
        final String path = getCacheDir() + "/SupportBank" + version;
        new AsyncTask<Void, Void, List<BankCardTypeInfo>>(){

            @Override
            protected List<BankCardTypeInfo> doInBackground(Void... params) {
                // The file read happens off the main thread; the result is cast without a check.
                return (List<BankCardTypeInfo>) MyElongUtils.restoreObject(path);
            }

            @Override
            protected void onPostExecute(List<BankCardTypeInfo> bankCardTypeInfos) {
                // A non-empty cached catalogue is used straight away; a null or empty one falls
                // back to the server request.
                if(bankCardTypeInfos!=null && bankCardTypeInfos.size()>0){
                    MyElongBankCardListActivity.this.bankCardTypeInfos.clear();
                    MyElongBankCardListActivity.this.bankCardTypeInfos.addAll(bankCardTypeInfos);
                    mBankCardAdapter.setBankCardInfo(MyElongBankCardListActivity.this.bankCardTypeInfos);
                    getBankCardHistoryV2Req();
                }else {
                    getSupportBankCardReq();
                }
            }
        }.execute();

    }

    private void getSupportBankCardReq(){
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class, true);
    }

    /**
     * Only a non-error reply with at least one card type updates the catalogue. Otherwise nothing
     * is cached and no card-history request follows, so the card list stays unloaded.
     */
    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(JSONObject jsonObject){
        if (jsonObject != null){
            try {
                GetBankCardTypeListResp getBankCardTypeListResp =
                        JSONObject.parseObject(jsonObject.toString(), GetBankCardTypeListResp.class);
                if(getBankCardTypeListResp!=null && !getBankCardTypeListResp.IsError){
                    final List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;
                    if(bankCardTypeList!=null && bankCardTypeList.size()>0){
                        bankCardTypeInfos.clear();
                        bankCardTypeInfos.addAll(bankCardTypeList);
                        // The adapter gets the catalogue before the history request is sent,
                        // matching the cache-hit path in onStart.
                        mBankCardAdapter.setBankCardInfo(bankCardTypeInfos);

                        // Writes the catalogue to the same versioned cache path that onStart
                        // reads, and then issues the card-history request.
                        new AsyncTask<Void,Void,Void>(){
                            @Override
                            protected Void doInBackground(Void... voids) {
                                String version="";
                                try {
                                    version=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                final String path = getCacheDir() + "/SupportBank" + version;
                                MyElongUtils.saveObject(path,bankCardTypeList);
                                getBankCardHistoryV2Req();

                                return null;
                            }
                        }.execute();
                    }
                }
            } catch (Exception e) {
                // Parse failures here are logged through the payment log writer rather than
                // LogWriter.
                PaymentLogWriter.logException(TAG,"",e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; onTaskPost checks it before touching any views.
        isDestroy = true;
    }

    @Override
    public void confirmDeleteBankCard(BankCardHistoryV2 deleteItemData, long cardHistoryId) {
         currentDeleteBankData = deleteItemData;
         getDelBankCardV2Req(cardHistoryId);
    }

}

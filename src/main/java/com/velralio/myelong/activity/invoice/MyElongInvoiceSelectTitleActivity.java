/*
 * Lets the user pick an invoice title from a list fetched for the user's card number and returns
 * the chosen title as JSON in the activity result. requestInvoiceTitle posts to getInvoiceTitles.
 * onTaskPost parses the reply and passes it to processInvoiceTitle, which stores titles, marks the
 * preselected entry and fills the adapter. The list is fetched again on every restart, for example
 * after returning from the title management screen. selectedID, found during processing, is what
 * back() uses to choose the result. Both click and back always set RESULT_OK.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongInvoiceTitleListActivity;
import com.velralio.myelong.adapter.MyElongInvoiceSelectTitleAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;
import com.velralio.myelong.entity.response.MyElongInvoicetitleResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title 选择发票抬头
 */
public class MyElongInvoiceSelectTitleActivity extends BaseVolleyActivity<IResponse<?>> implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private MyElongInvoiceSelectTitleAdapter adapter;
    private TextView common_head_ok;

    private static final int ACTIVITY_INVOICETITLE = 0;

    private static final int LABEL_INVOICETITLE = 1;
    private static final int ADD_INVOICE_TITLE_TYPE = 1;
    public static final int ACTIVITY_ADDINVOICETITLE = 4;
    /**
     * Title text supplied by the caller under "SelectStr". It is matched against each title's
     * value to find the preselected entry.
     */
    private String SelectedStr;
    /**
     * Id of the title whose value matched SelectedStr. It is null until a match is found and is
     * kept across reloads.
     */
    private String selectedID;
    /**
     * Last list received. It is null when the reply had no titles. onItemClick and back() index
     * into it.
     */
    private List<MyElongInvoiceTitleEntity> titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader("选择发票抬头");
        initView();
        requestInvoiceTitle();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        requestInvoiceTitle();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_invoice_select_title);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        Intent intent = getIntent();
        SelectedStr = intent.getStringExtra("SelectStr");

    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
    }

    private void initView() {
        common_head_ok = (TextView) findViewById(R.id.common_head_ok);
        common_head_ok.setText("管理");
        common_head_ok.setVisibility(View.VISIBLE);
        common_head_ok.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.myelong_invoice_selecttitle_list);
        listView.setOnItemClickListener(this);
        adapter = new MyElongInvoiceSelectTitleAdapter(this);
        listView.setAdapter(adapter);
    }

    private void requestInvoiceTitle() {

        JSONObject params = new JSONObject();
        // Sends the request only when the card number is non-zero. Otherwise the list keeps its
        // current contents.
        if (User.getInstance().getCardNo() != 0) {
            params.put("CardNo", User.getInstance().getCardNo());
            RequestOption req = new RequestOption();
            req.setJsonParam(params);
            requestHttp(req, MyElongAPI.getInvoiceTitles, StringResponse.class, true);

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.common_head_ok:
                try {
                    Intent intent = new Intent(this, MyElongInvoiceTitleListActivity.class);
                    // Request code 0 is passed here. The reload happens in onRestart when this
                    // screen returns to the front.
                    startActivityForResult(intent, ACTIVITY_INVOICETITLE);
                } catch (Exception e) {
                    LogWriter.logException("PluginBaseActivity", "", e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);

        if (null != t) {
            JSONObject result;
            try {
                // The reply content is parsed as JSON. A parse failure is logged and the list is
                // left unchanged.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            if (!checkNetworkResponse(result)) {
                return;
            }
            // Dispatches on the API enum stored in the request option. Only getInvoiceTitles
            // replies are processed.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
            // 发票抬头列表
                case getInvoiceTitles:
                    processInvoiceTitle(result);
                    break;
                default:
                    break;
            }
        }
    }

    private void processInvoiceTitle(JSONObject result) {

        if (result != null) {
            MyElongInvoicetitleResponse titleLists = null;
            try {
                titleLists = JSONObject.toJavaObject(result,
                        MyElongInvoicetitleResponse.class);
            } catch (Exception e) {
                Log.w("e", e);
            }
            // If the conversion throws, titleLists stays null, and titles and the adapter keep
            // their previous data.
            if (titleLists != null) {
                if (titleLists.invoiceTitles != null && titleLists.invoiceTitles.size() > 0) {
                    titles = titleLists.invoiceTitles;
                    if (!MyElongUtils.isEmptyString(SelectedStr)) {
                        // Walks titles in order. The first title whose value equals SelectedStr is
                        // checked, records its id in selectedID, and stops the loop. Titles before
                        // it whose id equals an earlier selectedID are also checked. For example,
                        // if the match is at index 2, indices 0 and 1 can only be checked through
                        // the id test.
                        for (MyElongInvoiceTitleEntity title : titles) {
                            if (title.getValue().equals(SelectedStr)) {
                                title.setChecked(true);
                                selectedID = title.getId();
                                break;
                            } else if (title.getId().equals(selectedID)) {
                                title.setChecked(true);
                            }
                        }
                    }
                    adapter.setData(titles);
                    adapter.notifyDataSetChanged();
                } else {
                    // Clearing titles makes back() take its empty-result branch.
                    titles = null;
                    adapter.setData(new ArrayList<MyElongInvoiceTitleEntity>());
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("invoiceTitles",
                com.alibaba.fastjson.JSON.toJSONString(titles.get(position)));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void back() {
        // Searches for the title whose id equals selectedID. If it is found, that title is
        // returned. Otherwise RESULT_OK is set with no title extra.
        if (titles != null && titles.size() > 0) {
            for (int i = 0; i < titles.size(); i++) {
                MyElongInvoiceTitleEntity title = titles.get(i);
                if (title.getId().equals(selectedID)) {
                    setTitleResult(i);
                    super.back();
                    return;
                }
            }
            setTitleResult(-1);
            super.back();
        } else {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            super.back();
        }
    }

    private void setTitleResult(int position) {
        final Intent intent = new Intent();
        // A negative position leaves the intent without the "invoiceTitles" extra.
        if (position >= 0) {
            intent.putExtra("invoiceTitles",
                    com.alibaba.fastjson.JSON.toJSONString(titles.get(position)));
        }
        setResult(Activity.RESULT_OK, intent);
    }
}

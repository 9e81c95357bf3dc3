/*
 * Shows the user's invoice titles in a paged list with pull-to-refresh and load-more. The fragment
 * arguments choose one of two modes. In manage mode, tapping a row opens it for editing. In select
 * mode, tapping a row returns it to the host activity. initData reads the arguments once, styles
 * the texts and sends the first page request. initEvent then wires the list listeners. Query,
 * delete and set-default responses all come back through onTaskPost, which picks a branch by the
 * API enum stored on the request option. Refresh, load-more, delete and reload-after-edit all
 * share pageIndex.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.invoice.InvoiceTitleFillinActivity;
import com.velralio.myelong.adapter.InvoiceTitleAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.enumerations.EnumInvoiceTitleType;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.NetUtils;
import com.flyco.roundview.RoundTextView;

/**
 * 我的发票抬头列表
 */
public class InvoiceTitleListFragment extends BaseVolleyFragment<IResponse<?>>
{
    /**
     * Request code for the fill-in screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private final int ACTIVITY_EDIT_INVOICE_TITLE = 0x2001;

    private final int PAGE_SIZE = 20;

    /**
     * The 1-based page to request next. It is reset to 1 to restart the list and incremented only
     * after a page is applied while the adapter still holds fewer rows than the server total.
     */
    private int pageIndex = 1;

    @Bind(R.id.rtv_add)
    RoundTextView addInvoiceTitleBtn;

    @Bind(R.id.sl_common_invoice_title)
    SuperListView mListView;

    @Bind(R.id.ev_no_result)
    EmptyView emptyView;

    private InvoiceTitleAdapter mAdapter;

    private QueryInvoiceTitleV2 selectedTitle; // 列表项发票抬头

    private int queryType = 0; // 查询发票抬头类型

    private boolean isSpecialInvoice; // 是否支持专票

    private boolean isShowSpecialInvoice = true; // 是否显示专票标识

    /**
     * True when the host opened this list to pick a title. It changes the texts, the request
     * filters, what a row tap does and the adapter's mode.
     */
    private boolean isSelectPage = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected int attachContentView()
    {
        return R.layout.fragment_invoice_title_list;
    }

    private void initData()
    {

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // When a key is missing, the defaults are: all title types, no special invoice, manage
            // mode, and the special-invoice tag shown.
            queryType = bundle.getInt("InvoiceTitleType", EnumInvoiceTitleType.ALL.getValue());
            isSpecialInvoice = bundle.getBoolean("IsSpecialInvoice", false);
            isSelectPage = bundle.getBoolean("SelectPage", false);
            isShowSpecialInvoice = bundle.getBoolean("IsShowSpecialInvoice", true);
        }

        changeUIStyle();

        requestTitleList(true);
    }

    private void changeUIStyle()
    {
        int addTitleBtnId;
        int emptyStrId;
        if (isSelectPage)
        {
            // Only select mode words the add button differently for an all-types query and a
            // single-type query.
            if (queryType == EnumInvoiceTitleType.ALL.getValue())
            {
                addTitleBtnId = R.string.invoice_title_select_add_btn_text_all;
            }
            else
            {
                addTitleBtnId = R.string.invoice_title_select_add_btn_text;
            }
            emptyStrId = R.string.empty_invoice_title_select_tip;
        }
        else
        {
            addTitleBtnId = R.string.invoice_title_add_title;
            emptyStrId = R.string.empty_invoice_title_tip;
        }
        addInvoiceTitleBtn.setText(addTitleBtnId);
        emptyView.setEmptyText(emptyStrId);

        mListView.setSelection(0);
    }

    private void initEvent()
    {
        mListView.setFooterStyle(R.string.loading_more_new, false, true);
        mListView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
        mListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // A pull-down restarts from page 1 without the blocking loading indicator.
                    pageIndex = 1;
                    requestTitleList(false);
                }
            });

        mListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener()
            {
                @Override
                public void onLoadMore()
                {
                    // pageIndex is left as the last applied page advanced it, so this fetches the
                    // following page.
                    requestTitleList(false);
                }
            });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (!isWindowLocked())
                    {
                        // The row is kept in a field because handleSelectPageItemClick and
                        // setResultForBack read it from there.
                        selectedTitle = (QueryInvoiceTitleV2) parent.getAdapter().getItem(position);
                        if (isSelectPage)
                        {
                            handleSelectPageItemClick();
                        }
                        else
                        {
                            gotoEditInvoiceTitle(selectedTitle);
                        }
                    }
                }
            });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3)
                {
                    // While the window is locked, the long press is reported as unhandled.
                    // Otherwise the row is kept and a delete confirmation is shown.
                    if (isWindowLocked())
                    {
                        return false;
                    }
                    else
                    {
                        selectedTitle = (QueryInvoiceTitleV2) parent.getItemAtPosition(position);
                        deleteItem();
                        return true;
                    }
                }
            });
    }

    private void deleteItem()
    {
        if (selectedTitle != null)
        {
            DialogUtils.showConfirmDialog(getActivity(), "删除该条报销凭证", null, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Only the positive button sends the delete request.
                            if (which == DialogInterface.BUTTON_POSITIVE)
                            {
                                requestDeleteInvoiceTitle();
                            }
                        }
                    });
        }
    }

    private void handleSelectPageItemClick()
    {
        // A null row, or a row already marked default, is returned at once. Any other row is first
        // saved as the default, and it is returned when that request ends, whether it succeeds or
        // fails.
        if (selectedTitle == null || selectedTitle.defaultFlag)
        {
            setResultForBack();
        }
        else
        {
            requestSetDefaultTitle();
        }
    }

    private void requestTitleList(boolean showLoading)
    {
        if (!NetUtils.isNetworkReady(mContext))
        {
            showNoNetworkTip();
        }
        else
        {
            JSONObject params = new JSONObject();
            params.put("cardNo", User.getInstance().getCardNo());
            // defaultFlag is always sent as false. The type and special-invoice filters are sent
            // only in select mode, so manage mode sends no type filter.
            params.put("defaultFlag", false);
            if (isSelectPage)
            {
                params.put("invoiceTitleType", queryType);
                params.put("supportSpecialInvoice", isSpecialInvoice);
            }
            params.put("pageSize", PAGE_SIZE);
            params.put("pageNo", pageIndex);

            RequestOption req = new RequestOption();
            req.setJsonParam(params);
            requestHttp(req, MyElongAPI.queryInvoiceTitlesV2, StringResponse.class, showLoading);
        }
    }

    private void requestSetDefaultTitle()
    {
        JSONObject params = new JSONObject();
        params.put("cardNo", User.getInstance().getCardNo());
        params.put("invoiceTitleId", selectedTitle.invoiceTitleId);
        params.put("invoiceTitleType", selectedTitle.invoiceTitleType);
        params.put("supportSpecialInvoice", selectedTitle.supportSpecialInvoice);

        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        // The response is not inspected: processSetDefaultInvoiceTitleResponse returns the
        // selection as soon as this request ends.
        requestHttp(req, MyElongAPI.saveDefaultInvoiceTitleV2, StringResponse.class, true);
    }

    private void requestDeleteInvoiceTitle()
    {
        if (selectedTitle != null)
        {
            if (!NetUtils.isNetworkReady(mContext))
            {
                showNoNetworkTip();
            }
            else
            {
                JSONObject params = new JSONObject();
                params.put("cardNo", User.getInstance().getCardNo());
                params.put("invoiceTitleId", selectedTitle.invoiceTitleId);
                RequestOption req = new RequestOption();
                req.setJsonParam(params);
                // The ID travels as the request tag, so the response removes the row that was
                // confirmed even if selectedTitle has changed since.
                req.setTag(selectedTitle.invoiceTitleId);
                requestHttp(req, MyElongAPI.delInvoiceTitleV2, StringResponse.class, true);
            }
        }
    }

    @Override
    @OnClick({R.id.rtv_add})
    public void onClick(View v)
    {
        if (isWindowLocked())
        {
            return;
        }
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.rtv_add:
                // Passing null opens the fill-in screen with no existing title, so a new one is
                // created.
                gotoEditInvoiceTitle(null);
                break;
        }
    }

    private void gotoEditInvoiceTitle(QueryInvoiceTitleV2 invoiceTitle)
    {
        Intent intent = new Intent(getActivity(), InvoiceTitleFillinActivity.class);
        if (invoiceTitle != null)
        {
            // An existing title is passed as a JSON string for the fill-in screen to edit.
            intent.putExtra("InvoiceTitleInfo", JSONObject.toJSONString(invoiceTitle));
        }
        // In select mode, the query's type and special-invoice settings are passed on to the
        // fill-in screen.
        if (isSelectPage)
        {
            intent.putExtra("TitleType", queryType);
            intent.putExtra("IsSpecialInvoice", isSpecialInvoice);
            intent.putExtra("IsShowSpecialInvoice", isShowSpecialInvoice);
        }
        startActivityForResult(intent, ACTIVITY_EDIT_INVOICE_TITLE);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        super.onTaskPost(request, t);
        // This runs before parsing, so pageIndex still holds the page that was requested. After a
        // refresh it is 1, and the pull header is closed. After loading page 2 it is still 2, and
        // the load-more footer is closed.
        hideHeaderAndFooterView();

        // A set-default response returns the selection and finishes the activity here, before and
        // apart from the parse below.
        processSetDefaultInvoiceTitleResponse(request);

        if (t != null)
        {
            JSONObject result = null;
            try
            {
                // Content that cannot be parsed is logged and dropped, and the list is left as it
                // was.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException("PluginBaseFragment", "", e);
                return;
            }
            // The API enum kept on the request option tells which call this response answers.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();

            if (result != null)
            {
                // Only responses that checkNetworkResponse accepts are applied.
                if (checkNetworkResponse(result))
                {
                    switch (myElongAPI)
                    {
                        case queryInvoiceTitlesV2:
                            processQueryInvoiceTitlesV2Response(result);
                            break;
                        case delInvoiceTitleV2:
                            // The tag set in requestDeleteInvoiceTitle is read back here as a
                            // Long.
                            long titleId = (Long) request.getRequestOption().getTag();
                            mAdapter.deleteItem(titleId);
                            showNoResultView(mAdapter.getCount() < 1);
                            // Server pages shift after a delete, so a list with further pages
                            // restarts from the first page.
                            if (pageIndex > 1)
                            {
                                pageIndex = 1;
                                requestTitleList(false);
                            }
                            break;
                    }
                }
            }
        }
    }

    private void processSetDefaultInvoiceTitleResponse(ElongRequest request)
    {
        if (request == null)
        {
            return;
        }
        // Both onTaskPost and onTaskError call this method, so a set-default request always ends
        // the page.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (myElongAPI == MyElongAPI.saveDefaultInvoiceTitleV2)
        {
            setResultForBack();
        }
    }

    private void processQueryInvoiceTitlesV2Response(JSONObject result)
    {
        try
        {

            if (result != null)
            {
                // The body is re-serialized and bound to the typed response, which supplies the
                // page's list and the server's totalCount.
                QueryInvoiceTitleV2Resp resp = JSON.parseObject(result.toJSONString(),
                        QueryInvoiceTitleV2Resp.class);

                if (resp == null)
                    return;

                createAdapter();
                // The second argument tells the adapter whether this is the first page.
                mAdapter.setData(resp.list, (pageIndex == 1));

                int currCount = mAdapter.getCount();
                // Example: with totalCount 45 and 20 rows per page, page 1 leaves 20 < 45 and
                // moves to page 2, and page 2 leaves 40 < 45 and moves to page 3. Page 3 brings
                // the count to 45, which marks the last page and stops load-more.
                if (currCount < resp.totalCount)
                {
                    pageIndex++;
                    mListView.cancelLastPage();
                }
                else
                {
                    mListView.setLastPage();
                }
                showNoResultView(currCount > 0 ? false : true);
            }
        }
        catch (Exception e)
        {
            // Any failure while a page is applied is logged and swallowed.
            LogWriter.logException("PluginBaseFragment", -2, e);
        }
    }

    /**
     * The first call creates the adapter, connects the edit callback and attaches it to the list.
     * Later calls only refresh the mode and special-tag flags.
     */
    private void createAdapter()
    {
        if (mAdapter == null)
        {
            mAdapter = new InvoiceTitleAdapter(getActivity(), isSelectPage, isShowSpecialInvoice);
            mAdapter.setItemClickListener(itemClickCallback);
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.setSelectPageMode(isSelectPage);
            mAdapter.setIsShowSpecialTag(isShowSpecialInvoice);
        }
    }

    /**
     * Called by the adapter's per-row edit action. It opens the fill-in screen for that row in
     * either mode, unlike a row tap in select mode.
     */
    private InvoiceTitleAdapter.OnItemClickCallback itemClickCallback = new InvoiceTitleAdapter.OnItemClickCallback()
    {

        @Override
        public void onEdit(QueryInvoiceTitleV2 item)
        {
            if (isWindowLocked())
            {
                return;
            }
            if (item != null)
            {
                gotoEditInvoiceTitle(item);
            }
        }
    };

    private void showNoNetworkTip()
    {
        // Both spinners are stopped, because either a refresh or a load-more may have been
        // waiting.
        mListView.onRefreshComplete();
        mListView.onLoadMoreComplete();

        // The no-network empty state is shown only when no rows are loaded. Otherwise the rows
        // stay on screen and only the toast appears.
        if (mAdapter == null || mAdapter.getCount() <= 0)
        {
            showNoNetworkNoResult();
        }

        DialogUtils.showToast(mContext, R.string.hotel_comment_network_error, true);
    }

    private void showNoNetworkNoResult()
    {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setBtnCount(1);
        emptyView.setBtnText(getString(R.string.click_refresh));
        emptyView.setEmptyImageDrawable(R.drawable.icon_empty_net);
        emptyView.setEmptyText(R.string.network_exception_please_hold_on);
    }

    /**
     * Puts back the normal empty state after the no-network variant: no button, the order image
     * and the mode's empty text. Visibility follows isEmpty.
     */
    private void showNoResultView(boolean isEmpty)
    {
        if (isEmpty)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
        emptyView.setBtnCount(0);

        emptyView.setEmptyText(isSelectPage ? R.string.empty_invoice_title_select_tip : R.string.empty_invoice_title_tip);
        emptyView.setEmptyImageDrawable(R.drawable.icon_empty_order);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == ACTIVITY_EDIT_INVOICE_TITLE)
            {
                // After a successful edit or add, the list reloads from page 1 with the loading
                // indicator.
                pageIndex = 1;
                requestTitleList(true);
            }
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex)
    {
        // On failure, the spinners are closed too, and a failed set-default still returns the
        // selection.
        super.onTaskError(request, ex);
        hideHeaderAndFooterView();
        processSetDefaultInvoiceTitleResponse(request);
    }

    private void hideHeaderAndFooterView()
    {
        if (mListView != null)
        {
            if (pageIndex == 1)
            {
                mListView.onRefreshComplete();
            }
            else
            {
                mListView.onLoadMoreComplete();
            }
        }
    }

    private void setResultForBack()
    {
        Intent intent = new Intent();
        // selectedTitle is serialized as JSON under "result". The host activity then finishes with
        // RESULT_OK.
        intent.putExtra("result", JSON.toJSONString(selectedTitle));
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
    }
}

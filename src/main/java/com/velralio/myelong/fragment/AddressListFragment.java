/*
 * Lists the logged-in user's saved addresses in pages of 20 and lets them add, edit or delete one.
 * When opened in select mode, a tapped address is handed back to the calling activity instead.
 * requestAddressList and requestDeleteAddress send their requests through requestHttp, and each
 * reply returns to onTaskPost, which parses it and dispatches on the API stored in the request
 * option. pageIndex is shared by refresh, load more and indicator handling: it is reset to 0
 * before any full reload and advanced only after a reply that leaves items still on the server.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.invoice.MyElongAddressAddOrModifyActivity;
import com.velralio.myelong.adapter.AddressListAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.request.DeleteAddressV2Req;
import com.velralio.myelong.entity.request.GetAddressListV2Req;
import com.velralio.myelong.entity.response.GetAddressListV2Resp;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.NetUtils;

import java.util.List;

public class AddressListFragment extends BaseVolleyFragment<IResponse<?>>
{
    @Bind(R.id.fl_address_no_result)
    FrameLayout noResultLayout;

    @Bind(R.id.ev_noresult)
    EmptyView noResultView;

    @Bind(R.id.slv_address_list)
    SuperListView addressLv;

    private AddressListAdapter mAdapter;

    /**
     * Page size sent with each list request. The last-page check compares the accumulated adapter
     * count against the server's totalCount, not against this size.
     */
    private final int ONE_PAGE_COUNT = 20;

    /**
     * Index of the next page to request, starting at 0. A reply to page 0 replaces the list
     * instead of appending to it.
     */
    private int pageIndex;

    /**
     * 新增地址回调请求
     */
    private final int REQUEST_CODE_4_ADD_NEW_ADDRESS = 0x3001;

    /**
     * 修改地址回调请求
     */
    private final int REQUEST_CODE_4_MODIFY_ADDRESS = 0x3002;

    /**
     * Set from the SelectPage argument. When true, tapping a row returns it to the caller instead
     * of opening the edit screen.
     */
    private boolean isSelectPage = false;

    /**
     * Handed to the adapter when the adapter is first created.
     */
    private long selectedAddrId;

    @Override
    protected int attachContentView()
    {
        return R.layout.fragment_address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initEvent();
        initData();
    }

    private void initEvent()
    {
        noResultView.setNavClickListener(navClickListener);

        addressLv.setFooterStyle(R.string.load_more_address, false, true);
        addressLv.setBottomTip(true, getResources().getString(R.string.listlastpagetip));

        addressLv.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-down refresh restarts at page 0 so that the reply replaces the list, and it
                // sends no loading dialog.
                pageIndex = 0;
                requestAddressList(false);
            }
        });

        addressLv.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Load more keeps the current pageIndex, which already points at the next
                // unfetched page after the last successful reply.
                requestAddressList(false);
            }
        });

        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                if (isWindowLocked())
                {
                    return;
                }
                GetAddressV2 item = (GetAddressV2) adapter.getAdapter().getItem(position);
                if (item == null)
                {
                    return;
                }
                if (isSelectPage)
                {
                    Intent intent = new Intent();
                    MyElongInvoiceAddressEntity tempInvoiceEntity = new MyElongInvoiceAddressEntity();
                    tempInvoiceEntity.setId(item.addressId);
                    tempInvoiceEntity.setAddressContent(item.addressContent);
                    // A leading 86 is stripped from the area code, so 8610 becomes 10 while 010
                    // stays unchanged.
                    tempInvoiceEntity.setAreaCode(item.areaCode.startsWith("86") ? item.areaCode.substring(2) : item.areaCode);
                    tempInvoiceEntity.setDefault(item.isDefault);
                    tempInvoiceEntity.setCity(item.city);
                    tempInvoiceEntity.setName(item.name);
                    tempInvoiceEntity.setPhoneNumber(item.phoneNo);
                    tempInvoiceEntity.setProvince(item.province);
                    tempInvoiceEntity.addressArea = item.area;
                    tempInvoiceEntity.addressDoorNum = item.addressNumber; // 门牌号取item.addressNumber
                    // The chosen address is passed back as a fastjson string under
                    // invoiceAddresses. The host activity finishes with RESULT_OK, so the caller's
                    // onActivityResult receives it.
                    intent.putExtra("invoiceAddresses", JSON.toJSONString(tempInvoiceEntity));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                else
                {
                    // In list mode a tap opens the edit screen with the row passed as an extra. A
                    // successful return reloads the list in onActivityResult.
                    Intent toAddOrModifyAddr = new Intent(getActivity(), MyElongAddressAddOrModifyActivity.class);
                    toAddOrModifyAddr.putExtra("bundle_key_4_address_entity", item);
                    startActivityForResult(toAddOrModifyAddr, REQUEST_CODE_4_MODIFY_ADDRESS);
                }
            }
        });

        addressLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id)
            {
                // 长按删除地址
                final GetAddressV2 item = (GetAddressV2) adapter.getAdapter().getItem(position);
                // Deletion is requested only when the dialog's positive button is pressed.
                DialogUtils.showConfirmDialog(getActivity(), "删除该条地址信息", null, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            requestDeleteAddress(item);
                        }
                    }
                });
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click.
                return true;
            }
        });
    }

    private void initData()
    {
        getIntentParams();
        requestAddressList(true);
    }

    private void getIntentParams()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Without an arguments bundle the fields keep their initial values, false and 0. With
            // a bundle that lacks these keys they become false and -1.
            isSelectPage = bundle.getBoolean("SelectPage", false);
            selectedAddrId = bundle.getLong("AddressId", -1);
        }
    }

    /**
     * Bound to the add button by the generated view binder. The request code lets onActivityResult
     * reload the list after a new address is saved.
     */
    @OnClick(R.id.rtv_add)
    void addNewAddress()
    {
        if (isWindowLocked())
        {
            return;
        }
        // 新增地址
        Intent toAddOrModifyAddr = new Intent(getActivity(), MyElongAddressAddOrModifyActivity.class);
        startActivityForResult(toAddOrModifyAddr, REQUEST_CODE_4_ADD_NEW_ADDRESS);
    }

    private void requestDeleteAddress(GetAddressV2 address)
    {
        // The network check runs first, so a null address still shows the no-network tip when the
        // device is offline.
        if (!NetUtils.isNetworkReady(mContext))
        {
            showNoNetworkTip();
            return;
        }
        if (address == null)
        {
            return;
        }
        DeleteAddressV2Req req = new DeleteAddressV2Req();
        req.addressId = address.addressId;
        req.cardNo = User.getInstance().getCardNo();
        // The address id is stored as the request tag, so onTaskPost knows which row to remove
        // once the server confirms.
        req.setTag(address.addressId);
        requestHttp(req, MyElongAPI.deleteAddressV2, StringResponse.class, true);
    }

    private void requestAddressList(boolean showLoadingDialog)
    {
        if (!NetUtils.isNetworkReady(mContext))
        {
            showNoNetworkTip();
            return;
        }
        // When no user is logged in, no request is sent, so onTaskPost does not run for this call.
        if (User.getInstance().isLogin())
        {
            GetAddressListV2Req getAddressListV2Req = new GetAddressListV2Req();
            // pageIndex is read when the request is sent; processGetAddressRequest advances it
            // only after a successful reply.
            getAddressListV2Req.pageIndex = pageIndex;
            getAddressListV2Req.cardNo = User.getInstance().getCardNo();
            getAddressListV2Req.pageSize = ONE_PAGE_COUNT;
            requestHttp(getAddressListV2Req, MyElongAPI.getAddressListV2, StringResponse.class, showLoadingDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An add or an edit both reload from page 0 with a loading dialog. Results other than
        // RESULT_OK leave the list as it is.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_4_ADD_NEW_ADDRESS)
            { // 新增地址
                pageIndex = 0;
                requestAddressList(true);
            }
            else if (requestCode == REQUEST_CODE_4_MODIFY_ADDRESS)
            { // 修改地址
                pageIndex = 0;
                requestAddressList(true);
            }
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        super.onTaskPost(request, t);
        // The indicators are stopped before parsing, so they also end when the reply is unreadable
        // or reports an error.
        hideHeaderAndFooterView();
        if (t != null)
        {
            JSONObject result = null;
            try
            {
                // The reply body must parse to a JSON object. A JSONException is logged and the
                // reply is dropped.
                result = (JSONObject) JSON.parse(((StringResponse) t).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException("PluginBaseFragment", "", e);
                return;
            }
            if (!checkNetworkResponse(result))
            {
                return;
            }
            // getHusky returns the MyElongAPI value the request was sent with, which separates
            // list replies from delete replies.
            MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
            switch (api)
            {
                case getAddressListV2:
                    processGetAddressRequest(result);
                    break;
                case deleteAddressV2:
                    // Reads back the address id that requestDeleteAddress stored as the tag.
                    long addrId = (Long) request.getRequestOption().getTag();
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    mAdapter.deleteItem(addrId);
                    showEmptyView(mAdapter.getCount() < 1);
                    // Server pages shift after a delete, so a list with further pages restarts
                    // from the first page.
                    if (pageIndex > 0)
                    {
                        pageIndex = 0;
                        requestAddressList(false);
                    }
                    break;
            }
        }
    }

    private void hideHeaderAndFooterView()
    {
        if (addressLv != null)
        {
            // pageIndex still holds the page that was requested here. A value of 0 ends the
            // refresh header, and any other value ends the load-more footer.
            if (pageIndex == 0)
            {
                addressLv.onRefreshComplete();
            }
            else
            {
                addressLv.onLoadMoreComplete();
            }
        }
    }

    private void processGetAddressRequest(JSONObject result)
    {
        if (result != null)
        {
            // The JSON object is serialised again and parsed into the typed response. A null
            // response, or one flagged IsError, changes nothing.
            GetAddressListV2Resp getAddressListV2Resp = JSON.parseObject(result.toString(),
                    GetAddressListV2Resp.class);
            if (getAddressListV2Resp != null && !getAddressListV2Resp.IsError)
            {
                List<GetAddressV2> addressList = getAddressListV2Resp.addresses;
                // The adapter is created on the first good reply, using the selection mode and the
                // preselected id, and it is reused after that.
                if (mAdapter == null)
                {
                    mAdapter = new AddressListAdapter(isSelectPage, selectedAddrId);
                    mAdapter.setItemClickListener(itemClickCallback);
                    addressLv.setAdapter(mAdapter);
                }
                // The second argument is true only for page 0, which is the reply to a refresh or
                // a full reload.
                mAdapter.setData(addressList, pageIndex == 0);
                // For example, with a totalCount of 45, replies of 20, 20 and 5 items give counts
                // of 20, 40 and 45. pageIndex goes from 0 to 1 to 2, and the third reply marks the
                // last page without advancing it.
                if (mAdapter.getCount() >= getAddressListV2Resp.totalCount)
                {
                    // 没有更多了
                    addressLv.setLastPage();
                }
                else
                {
                    pageIndex++;
                    addressLv.cancelLastPage();
                }
                showEmptyView(mAdapter.getCount() == 0);
            }
        }
    }

    private void showNoNetworkTip()
    {
        addressLv.onRefreshComplete();
        addressLv.onLoadMoreComplete();
        // The no-network placeholder appears only when nothing is listed, so rows that are already
        // shown stay visible. The toast appears in either case.
        if (mAdapter == null || mAdapter.getCount() <= 0)
        {
            showNoNetworkNoResult();
        }
        DialogUtils.showToast(mContext, R.string.hotel_comment_network_error, true);
    }

    private void showNoNetworkNoResult()
    {
        noResultLayout.setVisibility(View.VISIBLE);
        // Shows one refresh button, which is handled by navClickListener.leftBtnClicked.
        noResultView.setBtnCount(1);
        noResultView.setBtnText(getString(R.string.click_refresh));
        noResultView.setEmptyImageDrawable(R.drawable.icon_empty_net);
        noResultView.setEmptyText(R.string.network_exception_please_hold_on);
    }

    private void showEmptyView(boolean isEmpty)
    {
        if (isEmpty)
        {
            // Sets no buttons, unlike the no-network state, which sets one.
            noResultView.setBtnCount(0);
            noResultLayout.setVisibility(View.VISIBLE);
            noResultView.setEmptyText(R.string.empty_address_tip);
            noResultView.setEmptyImageDrawable(R.drawable.icon_empty_common_info);
        }
        else
        {
            noResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view's left button triggers a full reload from page 0 with a loading dialog. The
     * right button has no action.
     */
    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener()
    {
        @Override
        public void leftBtnClicked()
        {
            if (isWindowLocked())
            {
                return;
            }
            pageIndex = 0;
            requestAddressList(true);
        }

        @Override
        public void rightBtnClicked()
        {
        }
    };

    /**
     * Attached to the adapter when the adapter is created. It opens the same edit screen as a row
     * tap in list mode and ignores a null item.
     */
    private AddressListAdapter.OnItemClickCallback itemClickCallback = new AddressListAdapter.OnItemClickCallback()
    {
        @Override
        public void onEdit(GetAddressV2 item)
        {
            if (isWindowLocked() || null == item)
            {
                return;
            }
            Intent toAddOrModifyAddr = new Intent(getActivity(), MyElongAddressAddOrModifyActivity.class);
            toAddOrModifyAddr.putExtra("bundle_key_4_address_entity", item);
            startActivityForResult(toAddOrModifyAddr, REQUEST_CODE_4_MODIFY_ADDRESS);
        }
    };

}

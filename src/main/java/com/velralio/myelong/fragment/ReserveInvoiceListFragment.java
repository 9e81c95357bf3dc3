/*
 * Pages through the user's booked invoices in a pull-to-refresh list and opens the detail screen
 * for a tapped order. pageIndex holds the next page to request. A pull-down refresh resets it to
 * 1, loading more requests the current value, and each response that is not the last page advances
 * it by one. Responses come back to onTaskPost, which parses the JSON and hands the invoice list
 * to the adapter. Only the first page replaces the data and can show the empty view.
 */
package com.velralio.myelong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.activity.invoice.ReserveInvoiceDetailActivity;
import com.velralio.myelong.adapter.ReserveInvoiceAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.BookedInvoiceDetail;
import com.velralio.myelong.entity.response.GetBookedInvoiceListResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.List;

/**
 *   预订发票列表
 */
public class ReserveInvoiceListFragment extends BaseVolleyFragment<IResponse<?>> {

	@Bind(R.id.slv_reverse_invoice_list_view)
	SuperListView reserveListView;

	@Bind(R.id.ev_no_result)
	EmptyView noResultEv;

	private final String TAG = "ReserveInvoiceListFragment";

	private final String MVT_PAGE_NAME = "appointmentInvoicePage";

	/**
	 * Each request asks for at most 10 invoices.
	 */
	private final int PAGE_SIZE = 10;

	/**
	 * A 1-based page number, advanced only after a successful response that is not marked as the
	 * end.
	 */
	private int pageIndex = 1;

	private ReserveInvoiceAdapter adapter;

	@Override
	protected int attachContentView() {
		return R.layout.fragment_reserve_invoice_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();

		initEvent();
	}

	private void initData() {
		reserveListView.setFooterStyle(R.string.loading_more_new, false, true);
		reserveListView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));

		// The first page is requested as soon as the host activity is created.
		requestGetBookedInvoiceList();
	}

	private void initEvent() {
		reserveListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		reserveListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestGetBookedInvoiceList();
			}
		});
		reserveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the parent's adapter, so the position still resolves if
				// the list view wraps the adapter with header views.
				BookedInvoiceDetail bookedInvoice = (BookedInvoiceDetail) parent.getAdapter().getItem(position);
				gotoReserveInvoiceDetailPage(bookedInvoice);

				MVTTools.recordClickEvent(MVT_PAGE_NAME, "invoicedetail");
			}
		});
	}

	public void refreshData() {
		if (reserveListView != null) {
			// Scrolls back to the top before page 1 is loaded again.
			reserveListView.setSelection(0);
		}
		pageIndex = 1;
		requestGetBookedInvoiceList();
	}

	private void requestGetBookedInvoiceList() {
		RequestOption option = new RequestOption();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cardNo", "" + User.getInstance().getCardNo());
		jsonObject.put("pageSize", PAGE_SIZE);
		jsonObject.put("PageIndex", pageIndex);
		option.setJsonParam(jsonObject);
		requestHttp(option, MyElongAPI.getBookedInvoiceList, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest elongRequest, IResponse<?> t) {
		super.onTaskPost(elongRequest, t);

		// Both indicators are stopped before any early return, so a null or unparsable response
		// does not leave the refresh or load-more state running.
		reserveListView.onRefreshComplete();
		reserveListView.onLoadMoreComplete();

		if (t == null) {
			return;
		}
		JSONObject jsonRoot = null;
		try {
			// Malformed content is logged and the response is dropped, leaving pageIndex
			// unchanged.
			jsonRoot = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}

		MyElongAPI myElongAPI = (MyElongAPI) elongRequest.getRequestOption().getHusky();

		if (jsonRoot == null) {
			return;
		}
		switch (myElongAPI) {
		case getBookedInvoiceList:
			if (checkNetworkResponse(jsonRoot)) {
				processGetBookedInvoiceListResponse(jsonRoot);
			}
			break;
		}
	}

	private void processGetBookedInvoiceListResponse(JSONObject jsonRoot) {
		try {
			GetBookedInvoiceListResp response = JSONObject.parseObject(jsonRoot.toJSONString(), GetBookedInvoiceListResp.class);
			if (response == null) {
				return;
			}
			List<BookedInvoiceDetail> bookeds = response.bookedInvoiceDetailList;
			if (adapter == null) {
				adapter = new ReserveInvoiceAdapter(getActivity());
				reserveListView.setAdapter(adapter);
			}

			boolean noResult = false;
			boolean refresh = false;
			// For example, with pageIndex 1 an empty or null list sets noResult and shows the
			// empty view. With pageIndex 3, setData gets refresh false and the empty view is
			// always hidden.
			if (pageIndex == 1) {
				refresh = true;
				if (bookeds == null || bookeds.isEmpty()) {
					noResult = true;
				}
			}
			adapter.setData(bookeds, refresh);
			// For example, after page 1 with end false, pageIndex becomes 2 for the next load
			// more; with end true, pageIndex stays as it is and the list is marked as the last
			// page.
			boolean end = response.end;
			if (end) {
				reserveListView.setLastPage();
			} else {
				pageIndex++;
				reserveListView.cancelLastPage();
			}

			showNoResultPage(noResult);

		} catch (Exception e) {
			// Any failure while mapping or updating the adapter is only logged, so the list keeps
			// what it showed before.
			LogWriter.logException(TAG, -2, e);
		}
	}

	// 显示数据为空页面
	private void showNoResultPage(boolean show) {
		if (show) {
			noResultEv.setVisibility(View.VISIBLE);
		} else {
			noResultEv.setVisibility(View.GONE);
		}
	}

	/**
	 * 进入我的酒店预订发票详情页面
	 */
	private void gotoReserveInvoiceDetailPage(BookedInvoiceDetail bookedInvoiceDetail) {
		Intent intent = new Intent(mContext, ReserveInvoiceDetailActivity.class);
		intent.putExtra("OrderId", bookedInvoiceDetail.orderId);
		// Started for result from the hosting activity, so it receives the result.
		mContext.startActivityForResult(intent, MyElongInvoiceOrderActivity.ACTIVITY_RESERVE_INVOICE_SEE_DETAILS);
	}
	
}

/*
 * Shows the user's invoice titles in a paged pull-to-refresh list, deletes one after a long press
 * and confirmation, and opens the fill-in screen from the submit button to add one. List and
 * delete requests both go through requestHttp and return in onTaskPost, which tells them apart by
 * the API value attached to the request. pageIndex is the shared state. It is the page the next
 * list request asks for. It is reset to 1 on refresh, after the editor returns OK, and after a
 * delete while past page 1. It advances only when the loaded count is still below the server
 * total.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.velralio.myelong.adapter.InvoiceTitlesAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;

/**
 * <p>
 * 发票抬头列表页
 */
@Deprecated
public class InvoiceTitleListActivity extends BaseVolleyActivity<IResponse<?>> {

	private final String TAG = "InvoiceTitleListActivity";

	/**
	 * Sent as pageSize on every list request.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * Request code for the editor; onActivityResult matches it to trigger a reload.
	 */
	private final int ACTIVITY_EDITINVOICETITLE = 1;
	private InvoiceTitlesAdapter mInvoiceTitlesAdapter;
	/**
	 * One-based page number sent as pageNo; callbacks also use it to choose between closing the
	 * refresh indicator and the load-more indicator.
	 */
	private int pageIndex = 1;

	@Bind(R.id.invoice_title_list_info)
	SuperListView titleListView;
	@Bind(R.id.ev_noresult)
	EmptyView mNoResult;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_invoice_title_list);
		findViewById(R.id.ok_button).setVisibility(View.GONE);
		findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
		setHeader(R.string.invoice_title_list_title);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		initAdapter();
		requestTitleList();
		initEvent();
	}

	private void initEvent() {
		titleListView.setFooterStyle(R.string.loading_more, true, true);
		titleListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes processTitleList pass isRefresh true to the adapter.
				pageIndex = 1;
				requestTitleList();
			}
		});

		titleListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// No increment here: processTitleList already advanced pageIndex after the
				// previous page arrived.
				requestTitleList();
			}
		});

		titleListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							View view, final int position, long id) {
						// 删除发票抬头
						if (!isWindowLocked()) {

							DialogUtils
									.showConfirmDialog(
											InvoiceTitleListActivity.this,
											"\u662f\u5426\u5220\u9664\u6b64\u62a5\u9500\u51ed\u8bc1\uff1f",
											null,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (which == DialogInterface.BUTTON_POSITIVE) {
														// The item is read when the user confirms, using the
														// position captured at the time of the long press.
														QueryInvoiceTitleV2 tmpTitle = (QueryInvoiceTitleV2) parent
																.getItemAtPosition(position);
														if (tmpTitle != null) {
															requestDelInvoiceTitle(tmpTitle);
														}
													}
												}
											});
						}

						return false;
					}
				});
	}

	/**
	 * 此步有网络请求
	 */
	private void requestDelInvoiceTitle(QueryInvoiceTitleV2 title) {

		if (title != null) {

			JSONObject jobj = new JSONObject();
			jobj.put("cardNo", User.getInstance().getCardNo());
			jobj.put("invoiceTitleId", title.invoiceTitleId);

			RequestOption mRequestOption = new RequestOption();
			mRequestOption.setJsonParam(jobj);
			// The title travels as the request tag so that onTaskPost can remove that same object
			// from the adapter once the delete succeeds.
			mRequestOption.setTag(title);
			requestHttp(mRequestOption, MyElongAPI.delInvoiceTitleV2,
					StringResponse.class, true);
		}

	}

	private void requestTitleList() {
		JSONObject jobj = new JSONObject();
		jobj.put("cardNo", User.getInstance().getCardNo());
		jobj.put("invoiceTitleType", 0);
		jobj.put("pageSize", PAGE_SIZE);
		jobj.put("pageNo", pageIndex);

		RequestOption mRequestOption = new RequestOption();
		mRequestOption.setJsonParam(jobj);
		requestHttp(mRequestOption, MyElongAPI.queryInvoiceTitlesV2,
				StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		super.onTaskPost(request, response);
		if (response == null) {
			return;
		}
		JSONObject jsonData;
		try {
			// A parse failure closes the loading indicator and returns without changing the list
			// or pageIndex.
			jsonData = (JSONObject) JSONObject
					.parse(((StringResponse) response).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			if (pageIndex == 1) {
				titleListView.onRefreshComplete();
			} else {
				titleListView.onLoadMoreComplete();
			}
			return;
		}
		// The indicator is chosen by pageIndex, not by request kind, so a delete response also
		// closes one of them.
		if (pageIndex == 1) {
			titleListView.onRefreshComplete();
		} else {
			titleListView.onLoadMoreComplete();
		}

		// The API value the request was sent with selects the branch below.
		final MyElongAPI post = (MyElongAPI) request.getRequestOption()
				.getHusky();

		// If the server response fails this check, neither branch runs and the list stays as it
		// was.
		if (checkNetworkResponse(jsonData)) {
			switch (post) {
			case queryInvoiceTitlesV2:
				processTitleList(jsonData);
				break;

			case delInvoiceTitleV2:
				QueryInvoiceTitleV2 title = (QueryInvoiceTitleV2) request
						.getRequestOption().getTag();
				mInvoiceTitlesAdapter.remove(title);

				// Removing the last item reveals the empty view.
				showNoResultView(mInvoiceTitlesAdapter.getCount() < 1);
				// Server pages shift after a delete, so a list with further pages restarts from
				// the first page.
				if (pageIndex > 1) {
					pageIndex = 1;
					requestTitleList();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		super.onTaskError(request, ex);
		// On a network error only the indicator is closed; data and pageIndex are kept, so
		// load-more retries the same page.
		if (pageIndex == 1) {
			titleListView.onRefreshComplete();
		} else {
			titleListView.onLoadMoreComplete();
		}
	}

	private void processTitleList(JSONObject json) {
		if (json == null) {
			return;
		}

		// The JSON object is serialized back to a string to map it onto the response class.
		QueryInvoiceTitleV2Resp resp = JSON.parseObject(json.toJSONString(),
				QueryInvoiceTitleV2Resp.class);
		initAdapter();
		if (resp != null && resp.list != null) {
			boolean isRefresh = (pageIndex == 1) ? true : false;

			// Page 1 passes isRefresh true and every later page passes false.
			mInvoiceTitlesAdapter.setData(resp.list, isRefresh);

		}
		int count = mInvoiceTitlesAdapter.getCount();

		// Example with totalCount 45: when the adapter holds 20 items, 20 < 45, so pageIndex
		// becomes 2 and load-more stays enabled. When it holds 45, the check fails and setLastPage
		// stops further loading.
		if (count < resp.totalCount) {
			pageIndex++;
			titleListView.cancelLastPage();
		} else {
			titleListView.setLastPage();
		}

		if (count > 0) {
			showNoResultView(false);
		} else {
			showNoResultView(true);
		}

	}

	private void initAdapter() {
		// The null check keeps one adapter for the life of the screen, because processTitleList
		// calls this on every list response.
		if (mInvoiceTitlesAdapter == null) {
			mInvoiceTitlesAdapter = new InvoiceTitlesAdapter(this);
			titleListView.setAdapter(mInvoiceTitlesAdapter);
		}
	}

	private void showNoResultView(boolean isShow) {
		if (isShow) {
			mNoResult.setVisibility(View.VISIBLE);
		} else {
			mNoResult.setVisibility(View.GONE);
		}
	}

	@Override
	@OnClick(R.id.tv_submit)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			// 点击新增发票抬头
			gotoEditInvoiceTitle(null);
			break;

		default:
			break;
		}
	}

	/**
	 * 新增发票抬头
	 */
	private void gotoEditInvoiceTitle(QueryInvoiceTitleV2 invoiceTitle) {
		Intent editInvoiceTitle = new Intent(InvoiceTitleListActivity.this,
				InvoiceTitleFillinActivity.class);
		if (invoiceTitle != null) {
			// An existing title is handed over as a JSON string under this key.
			editInvoiceTitle.putExtra("InvoiceTitleInfo",
					JSON.toJSONString(invoiceTitle));
		}
		startActivityForResult(editInvoiceTitle, ACTIVITY_EDITINVOICETITLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result reloads the list; a cancelled editor leaves it untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_EDITINVOICETITLE:
				// 重新加载列表
				pageIndex = 1;
				// Page 1 is requested so that the added or changed title replaces the current
				// contents.
				requestTitleList();

				break;

			default:
				break;
			}
		}
	}
}

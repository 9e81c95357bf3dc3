/*
 * Shows a paged list of the user's invoice titles and returns the chosen one to the caller as
 * JSON. Loading starts in initViewByLocalData. requestTitleList sends the card number, title type,
 * special-invoice flag and the shared pageIndex. onTaskPost then routes each response by its API
 * to processTitleList, which fills the adapter and advances pageIndex. Tapping the default title
 * returns it at once; tapping any other title first saves it as the default and returns only after
 * that save succeeds. The submit button opens the fill-in screen, and a successful return reloads
 * the list from page 1.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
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
import com.velralio.myelong.adapter.InvoiceTitleSelectAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;

/**
 * 开发票页面发票抬头 列表页
 */
public class InvoiceTitleSelectActivity extends
		BaseVolleyActivity<IResponse<?>> {
	/**
	 * Sent with every list query; together with the server's totalCount it decides whether more
	 * pages remain.
	 */
	public static final int PAGE_SIZE = 20;
	@Bind(R.id.invoice_title_list_info)
	SuperListView titleListView;
	@Bind(R.id.ev_noresult)
	EmptyView mNoResult;
	private InvoiceTitleSelectAdapter adapter;
	/**
	 * 1-based number of the next page to fetch; reset to 1 for refreshes and advanced by
	 * processTitleList while items remain.
	 */
	private int pageIndex = 1;
	/**
	 * Title last tapped; setResultForBack serialises it, so it must be set before the default-save
	 * response arrives.
	 */
	private QueryInvoiceTitleV2 selectedTitle;
	/**
	 * queryTitleType and isSpecialInvoice come from the launching intent and are passed to both
	 * the list query and the fill-in screen.
	 */
	private int queryTitleType = 0;
	private boolean isSpecialInvoice;
	private final static int ACTIVITY_EDITINVOICETITLE = 0x01;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_invoice_title_select_list);
		setHeader("选择报销凭证");
	}

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);

		Intent intent = getIntent();
		queryTitleType = intent.getIntExtra("InvoiceTitleType", 0);
		isSpecialInvoice = intent.getBooleanExtra("IsSpecialInvoice", false);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();

		// The adapter must exist before the first response reaches processTitleList; the list
		// listeners are attached only after the first request is sent.
		initAdapter();
		requestTitleList();

		initEvent();
	}

	private void initEvent() {
		titleListView.setFooterStyle(R.string.loading_more, false, false);
		titleListView
				.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-down restarts at page 1, so processTitleList treats the response as
						// new data.
						pageIndex = 1;
						requestTitleList();
					}
				});
		titleListView
				.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Load-more reuses pageIndex as the previous page's response already
						// advanced it.
						requestTitleList();
					}
				});
		titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while isWindowLocked reports true.
				if (isWindowLocked()) {
					return;
				}

				selectedTitle = (QueryInvoiceTitleV2) parent.getAdapter()
						.getItem(position);
				if (selectedTitle != null) {
					// A title that is already the default is returned at once; otherwise
					// requestSetDefault runs, and onTaskPost sets the result once the save
					// succeeds.
					if (selectedTitle.defaultFlag) {
						setResultForBack();
					} else {
						requestSetDefault();
					}
				}
			}
		});
	}

	private void requestTitleList() {
		JSONObject json = new JSONObject();
		json.put("cardNo", User.getInstance().getCardNo());
		json.put("invoiceTitleType", queryTitleType);
		json.put("supportSpecialInvoice", isSpecialInvoice);
		json.put("defaultFlag", false);
		json.put("pageSize", PAGE_SIZE);
		json.put("pageNo", pageIndex);

		RequestOption op = new RequestOption();
		op.setJsonParam(json);

		requestHttp(op, MyElongAPI.queryInvoiceTitlesV2, StringResponse.class, true);
	}

	private void requestSetDefault() {
		// Repeats the caller's check, so a null or already-default title never sends a save
		// request.
		if (selectedTitle == null || selectedTitle.defaultFlag) {
			return;
		}

		JSONObject json = new JSONObject();
		json.put("cardNo", User.getInstance().getCardNo());
		json.put("invoiceTitleType", selectedTitle.invoiceTitleType);
		json.put("invoiceTitleId", selectedTitle.invoiceTitleId);
		json.put("supportSpecialInvoice", selectedTitle.supportSpecialInvoice);

		RequestOption op = new RequestOption();
		op.setJsonParam(json);

		requestHttp(op, MyElongAPI.saveDefaultInvoiceTitleV2,
				StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		// A null response ends handling without completing the refresh or load-more indicator.
		if (t == null) {
			return;
		}

		JSONObject jsonObj;
		try {
			// On a parse failure the refresh or load-more indicator is completed before the method
			// returns.
			jsonObj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			if (pageIndex == 1) {
				titleListView.onRefreshComplete();
			} else {
				titleListView.onLoadMoreComplete();
			}
			return;
		}

		// The indicator is chosen by pageIndex: page 1 means a pull-down refresh, and any later
		// page means a load-more.
		if (pageIndex == 1) {
			titleListView.onRefreshComplete();
		} else {
			titleListView.onLoadMoreComplete();
		}
		// The request option carries the MyElongAPI value it was sent with, which separates list
		// responses from default-save responses.
		MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption()
				.getHusky();
		// Neither branch runs unless checkNetworkResponse accepts the parsed body.
		if (checkNetworkResponse(jsonObj)) {
			switch (myElongAPI) {
			case queryInvoiceTitlesV2:
				processTitleList(jsonObj);
				break;
			case saveDefaultInvoiceTitleV2:
				setResultForBack();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		super.onTaskError(request, ex);

		// Errors complete the same indicator as a successful response, so the list does not stay
		// in its loading state.
		if (pageIndex == 1) {
			titleListView.onRefreshComplete();
		} else {
			titleListView.onLoadMoreComplete();
		}
	}

	private void setResultForBack() {
		Intent intent = new Intent();
		// The caller receives the selected title as a JSON string under "result".
		intent.putExtra("result", JSON.toJSONString(selectedTitle));
		setResult(Activity.RESULT_OK, intent);

		back();
	}

	private void processTitleList(JSONObject json) {
		if (json == null) {
			return;
		}

		// Turns the JSON object back into text and parses that text into the typed response.
		QueryInvoiceTitleV2Resp resp = JSON.parseObject(json.toJSONString(),
				QueryInvoiceTitleV2Resp.class);
		initAdapter();

		if (resp != null && resp.list != null) {
			// The first page is passed to the adapter as new data; later pages are passed with
			// false.
			boolean isNewData = pageIndex == 1;
			adapter.setData(resp.list, isNewData);
		}

		int currCount = adapter.getCount();
		// Example with totalCount 45: after page 1 the adapter holds 20, so pageIndex becomes 2
		// and load-more stays enabled; after page 3 it holds 45 and the list is marked as being on
		// its last page.
		if (currCount < resp.totalCount) {
			pageIndex += 1;
			titleListView.cancelLastPage();
		} else {
			titleListView.setLastPage();
		}

		// The empty view shows only when the adapter has no rows after this response.
		if (currCount > 0) {
			showNoResultView(false);
		} else {
			showNoResultView(true);
		}
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new InvoiceTitleSelectAdapter(this);
			titleListView.setAdapter(adapter);
		}
	}

	private void showNoResultView(boolean isEmpty) {
		if (isEmpty) {
			mNoResult.setVisibility(View.VISIBLE);
		} else {
			mNoResult.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.tv_submit })
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_submit:
			// Passing null adds no InvoiceTitleInfo extra, so the fill-in screen opens for a new
			// title.
			gotoEditInvoiceTitle(null);
			break;
		default:
			break;
		}
	}

	private void gotoEditInvoiceTitle(QueryInvoiceTitleV2 titleInfo) {
		Intent intent = new Intent(InvoiceTitleSelectActivity.this,
				InvoiceTitleFillinActivity.class);
		if (titleInfo != null) {
			intent.putExtra("InvoiceTitleInfo", JSON.toJSONString(titleInfo));
		}
		intent.putExtra("TitleType", queryTitleType);
		intent.putExtra("IsSpecialInvoice", isSpecialInvoice);
		startActivityForResult(intent, ACTIVITY_EDITINVOICETITLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as a cancel, leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_EDITINVOICETITLE:
				// After a title is saved, the list is fetched again from page 1.
				pageIndex = 1;
				requestTitleList();
				break;

			default:
				break;
			}
		}
	}
}

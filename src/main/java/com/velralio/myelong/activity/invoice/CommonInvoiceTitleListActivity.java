/*
 * Shows the user's saved invoice titles in a paged, pull-to-refresh list that switches between a
 * select mode and a manage mode. In select mode, tapping a non-default title asks the server to
 * make it the default, and tapping the default one returns it as JSON to the caller. In manage
 * mode, a tap opens the edit screen and a long press offers deletion. Responses are handled in
 * onTaskPost or onTaskError, which pick the handler from the MyElongAPI value carried by the
 * request's option. pageIndex and isManagePage are shared state, and every mode switch, refresh or
 * successful edit resets pageIndex to 1 before querying again.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.velralio.myelong.adapter.CommonInvoiceTitleListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.enumerations.EnumInvoiceTitleType;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;

/**
 * This activity display common invoice title list to the user, to select the
 * default title for book, or edit or delete the title in common list.
 */

@Deprecated
public class CommonInvoiceTitleListActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * The bound fields are package-private so the view binder in the same package can assign them.
	 */
	@Bind(R.id.sl_common_invoice_title)
	SuperListView mListView;

	@Bind(R.id.tv_add_invoice_title)
	TextView addInvoiceTitleBtn;

	@Bind(R.id.ev_no_result)
	EmptyView emptyView;

	/**
	 * Created on the first successful list response by createAdapter, and null until then.
	 */
	private CommonInvoiceTitleListAdapter mAdapter;

	/**
	 * the request code to query the edit new invoice activity
	 */
	private final int ACTIVITY_EDIT_INVOICE_TITLE = 0;
	/** The default adapter page size */
	private final int PAGE_SIZE = 20;
	/** The default adapter page index */
	private int pageIndex = 1;
	/** First enter the page is manage page. */
	private boolean isFirstInManage = false;
	/** Current listview items can be edted. */
	private boolean isManagePage = false;
	/** the cached selected invoice title for the user */
	private QueryInvoiceTitleV2 selectedTitle;
	/** the query type */
	private int queryType = 0;
	/** cache the extra flag for booking service */
	private boolean isSpecialInvoice;
	/** cache the extra flag for user's show special invoice value */
	private boolean isShowSpecialInvoice = true;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_common_invoice_title_list);
	}

	/**
	 * initData must read the intent and set the mode before the first request, because
	 * requestTitleList chooses its parameters by isManagePage.
	 */
	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		setConfirmButtonColor(R.color.common_blue);
		initData();
		initEvent();
		requestTitleList();
	}

	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			queryType = intent.getIntExtra("InvoiceTitleType", EnumInvoiceTitleType.ALL.getValue());
			isSpecialInvoice = intent.getBooleanExtra("IsSpecialInvoice", false);
			isFirstInManage = intent.getBooleanExtra("IsFirstInManage", false);
			isShowSpecialInvoice = intent.getBooleanExtra("IsShowSpecialInvoice", true);
		}
		// The mode starts from the intent flag; after that only changePage flips it.
		isManagePage = isFirstInManage;
		changeUIStyle();
	}

	/**
	 * Chooses the header, confirm button, add-button text, colors and background, and empty-list
	 * text for the current mode. In manage mode the confirm button is given -1 instead of a label.
	 */
	private void changeUIStyle() {
		int titleId;
		int confirmId;
		int addTitleBtnId;
		int emptyStrId;
		int addTitleColorId;
		int addTitleBgId;
		if (isManagePage) {
			titleId = R.string.invoice_title_list_title;
			confirmId = -1;
			addTitleBtnId = R.string.invoice_title_add_title;
			emptyStrId = R.string.empty_invoice_title_tip;
			addTitleColorId = R.color.white;
			addTitleBgId = R.drawable.btn_common_blue_bg;
		} else {
			titleId = R.string.invoice_title_select_title;
			confirmId = R.string.invoice_title_manage;
			// In select mode the add-button text depends on whether all title types are being
			// queried.
			if (queryType == EnumInvoiceTitleType.ALL.getValue()) {
				addTitleBtnId = R.string.invoice_title_select_add_btn_text_all;
			} else {
				addTitleBtnId = R.string.invoice_title_select_add_btn_text;
			}
			emptyStrId = R.string.empty_invoice_title_select_tip;
			addTitleColorId = R.color.common_black;
			addTitleBgId = R.drawable.btn_common_gray_bg;
		}

		setHeader(titleId);
		setConfirmButton(confirmId);
		addInvoiceTitleBtn.setText(addTitleBtnId);
		addInvoiceTitleBtn.setTextColor(getResources().getColor(addTitleColorId));
		addInvoiceTitleBtn.setBackground(getResources().getDrawable(addTitleBgId));
		emptyView.setEmptyText(emptyStrId);

		// Jumps back to the first row, so a mode switch does not keep the old scroll position.
		mListView.setSelection(0);
	}

	private void initEvent() {

		mListView.setFooterStyle(R.string.loading_more, false, false);

		mListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh restarts from page 1. Load-more keeps pageIndex, which
				// already points at the next page after the last response.
				pageIndex = 1;
				requestTitleList();
			}
		});

		mListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestTitleList();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isWindowLocked()) {
					selectedTitle = (QueryInvoiceTitleV2) parent.getAdapter().getItem(position);
					if (null != selectedTitle) {
						if (isManagePage) {
							gotoEditInvoiceTitle(selectedTitle);
						} else {
							handleSelectPageItemClick();
						}
					}
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Once the window is not locked, a long press is consumed in either mode, so no
				// normal click follows it. Only manage mode offers deletion.
				boolean consumed = false;
				if (!isWindowLocked()) {
					selectedTitle = (QueryInvoiceTitleV2) parent.getItemAtPosition(position);

					if (isManagePage) {
						handleManagePageLongClick();
					}
					consumed = true;
				}
				return consumed;
			}

		});
	}

	private void handleManagePageLongClick() {
		if (null != selectedTitle) {
			// The positive button deletes whatever selectedTitle holds when it is pressed, not
			// when the dialog opened.
			DialogUtils.showConfirmDialog(this, "删除该条报销凭证", null, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						requestDeleteInvoiceTitle(selectedTitle);
					}
				}
			});
		}
	}

	private void handleSelectPageItemClick() {
		if (!selectedTitle.defaultFlag) {
			// if the user not selected the item, set default invoice title
			requestSetDefaultTitle();
		} else {
			// if the user already selected the default title item, send the info
			// back to the order caller.
			setResultForBack();
		}
	}

	private void requestTitleList() {
		JSONObject params = new JSONObject();
		params.put("cardNo", User.getInstance().getCardNo());
		// The list query always sends defaultFlag false. Manage mode sends no type or
		// special-invoice filter.
		params.put("defaultFlag", false);
		if (!isManagePage) {
			// just for the selection page.
			params.put("invoiceTitleType", queryType);
			params.put("supportSpecialInvoice", isSpecialInvoice);
		}
		params.put("pageSize", PAGE_SIZE);
		params.put("pageNo", pageIndex);

		RequestOption req = new RequestOption();
		req.setJsonParam(params);

		requestHttp(req, MyElongAPI.queryInvoiceTitlesV2, StringResponse.class, true);
	}

	private void requestSetDefaultTitle() {
		JSONObject params = new JSONObject();
		params.put("cardNo", User.getInstance().getCardNo());
		// The set-default request takes the id, type and special flag from the tapped title, not
		// from this page's own filters.
		params.put("invoiceTitleId", selectedTitle.invoiceTitleId);
		params.put("invoiceTitleType", selectedTitle.invoiceTitleType);
		params.put("supportSpecialInvoice", selectedTitle.supportSpecialInvoice);

		RequestOption req = new RequestOption();
		req.setJsonParam(params);

		requestHttp(req, MyElongAPI.saveDefaultInvoiceTitleV2, StringResponse.class, true);
	}

	private void requestDeleteInvoiceTitle(QueryInvoiceTitleV2 item) {
		if (null != item) {
			JSONObject params = new JSONObject();
			params.put("cardNo", User.getInstance().getCardNo());
			params.put("invoiceTitleId", item.invoiceTitleId);

			RequestOption req = new RequestOption();
			req.setJsonParam(params);
			req.setTag(item);

			requestHttp(req, MyElongAPI.delInvoiceTitleV2, StringResponse.class, true);
		}
	}

	@Override
	@OnClick({ R.id.common_head_ok, R.id.tv_add_invoice_title })
	public void onClick(View v) {
		// Taps are handled only while the window is not locked. The header confirm button toggles
		// the mode, and the add button opens the edit screen with no title.
		super.onClick(v);
		if (!isWindowLocked()) {
			switch (v.getId()) {
			case R.id.common_head_ok:
				changePage();
				break;
			case R.id.tv_add_invoice_title:
				gotoEditInvoiceTitle(null);
				break;

			}
		}
	}

	private void changePage() {
		// Switching mode restyles the page, resets to page 1 and queries again, since the two
		// modes send different filters.
		isManagePage = !isManagePage;
		changeUIStyle();
		pageIndex = 1;
		requestTitleList();
	}

	/**
	 * With a null title, only the mode extras are sent. The select page also passes its type and
	 * special-invoice flags. onActivityResult matches the request code.
	 */
	private void gotoEditInvoiceTitle(QueryInvoiceTitleV2 invoiceTitle) {
		Intent intent = new Intent(this, InvoiceTitleFillinActivity.class);
		if (invoiceTitle != null) {
			intent.putExtra("InvoiceTitleInfo", JSONObject.toJSONString(invoiceTitle));
		}
		if (!isManagePage) {
			// Select page to enter add or modify page.
			intent.putExtra("TitleType", queryType);
			intent.putExtra("IsSpecialInvoice", isSpecialInvoice);
			intent.putExtra("IsShowSpecialInvoice", isShowSpecialInvoice);
		}
		startActivityForResult(intent, ACTIVITY_EDIT_INVOICE_TITLE);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// This runs before the response is parsed, so pageIndex is still the page that was
		// requested and the right spinner stops even when the body is invalid.
		hideHeaderAndFooterView();
		// Runs before parsing, as in onTaskError, so any reply to the set-default request returns
		// selectedTitle and leaves the page whatever the body says.
		processSetDefaultInvoiceTitleResponse(request);
		if (t != null) {
			StringResponse result1 = (StringResponse) t;
			JSONObject result = null;
			try {
				// A body that is not valid JSON is logged and the response is dropped.
				result = (JSONObject) JSONObject.parse(result1.getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}
			// The API stored on the request picks the handler. Set-default replies fall to default
			// because they were handled above.
			MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
			if (result != null) {
				switch (myElongAPI) {
				case queryInvoiceTitlesV2:
					processQueryInvoiceTitlesV2Response(result);
					break;
				case delInvoiceTitleV2:
					processDeleteInvoiceTitleResponse(result);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * After the server confirms, the title is removed locally instead of re-querying. For example,
	 * deleting the only title on page 1 leaves a count of 0, which shows the empty view.
	 */
	private void processDeleteInvoiceTitleResponse(JSONObject result) {
		if (checkNetworkResponse(result)) {
			boolean isEmpty = true;
			if (mAdapter.remove(selectedTitle)) {
				selectedTitle = null;
			}
			if (mAdapter.getCount() >= 1) {
				isEmpty = false;
			}
			showNoResultView(isEmpty);
			// Server pages shift after a delete, so a list with further pages restarts from the
			// first page.
			if (pageIndex > 1) {
				pageIndex = 1;
				requestTitleList();
			}
		}
	}

	private void processSetDefaultInvoiceTitleResponse(ElongRequest request) {
		if (null != request) {
			MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
			if (myElongAPI == MyElongAPI.saveDefaultInvoiceTitleV2) {
				setResultForBack();
			}
		}
	}

	/**
	 * Example with totalCount 45: page 1 holds 20 and 20 < 45, so pageIndex becomes 2. Page 2
	 * brings 40, so it becomes 3. Page 3 brings 45, which is not less, so setLastPage runs and
	 * pageIndex stays 3.
	 */
	private void processQueryInvoiceTitlesV2Response(JSONObject result) {
		try {
			if (checkNetworkResponse(result)) {
				boolean isEmpty = true;
				QueryInvoiceTitleV2Resp resp = JSON.parseObject(result.toJSONString(),
						QueryInvoiceTitleV2Resp.class);
				if (null != resp) {
					createAdapter();
					// The second argument is true only when the response is for page 1.
					mAdapter.setData(resp.list, pageIndex == 1);

					int currCount = mAdapter.getCount();
					if (currCount < resp.totalCount) {
						pageIndex += 1;
						mListView.cancelLastPage();
					} else {
						mListView.setLastPage();
					}
					if (currCount > 0) {
						isEmpty = false;
					}
					showNoResultView(isEmpty);
				}
			}
		} catch (Exception e) {
			// Any failure while parsing or filling the list is logged with code -2 and not
			// rethrown.
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * A reused adapter takes the current mode and special-tag flags, so a mode switch changes how
	 * rows are shown.
	 */
	private void createAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommonInvoiceTitleListAdapter(this, isManagePage, isShowSpecialInvoice);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setIsManagePage(isManagePage);
			mAdapter.setIsShowSpecialTag(isShowSpecialInvoice);
		}
	}

	private void showNoResultView(boolean isEmpty) {
		if (isEmpty) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the edit screen reloads from page 1; a cancelled edit leaves the
		// list as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ACTIVITY_EDIT_INVOICE_TITLE) {
				pageIndex = 1;
				requestTitleList();
			}
		}
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		super.onTaskError(request, ex);
		hideHeaderAndFooterView();
		processSetDefaultInvoiceTitleResponse(request);
	}

	/**
	 * At page 1 the pending request was a refresh, so its header stops. Otherwise the load-more
	 * footer stops.
	 */
	private void hideHeaderAndFooterView() {
		if (null != mListView) {
			if (pageIndex == 1) {
				mListView.onRefreshComplete();
			} else {
				mListView.onLoadMoreComplete();
			}
		}
	}

	/**
	 * The chosen title goes back as JSON under "result" with RESULT_OK. It is called from select
	 * mode, where back() then closes the activity.
	 */
	private void setResultForBack() {
		Intent intent = new Intent();
		intent.putExtra("result", JSON.toJSONString(selectedTitle));
		this.setResult(Activity.RESULT_OK, intent);
		back();
	}

	@Override
	public void back() {
		// Manage mode reached from select mode goes back to select mode and reloads it, instead of
		// closing.
		if (isManagePage && !isFirstInManage) {
			// The select page will enter the manage page automatically.
			changePage();
		} else {
			super.back();
		}
	}
	
}

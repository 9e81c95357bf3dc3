/*
 * Shows the logged-in user's common travellers as a paged list and lets the user add, edit,
 * delete, mark one as the card holder, or share an invite link. Every server call goes through
 * requestHttp, and every reply comes back to onTaskPost, which picks a handler by the MyElongAPI
 * value stored in the request option. The paging fields are shared by onRefresh, onLoadMore and
 * onTaskPost, and onTaskPost rolls the page index back when a load-more fails. Delete mode ignores
 * item clicks, skips refresh and load-more, and reloads the list from page 0 each time it is
 * toggled.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.CommonTravellerListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.request.CustomerDeleteReq;
import com.velralio.myelong.entity.request.CustomerGetReq;
import com.velralio.myelong.entity.request.SetCardHolderReq;
import com.velralio.myelong.entity.response.CustomerGetResp;
import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.entity.response.SetCardHolderResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.sharelibrary.ElongShareUtil;
import com.velralio.sharelibrary.ElongShareWXType;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用旅客信息列表页
 * 
 */
@Deprecated
public class MyElongCommonTravellerInformationListActivity extends BaseVolleyActivity<IResponse<?>>
		implements SuperListView.OnPullDownRefreshListener, SuperListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult tells a return from login apart
	 * from a return after editing or adding.
	 */
	private static final int ACTIVITY_LOGIN = 0;
	private static final int ACTIVITY_EDIT = 1;
	private static final int ACTIVITY_ADD = 2;

	@Bind(R.id.traveller_list)
	SuperListView travellerListView;

	/**
	 * Each request asks for pageSize rows of page currentPageIndex. The index starts at 0 and goes
	 * up by one per load-more.
	 */
	private int pageSize = 20;
	private boolean isLoadingMore;
	private int currentPageIndex;
	private boolean isPullDownRefreshing;
	private CommonTravellerListAdapter travelerListAdapter;

	/**
	 * The same list instance is handed to the adapter, and it is also serialised to JSON for the
	 * edit screen, so changes here are what both of them see.
	 */
	private List<CustomerV2> customers = new ArrayList<CustomerV2>();

	private boolean isDeleteMode;

	private boolean hasMore = true;
	/**
	 * Set after a successful card-holder change, so that the next customer reply replaces the list
	 * instead of appending to it.
	 */
	private boolean setCarHolderFlag;

	@Bind(R.id.common_head_ok)
	TextView editBtn;
	@Bind(R.id.myelong_add_common_traveller)
	TextView addTraveller;
	@Bind(R.id.fl_invite_friend_fill_info_pop_view)
	FrameLayout popView;
	@Bind(R.id.ll_add_custom_bottom_container)
	LinearLayout addCustomBottomContainer;
	@Bind(R.id.ev_noresult)
	EmptyView noResultView;

	private final String MVT_PAGE_NAME = "userCommonPassengerPage";

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so the invite button's visibility follows whether the share
		// app is installed, even if that changed while the screen was in the background.
		findViewById(R.id.myelong_invite_friend_fill_info_btn).setVisibility(
				ElongShareUtil.getInstance().installWeiXinApp(this) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_common_traveller_list);
		setHeader(R.string.guest_info);
		MVTTools.recordShowEvent(MVT_PAGE_NAME);
	}

	public static final String BUNDLE_KEY_4_CUSTOMERS = "bundle_key_4_customers";

	/**
	 * 控制item delete删除
	 * 
	 */
	public abstract class CommonTravellerDeleteListener {
		public abstract void onDeleteClick(int position);
	}

	/**
	 * 控制item edit 编辑
	 * 
	 */
	public abstract class CommonTravellerEditListener {
		public abstract void onEditClick(int position);
	}

	public interface CommonTravellerSetSelfListener {
		public void setSelfFlag(long customId);
	}

	/**
	 * The empty view's two buttons do the same as the invite and add buttons, so the user can
	 * still act when the list has no rows.
	 */
	private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

		@Override
		public void rightBtnClicked() {
			MVTTools.recordClickEvent(MVT_PAGE_NAME, "invitefriendfilling");
			popView.setVisibility(View.VISIBLE);
		}

		@Override
		public void leftBtnClicked() {
			if (!isDeleteMode) {
				editCommonTraveller(-1);
			}
		}
	};

	@OnClick({ R.id.common_head_ok, R.id.myelong_add_common_traveller, R.id.myelong_invite_friend_fill_info_btn,
			R.id.invite_friend_fill_info_pop_view_outer, R.id.tv_invite_friend_pop_view_btn })
	public void onViewClick(View view) {
		// Clicks are dropped while the base class reports the window as locked.
		if (isWindowLocked()) {
			return;
		}
		switch (view.getId()) {
		case R.id.common_head_ok:
			toggleEditMode();
			break;
		case R.id.myelong_add_common_traveller:
			if (!isDeleteMode) {
				editCommonTraveller(-1);
			}
			break;
		case R.id.myelong_invite_friend_fill_info_btn:
			MVTTools.recordClickEvent(MVT_PAGE_NAME, "invitefriendfilling");
			popView.setVisibility(View.VISIBLE);
			break;
		case R.id.invite_friend_fill_info_pop_view_outer:
			popView.setVisibility(View.GONE);
			break;
		case R.id.tv_invite_friend_pop_view_btn:
			// Only the request goes out here. The actual share starts later, when
			// processShareLinkResponse receives the url.
			sendInviteFillInfoRequest();
			popView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 请求邀请好友填写信息的分享链接
	 */
	private void sendInviteFillInfoRequest() {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", User.getInstance().getCardNo());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.sharelink, StringResponse.class, true);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		noResultView.setVisibility(View.GONE);
		initEvent();
		// If the user is not logged in, the list is loaded only after LoginActivity returns with a
		// login.
		if (User.getInstance().isLogin()) {
			requestCustomers();
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), ACTIVITY_LOGIN);
		}
	}

	private void initEvent() {
		noResultView.setNavClickListener(navClickListener);
		travellerListView.setOnRefreshListener(this);
		travellerListView.setOnItemClickListener(this);
		travellerListView.setOnLoadMoreListener(this);
		// The adapter gets the shared customers list and the current mode. The three callbacks
		// send a row's delete, edit and set-self actions back into this activity.
		travelerListAdapter = new CommonTravellerListAdapter(this, customers, isDeleteMode,
				new CommonTravellerDeleteListener() {
					@Override
					public void onDeleteClick(int position) {
						deleteCommonTraveller(position);
					}
				},
				new CommonTravellerEditListener() {
					@Override
					public void onEditClick(int position) {
						editCommonTraveller(position);
					}
				}, new CommonTravellerSetSelfListener() {
					@Override
					public void setSelfFlag(long customId) {
						getSetCardHolderReqest(customId);
					}
				});
		travellerListView.setAdapter(travelerListAdapter);
	}

	/**
	 * 成为本人
	 */
	private void getSetCardHolderReqest(long customerId) {
		SetCardHolderReq setCardHolderReq = new SetCardHolderReq();
		setCardHolderReq.cardNo = User.getInstance().getCardNo();
		setCardHolderReq.customerId = customerId;
		requestHttp(setCardHolderReq, MyElongAPI.setCardHolderCustomV2, StringResponse.class, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the login screen returns without a login, the screen closes. A login return never
		// matches the edit/add switch below.
		if (requestCode == ACTIVITY_LOGIN) { // 登陆返回
			if (User.getInstance().isLogin()) {
				requestCustomers();
			} else {
				back();
			}
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_EDIT:
			case ACTIVITY_ADD:
				// onRefresh resets to page 0, and the reply then replaces the list. In delete mode
				// it only ends the refresh spinner.
				onRefresh();
				break;
			}
		}

	}

	private void requestCustomers() {
		CustomerGetReq customerGetReq = new CustomerGetReq();
		customerGetReq.cardNo = User.getInstance().getCardNo();
		customerGetReq.customerType = 0;
		customerGetReq.pageIndex = currentPageIndex;
		customerGetReq.pageSize = pageSize;
		requestHttp(customerGetReq, MyElongAPI.queryCustomV2, StringResponse.class, true);
	}

	private void deleteByIndex(int position) {
		// The index is kept for onTaskPost. When the delete reply succeeds, the row removed there
		// is whatever sits at this index at that time.
		deletePosition = position;
		if (customers.size() < 1) {
			return;
		}
		// An index past the end sends no request.
		if (position < customers.size()) {
			CustomerDeleteReq customerDeleteReq = new CustomerDeleteReq();
			customerDeleteReq.customerId = customers.get(position).customerId;
			customerDeleteReq.cardNo = User.getInstance().getCardNo();
			requestHttp(customerDeleteReq, MyElongAPI.deleteCustomV2, StringResponse.class, true);
		}
	}

	private int deletePosition;

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		super.onTaskPost(request, response);
		// Refresh and load-more flags are cleared before the response is checked, so an empty or
		// unparsable response still ends the spinner. The list is emptied only when a pull-down
		// refresh gets a valid customer response; later pages append to it.
		boolean wasPullDownRefreshing = isPullDownRefreshing;
		if (isPullDownRefreshing) {
			isPullDownRefreshing = false;
			travellerListView.onRefreshComplete();
		}
		boolean wasLoadingMore = isLoadingMore;
		if (isLoadingMore) {
			isLoadingMore = false;
		}
		JSONObject result;
		try {
			// A null reply or empty content counts as a failed load, so a pending load-more has
			// its page index rolled back.
			if (response == null || StringUtils.isEmpty(((StringResponse) response).getContent())) {
				restorePageAfterFailedLoad(wasLoadingMore);
				return;
			}
			result = (JSONObject) JSONObject.parse((((StringResponse) response).getContent()));
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			restorePageAfterFailedLoad(wasLoadingMore);
			return;
		}
		// The API value stored as the request option's husky value tells which of the four calls
		// this reply belongs to.
		MyElongAPI netApi = (MyElongAPI) request.getRequestOption().getHusky();
		if (result != null && checkNetworkResponse(result)) {
			switch (netApi) {
			case queryCustomV2:
				// Only a pull-down refresh empties the list here. Load-more pages are appended,
				// and toggling the mode clears the list before its own request.
				if (wasPullDownRefreshing) {
					customers.clear();
				}
				processCustomers(result);
				break;
			case deleteCustomV2:
				// The stored row is removed locally without reloading from the server, and the
				// updated list is passed to the adapter.
				customers.remove(deletePosition);
				travelerListAdapter.setData(customers);
				break;
			case setCardHolderCustomV2:
				processSetCardHolder(result);
				break;
			case sharelink:
				processShareLinkResponse(result);
				break;
			default:
				break;
			}
		} else {
			restorePageAfterFailedLoad(wasLoadingMore);
		}
	}

	/**
	 * Undoes the increment from onLoadMore. For example, if the request for page 2 fails the index
	 * goes back to 1, and the next load-more asks for page 2 again. Failed pull-downs need no
	 * rollback because they always use page 0.
	 */
	private void restorePageAfterFailedLoad(boolean wasLoadingMore) {
		if (wasLoadingMore) {
			currentPageIndex--;
			travellerListView.onLoadMoreComplete();
		}
	}

	private void processSetCardHolder(JSONObject result) {
		if (result != null) {
			SetCardHolderResp costCor = JSONObject.parseObject(result.toJSONString(),
					SetCardHolderResp.class);
			// On success the list reloads from page 0. The flag makes that first reply replace the
			// current rows.
			if (costCor != null && !costCor.IsError) {
				setCarHolderFlag = true;
				currentPageIndex = 0;
				requestCustomers();
			}
		}
	}

	/**
	 * 得到分享连接
	 * 
	 * @param result
	 */
	private void processShareLinkResponse(JSONObject result) {
		// A share happens only when the reply carries a non-empty url. The title and description
		// come from string resources.
		if (result != null && !StringUtils.isEmpty(result.getString("url"))) {
			String shareUrl = result.getString("url");
			JSONObject obj = new JSONObject();
			obj.put("title", getResources().getString(R.string.invite_fill_info_title));
			obj.put("desc", getResources().getString(R.string.invite_fill_info_content));
			obj.put("link", shareUrl);
			String title = obj.getString("title");
			String description = obj.getString("desc");
			String pageurl = obj.getString("link");
			ElongShareUtil.getInstance().shareWeb2WX(this, ElongShareWXType.SHARE_2_SESSION, pageurl, title,
					description, R.drawable.shared_icon);
		}
	}

	private void processCustomers(JSONObject result) {
		// The load-more spinner is ended first, so it stops even when the reply is not valid.
		travellerListView.onLoadMoreComplete();
		if (checkNetworkResponse(result)) {
			CustomerGetResp customerGetResp = JSONObject.parseObject(result.toJSONString(),
					CustomerGetResp.class);
			if (customerGetResp != null) {
				// With no travellers on the server, load-more stops and the empty view replaces
				// the list and bottom bar. The return skips the adapter update, so the adapter
				// keeps its previous rows.
				if (customerGetResp.totalCount <= 0) {
					hasMore = false;
					travellerListView.onLoadMoreComplete();
					noResultView.setVisibility(View.VISIBLE);
					addCustomBottomContainer.setVisibility(View.GONE);
					updateEditBtnShowState("");
					return;
				}
				if (customerGetResp.customers != null) {
					// This is the first reply after a card-holder change, so the new rows replace
					// the old ones instead of adding to them.
					if (setCarHolderFlag) {
						customers.clear();
					}
					customers.addAll(customerGetResp.customers);
					setCarHolderFlag = false;
				}
			}
			if (customers.size() <= 0) {
				updateEditBtnShowState("");
				noResultView.setVisibility(View.VISIBLE);
				addCustomBottomContainer.setVisibility(View.GONE);
			} else {
				updateEditBtnShowState(getResources().getString(R.string.delete));
				noResultView.setVisibility(View.GONE);
				addCustomBottomContainer.setVisibility(View.VISIBLE);
			}
			if (travelerListAdapter != null) {
				// This overrides the label set just above: in delete mode the button reads as
				// finish, otherwise as delete.
				if (customers != null && customers.size() > 0) {
					updateEditBtnShowState(
							getResources().getString(isDeleteMode ? R.string.finish_hotelorder : R.string.delete));
					travelerListAdapter.setData(customers);
					travelerListAdapter.setMode(isDeleteMode);
				}
			}
			// The list is marked as complete once the loaded rows reach totalCount. For example,
			// with totalCount 45 and pageSize 20, pages 0, 1 and 2 bring the count to 20, 40 and
			// 45, and the third page sets it.
			if (customerGetResp != null && customers.size() >= customerGetResp.totalCount) {
				travellerListView.setLastPage();
			}
		}

	}

	/**
	 * An empty name hides the edit button; any other text shows the button with that label.
	 */
	private void updateEditBtnShowState(String name) {
		if (StringUtils.isEmpty(name)) {
			editBtn.setVisibility(View.GONE);
		} else {
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(name);
		}
	}

	protected void editCommonTraveller(int position) {
		Intent intent = new Intent(this, MyElongCommonTravellerInformationControlActivity.class);
		int requestCode = ACTIVITY_EDIT;
		Bundle data = new Bundle();
		// -1 is the marker for adding. Any other value indexes customers directly.
		if (position == -1) {// 是添加常旅客，否则是编辑常旅客
			requestCode = ACTIVITY_ADD;
			data.putString("Type", "add");
			MVTTools.recordClickEvent(MVT_PAGE_NAME, "createcommonpassenger");
		} else {
			data.putSerializable("customer", customers.get(position));
			data.putString("Type", "edit");
		}
		// The whole current list goes along as JSON for both adding and editing.
		data.putString(BUNDLE_KEY_4_CUSTOMERS, JSON.toJSONString(customers));
		intent.putExtras(data);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 删除常用旅客
	 * 
	 * @param position
	 */
	protected void deleteCommonTraveller(final int position) {
		DialogUtils.showConfirmDialog(this, getString(R.string.delete_warning), null,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int button) {

				// Only the positive button deletes; any other button just closes the dialog.
				switch (button) {
				case DialogInterface.BUTTON_POSITIVE:
					deleteByIndex(position);
					MVTTools.recordClickEvent(MVT_PAGE_NAME, "delete");
					break;
				default:
					break;
				}
			}
		});
	}

	private void toggleEditMode() {
		// Delete mode turns off pull-down refresh. Both directions clear the list, undo the
		// last-page mark and reload page 0. When no one is logged in, the list stays empty.
		isDeleteMode = !isDeleteMode;
		travellerListView.mIsRefreshable = !isDeleteMode;
		if (customers != null) {
			customers.clear();
		}
		if (User.getInstance().isLogin()) {
			travellerListView.cancelLastPage();
			currentPageIndex = 0;
			requestCustomers();
		}
	}

	@Override
	public void onRefresh() {
		if (!isDeleteMode) {
			hasMore = true;
			isPullDownRefreshing = true;
			currentPageIndex = 0;
			requestCustomers();
		} else {
			travellerListView.onRefreshComplete();
		}
	}

	@Override
	public void onLoadMore() {
		// isLoadingMore blocks a second page request until onTaskPost clears the flag. In delete
		// mode, or once hasMore is false, the spinner is just closed.
		if (!isLoadingMore) {
			if (!isDeleteMode) {
				if (hasMore) {
					isLoadingMore = true;
					currentPageIndex++;
					requestCustomers();
				} else {
					travellerListView.onLoadMoreComplete();
				}
			} else {
				travellerListView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isDeleteMode) {
			// The row position is reduced by one before it indexes customers, so list row 1 opens
			// customers index 0.
			editCommonTraveller(position - 1);
			MVTTools.recordClickEvent(MVT_PAGE_NAME, "passengeritem");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open invite pop-up and otherwise leaves the screen. Either way
			// the key is reported as handled; other keys go to the base class.
			if (popView.getVisibility() == View.VISIBLE) {
				popView.setVisibility(View.GONE);
			} else {
				back();
			}
			break;
		default:
			onKeyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return onKeyDown;
	}

}

/*
 * Shows the logged-in user's saved addresses in a paged pull-to-refresh list that works in two
 * modes held in currentActivityType. In select mode a tap returns the chosen address as JSON to
 * the caller; in manage mode a tap opens the edit screen and a long press offers deletion. Every
 * list, delete and set-default request goes through requestHttp and comes back in onTaskPost,
 * which routes by API to a process method. Delete and set-default successes reset pageIndex to 0
 * and reload the list. pageIndex is shared by the request side and the response handler, which
 * advances it only while more pages remain.
 */
package com.velralio.myelong.activity.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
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
import com.velralio.myelong.adapter.AddressSelectAndManagAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.request.DeleteAddressV2Req;
import com.velralio.myelong.entity.request.GetAddressListV2Req;
import com.velralio.myelong.entity.request.SaveDefaultAddressV2Req;
import com.velralio.myelong.entity.response.DeleteAddressV2Resp;
import com.velralio.myelong.entity.response.GetAddressListV2Resp;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.entity.response.SaveDefaultAddressV2Resp;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyElongAddressSelecedAndManageActivity extends BaseVolleyActivity<IResponse<?>> {
	
	
	/**
	 * Intent extras read in initLocalData: KEY_4_UI_TYPE picks the starting mode (1 opens in
	 * manage mode, any other value in select mode), and KEY_4_UI_FROM marks a launch where back in
	 * manage mode closes the screen.
	 */
	public static final String KEY_4_UI_TYPE = "key_4_ui_type";
	public static final String KEY_4_UI_FROM = "key_4_ui_from";

	@Bind(R.id.slv_address_list)
	SuperListView addressList;
	@Bind(R.id.common_head_ok)
	TextView commonHeadOk;
	@Bind(R.id.tv_add_new_address)
	TextView addNewAddress;
	@Bind(R.id.fl_address_no_result)
	FrameLayout noResult;

	// 0 = select mode, 1 = manage mode
	private int currentActivityType;
	private AddressSelectAndManagAdapter selectAndManagAdapter;
	/**
	 * Accumulates every loaded page in order; item positions minus one index into it, and the
	 * adapter is handed this same list after each page.
	 */
	private List<GetAddressV2> addressV2List;
	/**
	 * Page to request next: reset to 0 for a full reload, and bumped in processGetAddressRequest
	 * only while more pages remain, so load-more asks for the following page.
	 */
	private int pageIndex;
	/**
	 * Page size sent to the server and used to decide whether the last page has been reached.
	 */
	private final int ONE_PAGE_COUNT = 20;
	/**
	 * Request codes that onActivityResult uses to tell an added address from an edited one; both
	 * reload from page 0 on success.
	 */
	private final int REQUEST_CODE_4_ADD_NEW_ADDRESS = 0x61;
	private final int REQUEST_CODE_4_MODIFY_ADDRESS = 0x62;
	/**
	 * Id of the address to show as chosen, taken from the "Id" extra (-1 when absent) and passed
	 * to the adapter.
	 */
	private long selectedAddrId;
	/**
	 * When true, back in manage mode finishes the screen instead of switching to select mode.
	 */
	private boolean fromUsercenter;

	@OnClick(R.id.tv_add_new_address)
	void addNewAddress() {

		Intent intent = new Intent(this, MyElongAddressAddOrModifyActivity.class);

		startActivityForResult(intent, REQUEST_CODE_4_ADD_NEW_ADDRESS);

	}

	/**
	 * Switches to manage mode; the header, the confirm button, the adapter and the add-button
	 * style all follow currentActivityType = 1.
	 */
	@OnClick(R.id.common_head_ok)
	void commonHeadOk() {
		setHeader("常用地址");
		setConfirmButton(-1);
		currentActivityType = 1;

		selectAndManagAdapter.setCurrentAddressType(currentActivityType);

		changeButtonStyle(currentActivityType);

	}

	/**
	 * In manage mode back returns to select mode unless the screen was opened from the user
	 * center, restoring the select header, the confirm button and its click handler; in select
	 * mode it closes the screen without setting a result here.
	 */
	@Override

	public void back() {

		switch (currentActivityType) {

		case 1:
			if (fromUsercenter) {
				finish();
			} else {
				currentActivityType = 0;
				selectAndManagAdapter.setCurrentAddressType(currentActivityType);
				setHeader("选择地址");
				setConfirmButton("管理");
				setConfirmButtonColor(R.color.color_4499ff);
				// Reinstalls the confirm button's click handler so the next press enters manage
				// mode again and reloads the list.
				change2ManageMode();
				changeButtonStyle(currentActivityType);
			}

			break;
		default:
			finish();
			break;
		}

	}

	@Override
	protected void initContentView() {

		setContentView(R.layout.activity_address_seleced);

	}

	/**
	 * Replaces the confirm button's current click listener, including the one from the view
	 * binder, with one that enters manage mode and reloads from page 0, so a press both changes
	 * mode and refreshes the list.
	 */
	private void change2ManageMode() {

		commonHeadOk.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {

				setHeader("常用地址");
				setConfirmButton(-1);
				currentActivityType = 1;
				changeButtonStyle(currentActivityType);
				pageIndex = 0;
				requestAddressList(pageIndex);

			}

		});

	}

	/**
	 * Reads mode, origin and preselected id from the launching intent; with no intent the fields
	 * keep their defaults (select mode, false, id 0).
	 */
	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			currentActivityType = intent.getIntExtra(KEY_4_UI_TYPE, 0);
			fromUsercenter = intent.getBooleanExtra(KEY_4_UI_FROM, false);
			selectedAddrId = intent.getLongExtra("Id", -1);
		}

	}

	/**
	 * Header setup and initEvent read currentActivityType, so initLocalData must already have
	 * filled it by the time they run here.
	 */
	@Override

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initCommonHeader(currentActivityType);
		initEvent();
	}

	private void initEvent() {
		changeButtonStyle(currentActivityType);

		initSuperListView();
		change2ManageMode();
	}

	/**
	 * Creates the backing list and adapter, attaches refresh, load-more, click and long-click
	 * handlers, then fires the first page request; addressV2List must exist before any response
	 * arrives, since processGetAddressRequest clears and fills it.
	 */
	private void initSuperListView() {
		addressV2List = new ArrayList<GetAddressV2>();
		selectAndManagAdapter = new AddressSelectAndManagAdapter(selectedAddrId, currentActivityType);
		addressList.setFooterStyle(R.string.load_more_address, false, true);
		addressList.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
		addressList.setAdapter(selectAndManagAdapter);
		selectAndManagAdapter.setSetDefaultAddressListener(new AddressSelectAndManagAdapter.OnSetDefaultAddressListener() {
			@Override
			public void setDefaultAddress(GetAddressV2 defaultAddress) {
				requestSaveDefaultAddress(defaultAddress);
			}
		});
		addressList.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down restarts from page 0, so the response handler clears the list before
				// adding.
				pageIndex = 0;
				requestAddressList(pageIndex);
			}
		});

		addressList.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// No reset here: pageIndex already points at the next unloaded page.
				requestAddressList(pageIndex);

			}
		});

		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GetAddressV2 currentAddressEntity = null;
				if (addressV2List != null && addressV2List.size() > 0) {
					// Positions are shifted by one against the list, e.g. position 3 reads index
					// 2; position 0 maps to no entry.
					int currentPosition = position - 1;
					if (currentPosition >= 0)
						currentAddressEntity = addressV2List.get(currentPosition);
				}
				switch (currentActivityType) {
				case 1:
					Intent intent = new Intent(MyElongAddressSelecedAndManageActivity.this,
							MyElongAddressAddOrModifyActivity.class);

					intent.putExtra("bundle_key_4_address_entity", currentAddressEntity);

					startActivityForResult(intent, REQUEST_CODE_4_MODIFY_ADDRESS);
					break;
				default:
					// In select mode the tapped address is copied into an invoice entity and
					// returned as a JSON string under "invoiceAddresses" with RESULT_OK; if the
					// tap mapped to no entry, an empty entity is still returned.
					Intent intent1 = new Intent();
					MyElongInvoiceAddressEntity tempInvoiceEntity = new MyElongInvoiceAddressEntity();
					if (currentAddressEntity != null) {
						tempInvoiceEntity.setId(currentAddressEntity.addressId);
						tempInvoiceEntity.setAddressContent(currentAddressEntity.addressContent);
						// Removes every occurrence of "86" from the area code, so "+86" becomes
						// "+".
						tempInvoiceEntity.setAreaCode(currentAddressEntity.areaCode.replace("86", ""));
						tempInvoiceEntity.setDefault(currentAddressEntity.isDefault);
						tempInvoiceEntity.setCity(currentAddressEntity.city);
						tempInvoiceEntity.setName(currentAddressEntity.name);
						String phoneNum = currentAddressEntity.phoneNo;
						tempInvoiceEntity.setPhoneNumber(phoneNum);
						tempInvoiceEntity.setProvince(currentAddressEntity.province);
						tempInvoiceEntity.addressArea = currentAddressEntity.area;
						tempInvoiceEntity.addressDoorNum = currentAddressEntity.addressNumber;

					}
					intent1.putExtra("invoiceAddresses", JSON.toJSONString(tempInvoiceEntity));
					setResult(RESULT_OK, intent1);
					finish();
					break;
				}

			}

		});

		addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Long press acts only in manage mode, where a confirm dialog deletes the address
				// at position - 1 on the positive button; returning true consumes the press in
				// both modes.
				switch (currentActivityType) {
				case 1:
					DialogUtils.showConfirmDialog(MyElongAddressSelecedAndManageActivity.this, "是否删除此地址？", null,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										requestDeleteAddress(position - 1);
									}
								}
							});
					break;
				default:
					break;
				}

				return true;
			}

		});

		// Initial load uses pageIndex, still 0 here since nothing has changed it yet.
		requestAddressList(pageIndex);

	}

	/**
	 * Does nothing unless logged in and the index falls within the loaded list on a non-null
	 * entry; the list is reloaded only after the server confirms deletion in
	 * processDeleteAddressRequest.
	 */
	private void requestDeleteAddress(int currentPosition) {
		if (!User.getInstance().isLogin()) {
			return;
		}

		if (currentPosition < 0)
			return;

		if (addressV2List == null || currentPosition >= addressV2List.size())
			return;

		GetAddressV2 getAddressV2 = addressV2List.get(currentPosition);

		if (getAddressV2 == null) {
			return;
		}

		DeleteAddressV2Req deleteAddressV2Req = new DeleteAddressV2Req();
		deleteAddressV2Req.addressId = getAddressV2.addressId;
		deleteAddressV2Req.cardNo = User.getInstance().getCardNo();

		requestHttp(deleteAddressV2Req, MyElongAPI.deleteAddressV2, StringResponse.class);

	}

	/**
	 * Skips the request when not logged in or when the adapter passes no address.
	 */
	private void requestSaveDefaultAddress(GetAddressV2 defaultAddress) {
		if (!User.getInstance().isLogin()) {
			return;
		}
		if (defaultAddress == null) {
			return;
		}

		SaveDefaultAddressV2Req saveDefaultAddressV2Req = new SaveDefaultAddressV2Req();
		saveDefaultAddressV2Req.cardNo = User.getInstance().getCardNo();
		saveDefaultAddressV2Req.addressId = defaultAddress.addressId;

		requestHttp(saveDefaultAddressV2Req, MyElongAPI.saveDefaultAddressV2, StringResponse.class);

	}

	/**
	 * Sends the user's card number with the page index and ONE_PAGE_COUNT; when not logged in
	 * nothing is sent and the list stays as it is.
	 */
	private void requestAddressList(int pageIndex) {
		if (!User.getInstance().isLogin())
			return;
		GetAddressListV2Req getAddressListV2Req = new GetAddressListV2Req();
		getAddressListV2Req.pageIndex = pageIndex;
		getAddressListV2Req.cardNo = User.getInstance().getCardNo();
		getAddressListV2Req.pageSize = ONE_PAGE_COUNT;
		requestHttp(getAddressListV2Req, MyElongAPI.getAddressListV2, StringResponse.class, true);
	}

	/**
	 * Mode 1 gets the manage header with the confirm button cleared; any other value gets the
	 * select header with the blue manage button.
	 */
	private void initCommonHeader(int currentActivityType) {
		switch (currentActivityType) {
		case 1:
			setHeader("常用地址");
			setConfirmButton(-1);
			break;
		default:
			setHeader("选择地址");
			setConfirmButton("管理");
			setConfirmButtonColor(R.color.color_4499ff);
			break;
		}

	}

	/**
	 * Only RESULT_OK from the add or edit screen triggers a reload from page 0 and a toast; other
	 * results leave the list untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_4_ADD_NEW_ADDRESS) {
			if (resultCode == RESULT_OK) {
				pageIndex = 0;
				requestAddressList(pageIndex);
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_CODE_4_MODIFY_ADDRESS) {
			if (resultCode == RESULT_OK) {
				pageIndex = 0;
				requestAddressList(pageIndex);
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Parses the string content as JSON, logging and dropping content that fails to parse, lets
	 * checkNetworkResponse reject failed calls, then routes on the API the request was sent with;
	 * the StringResponse cast matches the response class every request here asks for.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {

		super.onTaskPost(request, response);
		if (response == null) {
			return;
		}
		JSONObject result;
		try {
			result = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		if (!checkNetworkResponse(result)) {
			return;
		}
		switch ((MyElongAPI)request.getRequestOption().getHusky()) {
		case getAddressListV2:
			processGetAddressRequest(result);
			break;
		case saveDefaultAddressV2:
			processSaveDefaultAddressRequest(result);
			break;
		case deleteAddressV2:
			processDeleteAddressRequest(result);
			break;
		default:
			break;
		}

	}

	/**
	 * On success toasts and reloads from page 0, so the deleted row disappears and paging
	 * restarts.
	 */
	private void processDeleteAddressRequest(JSONObject result) {
		if (result != null) {
			DeleteAddressV2Resp resp = JSON.parseObject(result.toString(), DeleteAddressV2Resp.class);
			if (resp != null) {
				if (!resp.IsError) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					pageIndex = 0;
					requestAddressList(pageIndex);
				}
			}
		}

	}

	/**
	 * On success toasts and reloads from page 0 so the list shows the new default.
	 */
	private void processSaveDefaultAddressRequest(JSONObject result) {
		if (result != null) {
			SaveDefaultAddressV2Resp resp = JSON.parseObject(result.toString(), SaveDefaultAddressV2Resp.class);
			if (resp != null) {
				if (!resp.IsError) {
					Toast.makeText(this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
					pageIndex = 0;
					requestAddressList(pageIndex);
				}
			}
		}

	}

	/**
	 * Takes the pageIndex field as the page this response belongs to: page 0 ends the refresh and
	 * replaces the list, later pages end load-more and append. With totalCount 45, page 0 gives 20
	 * < 45 so pageIndex becomes 1, page 1 gives 40 < 45 so it becomes 2, and page 2 gives 60 >=
	 * 45, marking the last page and leaving pageIndex at 2.
	 */
	private void processGetAddressRequest(JSONObject result) {
		if (result != null) {
			GetAddressListV2Resp resp = JSON.parseObject(result.toString(),
					GetAddressListV2Resp.class);
			if (resp != null) {
				if (!resp.IsError) {
					List<GetAddressV2> addresses = resp.addresses;
					if (pageIndex == 0) {
						addressList.onRefreshComplete();
					} else {
						addressList.onLoadMoreComplete();
					}
					if (pageIndex == 0) {
						addressV2List.clear();
					}
					if (addresses != null) {
						addressV2List.addAll(addresses);
					}
					selectAndManagAdapter.setAddressV2List(addressV2List);
					selectAndManagAdapter.setCurrentAddressType(currentActivityType);
					if ((pageIndex + 1) * ONE_PAGE_COUNT >= resp.totalCount) {
						addressList.setLastPage();
						selectAndManagAdapter.notifyDataSetChanged();
					} else {
						pageIndex++;
						addressList.cancelLastPage();
					}
					// The empty view follows the accumulated list, not just this page.
					if (addressV2List.size() == 0) {
						noResult.setVisibility(View.VISIBLE);
					} else {
						noResult.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Manage mode (1) shows the add button as white text on blue; any other mode shows dark text
	 * on gray.
	 */
	private void changeButtonStyle(int uiType) {
		switch (uiType) {
		case 1:// "管理"模式
			addNewAddress.setTextColor(getResources().getColor(R.color.white));
			addNewAddress.setBackground(getResources().getDrawable(R.drawable.btn_common_blue_bg));
			break;
		default:// "选择"模式
			addNewAddress.setTextColor(getResources().getColor(R.color.color_333333));
			addNewAddress.setBackground(getResources().getDrawable(R.drawable.btn_common_gray_bg));
			break;
		}
	}

}

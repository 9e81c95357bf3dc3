/*
 * Shows a full-screen popup where the user picks one city for the friend-mate post list: either
 * the located city or one entry of a stored list of followed cities whose last entry is normally
 * an add button. The constructor binds the views, reads the located city and the stored list, then
 * installs listeners, which must come after binding. Every pick goes through setSelectedIndex,
 * which updates checked state, reports through the listener and closes the window. Additions and
 * deletions rewrite the stored JSON list.
 */
package com.velralio.myelong.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.CitySelectActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.interfaces.FriendMateOnSelectListener;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.permissions.ElongPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendMatePostListCityTabWindow extends PopupWindow {

	@Bind(R.id.view_popupwindow_header)
	View headerView;

	/**
	 * 城市按钮数据Module
	 */
	private List<String> cityList;

	/**
	 * 城市按钮数据适配器
	 */
	private CheckableFlowAdapter<String> adapter;

	private FriendMateOnSelectListener listener;
	private Activity mContext;
	/**
	 * Request code passed when asking for fine location permission.
	 */
	private final int RP_LOCATION = 100;

	/**
	 * addCityStr is stored inside cityList itself, so it is saved with the cities and matched by
	 * equals in getView to draw the add button; in delete mode its label becomes confirmBtnStr.
	 */
	private final String addCityStr = "+添加";
	private final String confirmBtnStr = "完成";
	/**
	 * getCount never draws more than this many items, add entry included; handleCityMaxNum trims
	 * the list against the same limit.
	 */
	private final int MAX_CITY_SHOW_NUM = 20;// 按钮显示最大城市数量
	private final int MAX_SELECT_CITY_NUM = 1;// 最大被选中数量

	/**
	 * 当前被选中的item的position , -2初始值（取值，取position为0的item） -1定位城市
	 */
	private int currentCheckedPosition = -2;
	/**
	 * 首次定位的城市
	 */
	private String locateCity;

	@Bind(R.id.cfl_order_city_container)
	CheckableFlowLayout cityContainerLayout;

	@Bind(R.id.tv_locate_city)
	CheckedTextView locateCityTv;

	/**
	 * 定位是否成功
	 */
	private boolean isLocateSuccess = false;
	/**
	 * 是否进入删除模式
	 */
	private boolean isDeleteMode = false;

	/**
	 * initView must run before initEvent, because initEvent sets listeners on the views that
	 * ButterKnife binds inside initView.
	 */
	public FriendMatePostListCityTabWindow(Activity context) {
		this.mContext = context;
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		initView();
		initEvent();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_post_list_city_select_tab, null);
		// Binding must come first because initLocationAddress and initCityData write to
		// locateCityTv and cityContainerLayout.
		ButterKnife.bind(this,view);
		cityContainerLayout.setMaxShowlines(Integer.MAX_VALUE);
		cityContainerLayout.setMaxSelectCount(MAX_SELECT_CITY_NUM);
		initLocationAddress();
		initCityData();
		setContentView(view);
	}

	/**
	 * A null result from storage (nothing saved or a parse failure) becomes a list holding only
	 * the add entry inside setCityList.
	 */
	private void initCityData() {
		cityList = getCityListFromLocal();
		setCityList(cityList);
	}

	public void initEvent() {
		cityContainerLayout.setTagSelectedChangeListener(new CheckableFlowLayout.OnTagSelectedChangeListener() {

			@Override
			public void onTagSelectedChange(int position, boolean isSelected) {
				if (position < 0) {
					return;
				}
				if (!isSelected) {
					return;
				}
				if (isAttentionBtn(position)) {
					return;
				}
				currentCheckedPosition = position;
				setSelectedIndex(position);
			}
		});

		cityContainerLayout.setOnTagClickListener(new CheckableFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				//动态列表-全部-添加城市
				if (isAttentionBtn(position)) {// 点击添加按钮
					if (isDeleteMode) {//退出编辑模式
						changeEditModeUI(false);
					} else {
						openCitySelectPage();
					}
				} else {// 点击普通城市按钮
					if (isDeleteMode) {
						handleDeleteAttentionCity(position);
					} else {
						return false;
					}
				}
				return true;
			}
		});

		locateCityTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mBDLocateCity = BDLocationManager.getInstance().getCityName();
				if (!isLocateSuccess || StringUtils.isEmpty(mBDLocateCity)) {
					if (hasLocationPermission()) {
						locateCityTv.setText("定位中...");
						BDLocationManager.getInstance().requestLocation(new BDAbstractLocationListener() {

							@Override
							public void onReceiveLocation(BDLocation bdLocation) {
								// A fix counts only with latitude and longitude both above 1 and a
								// non-empty city name; anything else, including a null result,
								// shows the retry text and clears isLocateSuccess.
								if (bdLocation != null && bdLocation.getLatitude() > 1 && bdLocation.getLongitude() > 1 && !StringUtils.isEmpty(bdLocation.getCity())) {
									isLocateSuccess = true;
									locateCity = bdLocation.getCity();
									locateCityTv.setText(locateCity);
								} else {
									isLocateSuccess = false;
									locateCityTv.setText("定位失败，点击重新定位");
								}
							}
						});
					} else {
						ElongPermissions.requestPermissions(mContext, mContext.getString(R.string.request_permission_location), RP_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
					}
				} else if (listener != null) {
					setSelectedIndex(-1);
				}
			}
		});

	}

	/**
	 * 切换编辑模式UI
	 */
	private void changeEditModeUI(boolean isDeleteMode) {
		// The redraw is needed because getView reads isDeleteMode to decide the delete icons and
		// the add button's label.
		this.isDeleteMode = isDeleteMode;
		adapter.notifyDataChanged();
	}

	/**
	 * 根据规则(有定位城市用定位城市，否则用默认城市)来选择被选中的城市 (例如:第一次进入城市界面或者改变了城市列表,要根据默认规则选择)
	 */
	public void selectCityFromDefaultRule() {
		// -2 means nothing selected, and a located city always wins. The size check is > 1 because
		// the add entry takes one slot: ["A", add] gives index 0, while [add] alone stays -2.
		int selectedIndex = -2;
		// 存在定位城市
		if (!StringUtils.isEmpty(locateCity)) {
			selectedIndex = -1;
		} else if (cityList != null && cityList.size() > 1) { // 存在其他城市
			selectedIndex = 0;
		}
		setSelectedIndex(selectedIndex);
	}

	/**
	 * 判断是否是添加城市按钮
	 */
	private boolean isAttentionBtn(int position) {
		// The last position is the add button only while the list holds at most 20 entries; for
		// example size 5 makes position 4 the add button, while at size 21 no position qualifies.
		return position == cityList.size() - 1 && cityList.size() <= MAX_CITY_SHOW_NUM;
	}

	/**
	 * 打开城市搜索界面
	 */
	private void openCitySelectPage() {
		// The picker starts only when the context is a BaseVolleyActivity, with request code 11;
		// otherwise the tap does nothing.
		if (mContext instanceof BaseVolleyActivity) {
			((BaseVolleyActivity) mContext).startActivityForResult(new Intent(mContext, CitySelectActivity.class), 11);
		}
	}

	@OnClick(R.id.outer_transparent_view)
	public void onClick(View v) {
		// Taps are ignored while the hosting BaseVolleyActivity reports its window as locked.
		if (mContext instanceof BaseVolleyActivity && ((BaseVolleyActivity) mContext).isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.outer_transparent_view:
			dismissPopupWindow();
			break;
		}
	}

	/**
	 * 设定当前的城市列表数据
	 */
	private void setCityList(List<String> cityData) {
		// A null or empty list is replaced by a fresh list holding only the add entry, so the add
		// button always shows; a non-empty list is kept as given and then trimmed.
		if (cityData == null || cityData.isEmpty()) {
			cityList = new ArrayList<String>();
			cityList.add(addCityStr);
		} else {
			cityList = cityData;
			handleCityMaxNum();
		}
		refreshCityContainerView();
	}

	/**
	 * Puts a followed city at the front, replacing at most one older entry that equals it or where
	 * either name contains the other. It then trims the list, selects index 0 (which reports the
	 * city and closes the window) and saves. Empty input is ignored.
	 */
	public void addAttentionCity(String attentionCity) {
		if (StringUtils.isEmpty(attentionCity)) {
			return;
		}

		if (cityList == null || cityList.isEmpty()) {
			cityList = new ArrayList<String>();
			cityList.add(addCityStr);
		} else {
			for (Iterator<String> iterator = cityList.iterator(); iterator.hasNext();) {
				String curCity = iterator.next();
				// 待添加的城市和历史城市存在包含关系则删除旧城市
				if ((curCity.equals(attentionCity) || curCity.contains(attentionCity) || attentionCity.contains(curCity))) {
					iterator.remove();
					break;
				}
			}
		}
		cityList.add(0, attentionCity);
		handleCityMaxNum();
		setSelectedIndex(0);
		saveCityListToLocal();
	}

	// 处理数据大小
	private void handleCityMaxNum() {
		// Trims only above 21 entries. With 23 entries the first 20 are kept, and the add entry is
		// appended unless the 20th already is the add entry, leaving 21.
		if (cityList.size() > MAX_CITY_SHOW_NUM + 1) {
			cityList = cityList.subList(0, MAX_CITY_SHOW_NUM);
			if (!addCityStr.equals(cityList.get(MAX_CITY_SHOW_NUM - 1))) {
				cityList.add(addCityStr);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<String> getCityListFromLocal() {
		// Returns null when nothing is stored or when reading or parsing throws; the exception is
		// logged, not rethrown.
		String cityStr = null;
		List<String> historyCitylist = null;
		try {
			cityStr = MyElongUtils.getFromGlobalLocal("friendMate", "attentionCity");
			if (!StringUtils.isEmpty(cityStr)) {
				historyCitylist = JSONObject.parseArray(cityStr, String.class);
			}
		} catch (Exception e) {
			LogWriter.logException("FriendMatePostListCityTabWindow", -2, e);
		}
		return historyCitylist;
	}

	private void saveCityListToLocal() {
		// Saves the whole list, add entry included, as a JSON array under the same keys that
		// getCityListFromLocal reads.
		MyElongUtils.saveToGlobalLocal("friendMate", "attentionCity", JSONObject.toJSONString(cityList));
	}

	/**
	 * 设置回调接口
	 */
	public void setListener(FriendMateOnSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化定位城市的信息
	 */
	private void initLocationAddress() {
		// Uses the location manager's last result without starting a new request; the city is
		// taken only when the manager reports success and a non-empty name.
		isLocateSuccess = BDLocationManager.getInstance().isLocateSuccess();
		if (StringUtils.isEmpty(locateCity)) {// 没有定位过或者定位失败,重新定位一次
			String mBDLocateCity = BDLocationManager.getInstance().getCityName();
			if (!isLocateSuccess || StringUtils.isEmpty(mBDLocateCity)) {
				locateCityTv.setText("定位失败，点击重新定位");
			} else {
				locateCity = mBDLocateCity;
				locateCityTv.setText(locateCity);
			}
		} else {
			locateCityTv.setText(locateCity);
		}
	}

	private void refreshCityContainerView() {
		cityContainerLayout.setVisibility(View.VISIBLE);
		// Any non-empty list resets the recorded selection to 0, even if the located city (-1) was
		// chosen before.
		if (cityList != null && cityList.size() >= 1) {
			currentCheckedPosition = 0;
		}
		// The adapter is created only once and later calls only redraw it; getCount reads the
		// cityList field on every call.
		if (adapter == null) {
			adapter = new CheckableFlowAdapter<String>(cityList) {

				@Override
				public int getCount() {
					// Draws at most 20 items, so a 21st entry stays in the list but is never
					// shown.
					return cityList.size() <= MAX_CITY_SHOW_NUM ? cityList.size() : MAX_CITY_SHOW_NUM;
				}

				@Override
				public View getView(final FlowLayout parent, final int position, String city) {
					CheckableFrameLayout cityLayout = (CheckableFrameLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_post_list_city_btn, null);
					cityLayout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// A long press on a city enters delete mode; a long press on the add
							// button, or one made while already in delete mode, changes nothing
							// but is still consumed.
							if (!isAttentionBtn(position) && !isDeleteMode) {
								isDeleteMode = true;
								adapter.notifyDataChanged();
							}
							return true;
						}
					});
					CheckedTextView cityNameTv = (CheckedTextView) cityLayout.findViewById(R.id.city_name);
					String cityTextStr;
					int deleteIconVisiableId;
					// The add entry never shows a delete icon and shows confirmBtnStr while in
					// delete mode; cities show the icon only in delete mode.
					if (city.equals(addCityStr)) {
						cityTextStr = isDeleteMode ? confirmBtnStr : addCityStr;
						deleteIconVisiableId = View.GONE;
					} else {
						cityTextStr = city;
						deleteIconVisiableId = isDeleteMode ? View.VISIBLE : View.GONE;
					}
					cityLayout.findViewById(R.id.iv_city_delete).setVisibility(deleteIconVisiableId);
					cityNameTv.setText(cityTextStr);
					return cityLayout;
				}
			};
			cityContainerLayout.setAdapter(adapter);
		} else {
			adapter.notifyDataChanged();
		}
	}

	/**
	 * 处理删除关注城市
	 */
	private void handleDeleteAttentionCity(final int position) {
		// Out-of-range positions are ignored. The city is removed only on the dialog's positive
		// button, so cancelling leaves both the list and the selection unchanged.
		if (position >= 0 && position < cityList.size()) {
			DialogUtils.showConfirmDialog(mContext, "删除城市", "删除该城市后，可在添加城市中重新添加", R.string.delete, R.string.cancel2, false, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						deleteAttentionCity(position);
						break;
					}
				}
			});
		}
	}

	/**
	 * The removal must come before handleDeleteCityDataIndex, which compares the removed position
	 * against the selection.
	 */
	private void deleteAttentionCity(int position) {
		cityList.remove(position);
		handleDeleteCityDataIndex(position);
		saveCityListToLocal();
	}

	/**
	 * 设置被选中的项的位置
	 */
	private void setSelectedIndex(int position) {
		// Accepts -2 (clear all checks and report null, window stays open), -1 (check the located
		// city, close, report it) or a valid list index (single-select it, report its name,
		// close). Any other index changes only currentCheckedPosition. The listener must be set
		// before any of the reporting paths run.
		currentCheckedPosition = position;
		if (position == -2) {
			locateCityTv.setChecked(false);
			cityContainerLayout.setIsSelectAtLeastOne(false);
			if (adapter != null) {
				adapter.setSelectedList();
			}
			listener.onCityChanged(null);
		} else if (position == -1) {
			locateCityTv.setChecked(true);
			cityContainerLayout.setIsSelectAtLeastOne(false);
			if (adapter != null) {
				adapter.setSelectedList();
			}
			dismissPopupWindow();
			listener.onCityChanged(locateCity);
		} else if (cityList != null && position >= 0 && position < cityList.size() && adapter != null) {
			cityContainerLayout.setIsSelectAtLeastOne(true);
			if (adapter != null) {
				adapter.setSingleSelectedList(position);
			}
			locateCityTv.setChecked(false);
			listener.onCityChanged(cityList.get(position));
			dismissPopupWindow();
		}
	}

	public void dismissPopupWindow() {
		// Lets the host restyle its tab, leaves delete mode and redraws before closing, so the
		// buttons show normal labels the next time the window opens.
		if (listener != null) {
			listener.onHandleTabStyle();
		}
		// 退出编辑模式
		isDeleteMode = false;
		if (adapter != null) {
			adapter.notifyDataChanged();
		}
		dismiss();
	}

	public void updateHeaderLayoutParams(int width, int marginLeft) {
		// The header must sit inside a LinearLayout, because its layout params are cast to
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		headerParam.leftMargin = marginLeft;
		headerParam.width = width;
		headerView.setLayoutParams(headerParam);
		headerView.requestLayout();
	}

	public int getCurrentCheckedPosition() {
		return currentCheckedPosition;
	}

	/**
	 * 处理删除关注城市对应的索引
	 * @param position 删除的城市对应的索引
	 */
	private void handleDeleteCityDataIndex(int position) {
		// Keeps the selection on the same city after a removal. With position 3 selected, deleting
		// 1 moves it to 2; deleting the selected city falls back to selectCityFromDefaultRule;
		// deleting a later city keeps the index. When the located city is selected or nothing is
		// (a negative value), the adapter is only redrawn.
		if (currentCheckedPosition >= 0) {
			if (position < currentCheckedPosition) {
				currentCheckedPosition--;
				if (adapter != null) {
					adapter.setSelectedList(new int[]{currentCheckedPosition});
					adapter.notifyDataChanged();
				}
			} else if (position == currentCheckedPosition) {
				selectCityFromDefaultRule();
			} else {
				if (adapter != null) {
					adapter.setSelectedList(new int[]{currentCheckedPosition});
					adapter.notifyDataChanged();
				}
			}
		} else {
			adapter.notifyDataChanged();
		}
	}

	private boolean hasLocationPermission() {
		return ElongPermissions.hasPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
	}
}

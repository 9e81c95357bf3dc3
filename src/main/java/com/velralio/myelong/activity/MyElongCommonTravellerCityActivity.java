/*
 * Lets the user pick a city for a frequent traveller and returns it to the caller as the activity
 * result. On creation it first loads, on a background thread, a serialized city list from a cache
 * file whose name includes the app version name. If that list is missing or empty, it fetches the
 * list from the server and, on success, writes it back to the same file. Both paths refill
 * travellerCitys, sort it, attach the adapter and the letter side bar, and install the item click.
 * That click sets RESULT_OK with the chosen City and goes back.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.adapter.CommonTravellerCityAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.GetCityReq;
import com.velralio.myelong.entity.response.City;
import com.velralio.myelong.entity.response.GetCityResp;
import com.velralio.myelong.ui.SideBar;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择常旅客所在城市页面
 */
public class MyElongCommonTravellerCityActivity extends BaseVolleyActivity<IResponse<?>> {
	private final String TAG = "MyElongCommonTravellerC";

	/**
	 * Created in initData and shared by both load paths. It is cleared and refilled on each load,
	 * and the background save serializes this same list object.
	 */
	private List<City> travellerCitys;

	@Bind(R.id.tv_city_letter)
	TextView cityLetterPreview;
	@Bind(R.id.lv_city_list)
	ListView cityListView;
	@Bind(R.id.sidebar_city_letter)
	SideBar citySidebar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initEvent();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		travellerCitys = new ArrayList<>();
		getCustomerCityLocal();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_common_traveller_city);
	}

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		setHeader("选择城市");
	}

	/**
	 * 城市列表item绑定单击事件
	 */
	private void bindCityItemClick() {
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("bundle_key_4_common_selected_city",
						(City) parent.getAdapter().getItem(position));
				setResult(RESULT_OK, data);
				back();
			}
		});
	}

	/**
	 * 绑定数据到列表
	 */
	private void bindTravellerCity() {
		// Sorts in place by City's natural ordering, so a list fetched from the network is already
		// sorted when it is saved.
		Collections.sort(travellerCitys);
		CommonTravellerCityAdapter travellerCityAdapter = new CommonTravellerCityAdapter(travellerCitys);
		cityListView.setAdapter(travellerCityAdapter);
		// The side bar gets the fixed letter list, the list view and adapter it jumps within, and
		// the view that previews the touched letter.
		citySidebar.setLetterList(MyElongConstants.CITY_LETTER_LIST);
		citySidebar.setListView(cityListView, travellerCityAdapter);
		citySidebar.setTextView(cityLetterPreview);
	}

	/**
	 * 获取城市本地缓存
	 */
	private void getCustomerCityLocal() {
		// If the version lookup fails, the file-name suffix is empty.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Because the version name is in the file name, a cache written by another app version is
		// not found, and a fresh request follows.
		final String path = this.getCacheDir() + "/CustomCity" + version;
		new AsyncTask<Void, Void, List<City>>() {

			@Override
			protected List<City> doInBackground(Void... params) {
				// Unchecked cast: whatever restoreObject returns is treated as a List<City>.
				return (List<City>) MyElongUtils.restoreObject(path);
			}

			@Override
			protected void onPostExecute(List<City> result) {
				// A null or empty cache falls back to the network request.
				if (result != null && result.size() > 0) {
					travellerCitys.clear();
					travellerCitys.addAll(result);
					bindTravellerCity();
					bindCityItemClick();
				} else {
					getCustomCityReqest();
				}
			}
		}.execute();
	}

	/**
	 * 请求网络城市
	 */
	private void getCustomCityReqest() {
		requestHttp(new GetCityReq(), MyElongAPI.getCityCustomV2, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t == null) {
			return;
		}
		JSONObject obj;
		try {
			// An empty body returns silently, while parse errors are logged before returning.
			if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
				return;
			}
			obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}

		final MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		if (obj != null && checkNetworkResponse(obj)) {
			switch (myElongAPI) {
			case getCityCustomV2:
				processCityResult(obj);
				break;

			default:
				break;
			}
		}
	}

	private void processCityResult(JSONObject obj) {
		if (obj == null) {
			return;
		}

		GetCityResp cityResp = JSONObject.parseObject(obj.toString(), GetCityResp.class);
		// Error responses and empty lists leave the page unchanged, with no empty state and no
		// cache write.
		if (cityResp == null || cityResp.IsError) {
			return;
		}
		List<City> cities = cityResp.data;
		if (cities != null && cities.size() > 0) {
			travellerCitys.clear();
			travellerCitys.addAll(cities);
			bindTravellerCity();
			bindCityItemClick();

			// The cache is written in the background. The path is built the same way as in
			// getCustomerCityLocal, so the next launch of this version reads it.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... voids) {
					String version = "";
					try {
						version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					String path = getCacheDir() + "/CustomCity" + version;
					MyElongUtils.saveObject(path, travellerCitys);
					return null;
				}
			}.execute();
		}
	}
}

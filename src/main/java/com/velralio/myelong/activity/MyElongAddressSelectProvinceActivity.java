/*
 * Lets the user pick a province, a city and an optional area from three linked lists, and hands
 * the choice back to the caller. onCreate keeps the previous province, city and area from the
 * launching intent and then requests the area tree. onTaskPost parses the reply into provinces,
 * and refreshView fills the lists, preselecting entries that match the previous values. Province
 * and city clicks cascade down by replacing the lower lists, and backToLastPage puts the selected
 * names into the result intent. All these paths share the position fields, which are indexes into
 * provinces, citys and areas.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongSelectAreaAdapter;
import com.velralio.myelong.adapter.MyElongSelectCityAdapter;
import com.velralio.myelong.adapter.MyElongSelectProvinceAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.AddressCity;
import com.velralio.myelong.entity.AddressProvince;
import com.velralio.myelong.entity.AreaListResp;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 选择省/市
 */
public class MyElongAddressSelectProvinceActivity extends BaseVolleyActivity<IResponse<?>>{
	private ListView provinceListView;
	private ListView cityListView;
	private ListView areaListView;
	private MyElongSelectProvinceAdapter provinceAdapter;
	private MyElongSelectCityAdapter cityAdapter;
	private MyElongSelectAreaAdapter areaAdapter;
	private List<AddressProvince> provinces;
	private List<AddressCity> citys;
	private List<String> areas;
	/**
	 * The positions index the current lists; areaPosition is -1 when no area is chosen, and
	 * backToLastPage turns that into an empty area string.
	 */
	private int provincePosition = 0;// 默认选择第一个节点
	private int cityPosition = 0; // 默认选择第一个节点
	private int areaPosition = 0; // 默认选择第一个节点
	private String oldprovince;
	private String oldcity;
	private String oldarea;

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_address_select_province);
		setHeader("选择省市");

		provinceListView = (ListView) findViewById(R.id.lv_select_province);
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new province resets the city to index 0 and clears the area choice to -1,
				// because the old indexes would point into the previous province's lists.
				provincePosition = position;
				provinceAdapter.setSelected(position);
				cityPosition = 0;
				cityAdapter.setSelected(cityPosition);
				citys = provinces.get(position).cities;
				cityAdapter.setData(citys);
				areaPosition = -1;
				areaAdapter.setSelected(areaPosition);
				areas = citys.get(cityPosition).areas;
				areaAdapter.setData(areas);
			}
		});
		if (provinceAdapter == null) {
			provinceAdapter = new MyElongSelectProvinceAdapter(this, provinces);
		}

		provinceListView.setAdapter(provinceAdapter);

		cityListView = (ListView) findViewById(R.id.lv_select_city);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityPosition = position;
				cityAdapter.setSelected(position);
				// Changing city clears any area choice, so a return without an area click gives an
				// empty area.
				areaPosition = -1;
				areaAdapter.setSelected(areaPosition);
				areas = citys.get(position).areas;
				areaAdapter.setData(areas);
				// A city without areas has nothing more to pick, so the selection is returned at
				// once with an empty area.
				if (MyElongUtils.isListEmpty(areas)) {
					backToLastPage();
				}
			}
		});
		if (cityAdapter == null) {
			cityAdapter = new MyElongSelectCityAdapter(this, citys);
		}

		cityListView.setAdapter(cityAdapter);

		areaListView = (ListView) findViewById(R.id.lv_select_county);
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an area completes the selection and returns immediately.
				areaPosition = position;
				areaAdapter.setSelected(position);
				backToLastPage();
			}
		});
		if (areaAdapter == null) {
			areaAdapter = new MyElongSelectAreaAdapter(this, areas);
		}

		areaListView.setAdapter(areaAdapter);
	}

	/**
	 * Builds the result from the three positions: a city position of -1 falls back to the first
	 * city, and an area position of -1 gives an empty string. For example, province 2, city 0 and
	 * area -1 return the third province's name, its first city's name and "".
	 */
	protected void backToLastPage() {
		Intent intent = new Intent();
		intent.putExtra("province", provinces.get(provincePosition).name);
		intent.putExtra("city", citys.get(cityPosition == -1 ? 0 : cityPosition).name);
		intent.putExtra("area", areaPosition > -1 ? areas.get(areaPosition) : "");
		setResult(RESULT_OK, intent);
		back();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		oldprovince = intent.getStringExtra("province");
		oldcity = intent.getStringExtra("city");
		oldarea = intent.getStringExtra("area");
		// The old values are read before the request is sent, so refreshView can match against
		// them when the reply arrives.
		getAreaListRequest();
	}

	private void getAreaListRequest() {
		try {
			RequestOption taskOption = new RequestOption();
			requestHttp(taskOption, MyElongAPI.getAreaListV2, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> _obj) {
		super.onTaskPost(request, _obj);

		// A null response is ignored, and unparseable content is logged and dropped;
		// checkNetworkResponse then decides whether the parsed result is used at all.
		if (_obj != null) {
			StringResponse response = (StringResponse) _obj;
			JSONObject result = null;
			try {
				result = (JSONObject) JSONObject.parse(response.getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}
			// The API value stored on the request option tells which call this reply belongs to;
			// only getAreaListV2 is handled.
			MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
			boolean isResult = checkNetworkResponse(result);
			if (!isResult) {
				return;
			}

			switch (husky) {
				case getAreaListV2:
					AreaListResp areaListResp = JSON.toJavaObject(result, AreaListResp.class);
					if (areaListResp != null) {
						provinces = areaListResp.provinces;
						refreshView();
					}
					break;
			}
		}
	}

	/**
	 * Uses the adapters created in initContentView. It first shows the first province, its first
	 * city and that city's areas. If a previous province was given, it then searches provinces,
	 * cities and areas in turn for a name that starts with the old value, or that the old value
	 * starts with.
	 */
	private void refreshView() {
		if (!MyElongUtils.isListEmpty(provinces)) {
			provinceAdapter.setData(provinces);
			provincePosition = 0;
			citys = provinces.get(provincePosition).cities;
			cityAdapter.setData(citys);
			cityPosition = 0;
			areas = citys.get(cityPosition).areas;
			areaAdapter.setData(areas);
			areaPosition = 0;

			if (!StringUtils.isEmpty(oldprovince)) {
				for (int i = 0; i < provinces.size(); i++) {
					// Prefix matching in both directions lets either name be a longer form of the
					// other.
					if (provinces.get(i).name.indexOf(oldprovince) == 0 || oldprovince.indexOf(provinces.get(i).name) == 0) {
						// Keeps a distant match away from the top edge: index 12 scrolls to row 8,
						// while any index up to 8 scrolls to the top.
						provinceListView.setSelection(i > 8 ? i - 4 : 0);
						provinceAdapter.setSelected(i);
						provincePosition = i;
						citys = provinces.get(provincePosition).cities;
						cityAdapter.setData(citys);
						// cityPosition is still 0 here, so the areas shown belong to the matched
						// province's first city until a city match replaces them.
						areas = MyElongUtils.isListEmpty(citys) ? null : citys.get(cityPosition).areas;
						areaAdapter.setData(areas);
						if (!StringUtils.isEmpty(oldcity) && !MyElongUtils.isListEmpty(citys)) {
							for (int j = 0; j < citys.size(); j++) {
								if (citys.get(j).name.indexOf(oldcity) == 0 || oldcity.indexOf(citys.get(j).name) == 0) {
									cityListView.setSelection(j > 8 ? j - 4 : 0);
									cityAdapter.setSelected(j);
									cityPosition = j;
									areas = citys.get(cityPosition).areas;
									areaAdapter.setData(areas);
									if (!StringUtils.isEmpty(oldarea) && !MyElongUtils.isListEmpty(areas)) {
										for (int k = 0; k < areas.size(); k++) {
											if (areas.get(k).indexOf(oldarea) == 0 || oldarea.indexOf(areas.get(k)) == 0) {
												areaListView.setSelection(k > 8 ? k - 4 : 0);
												areaAdapter.setSelected(k);
												areaPosition = k;
												break;
											}
										}
									}
									break;
								}
							}
							break;
						}
					}
				}
			}
		}
	}
}

/*
 * Lets the user pick a country from a sorted list with a letter sidebar and returns the choice to
 * the caller. The list comes from a static field shared by all instances when it is filled,
 * otherwise from a file in the cache directory named after the app's version, otherwise from a
 * network request. A network result is shown at once and then written to that file on a background
 * thread from a copy of the list. Tapping an item ends the activity with RESULT_OK and the country
 * in the "country" extra.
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
import android.widget.Toast;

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
import com.velralio.myelong.adapter.IElongChooseCountryAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.IElongCountryInfo;
import com.velralio.myelong.ui.SideBar;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择国籍
 */
public class IElongChooseCountryActivity extends BaseVolleyActivity<IResponse<?>>
		implements AdapterView.OnItemClickListener {

	// 国籍相关
	public static List<IElongCountryInfo> iFlightCountries;

	/**
	 * Twenty-six letters plus "#", handed to the sidebar as its index entries.
	 */
	private final String[] LETTER_LIST = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	private ListView mLvCountry;
	private SideBar mSideBarCountryLetter;
	private TextView mTvLetter;

	@Override
	protected void initContentView() {
		this.setContentView(R.layout.ielong_choose_country);
		mLvCountry = (ListView) this.findViewById(R.id.lv_country_list);
		mLvCountry.setOnItemClickListener(this);
		mSideBarCountryLetter = (SideBar) this
				.findViewById(R.id.sidebar_country_letter);
		mSideBarCountryLetter.setLetterList(LETTER_LIST);
		mTvLetter = (TextView) this.findViewById(R.id.tv_letter);
		this.setHeader("选择国籍");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A filled static list from an earlier visit skips both the file and the network.
		if (iFlightCountries != null && iFlightCountries.size() > 0) {
			fillData(iFlightCountries);
		} else {
			// 读取所有国籍信息
			String version = "";
			// If the version lookup fails the name stays empty and the file is named without a
			// suffix.
			try {
				version = getPackageManager().getPackageInfo(getPackageName(),
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Appending the version gives each app version its own cache file, so data stored by
			// another version is not read.
			final String path = this.getCacheDir() + "/IFlightCountriesData"
					+ version;
			new AsyncTask<Void, Void, List<IElongCountryInfo>>() {

				@Override
				protected List<IElongCountryInfo> doInBackground(
						Void... params) {
					return (List<IElongCountryInfo>) MyElongUtils.restoreObject(path);
				}

				@Override
				protected void onPostExecute(List<IElongCountryInfo> result) {
					// A null or empty restore counts as no cache and falls back to the network
					// request.
					if (result != null && result.size() > 0) {
						iFlightCountries = result;
						fillData(iFlightCountries);
					} else {
						// 请求网络 获取国籍
						requestHttp(new RequestOption(),
								MyElongAPI.globalcountry, StringResponse.class,
								true);
					}
				};
			}.execute();
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t != null) {
			JSONObject result;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse) t)
						.getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}

			if (this.checkNetworkResponse(result)) {
				switch ((MyElongAPI) request.getRequestOption().getHusky()) {

				case globalcountry:
					try {
						// The countries arrive as a JSON array under Countries; a null or empty
						// parse shows a toast and nothing is cached.
						String countries = result.getString("Countries");
						List<IElongCountryInfo> countryList = JSON
								.parseArray(countries, IElongCountryInfo.class);
						iFlightCountries = countryList;
						if (iFlightCountries == null
								|| iFlightCountries.size() == 0) {
							Toast.makeText(this, "没有获取到国籍信息",
									Toast.LENGTH_SHORT).show();
						} else {
							fillData(iFlightCountries);
							// fillData has just sorted the shared list in place, so the saved copy
							// is in display order.
							final List<IElongCountryInfo> snapshot = new ArrayList<IElongCountryInfo>(
									iFlightCountries);
							// 写入文件
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									String version = "";
									try {
										version = getPackageManager()
												.getPackageInfo(
														getPackageName(), 0).versionName;
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									}
									// Rebuilds the same versioned path that onCreate reads from.
									String path = getCacheDir()
											+ "/IFlightCountriesData" + version;
									// The file is written off the main thread, from a copy of
									// the shared list that is being displayed.
									MyElongUtils.saveObject(path,
											snapshot);
									return null;
								}
							}.execute();
						}
					} catch (JSONException e) {
						LogWriter.logException("PluginBaseActivity", "", e);
					}

					break;
				}
			}
		}
	}

	private void fillData(List<IElongCountryInfo> countryInfos) {
		if (countryInfos != null) {
			// Sorts the passed list in place by its natural order, so the static list itself
			// becomes sorted; the views bound in initContentView must already exist.
			Collections.sort(countryInfos);
			IElongChooseCountryAdapter adapter = new IElongChooseCountryAdapter(
					this, countryInfos);
			mLvCountry.setAdapter(adapter);
			// Connects the sidebar to the list, its adapter and the letter overlay view.
			mSideBarCountryLetter.setListView(mLvCountry, adapter);
			mSideBarCountryLetter.setTextView(mTvLetter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// The chosen item is read back through the adapter and returned to the caller, then back()
		// closes this screen.
		data.putExtra("country", (IElongCountryInfo) parent.getAdapter()
				.getItem(position));
		this.setResult(RESULT_OK, data);
		super.back();
	}

}

// Stand-in for the Baidu map SDK: PoiSearch. Without network, the only place known is the one set in StandInLocation:
// a search in its city finds it when the keyword is part of its address, and finds nothing
// (RESULT_NOT_FOUND) otherwise. The reply goes to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** False, with no reply, when the city or the keyword is empty. */
	public boolean searchInCity(final PoiCitySearchOption option) {
		if (destroyed || option == null || isEmpty(option.city) || isEmpty(option.keyword)) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				List<PoiInfo> pois = new ArrayList<PoiInfo>();
				if (option.pageNum == 0 && option.pageCapacity > 0 && option.city.equals(StandInLocation.city())
						&& StandInLocation.fullAddress().contains(option.keyword)) {
					pois.add(StandInLocation.place(new LatLng(StandInLocation.latitude(), StandInLocation.longitude())));
				}
				listener.onGetPoiResult(new PoiResult(pois));
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

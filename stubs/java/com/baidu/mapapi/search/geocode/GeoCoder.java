// Stand-in for the Baidu map SDK: GeoCoder. Without network, every point is reverse-geocoded to the address set in
// StandInLocation, with that one place (at the point asked for) as the places around it. The reply
// goes on the main thread to the listener set when it arrives.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInLocation;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** False, with no reply, when the option holds no point or this instance is destroyed. */
	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
				address.province = StandInLocation.province();
				address.city = StandInLocation.city();
				address.district = StandInLocation.district();
				List<PoiInfo> pois = new ArrayList<PoiInfo>();
				pois.add(StandInLocation.place(option.location));
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, pois));
			}
		});
		return true;
	}

	/** Releases this instance: no reply is given after it. */
	public void destroy() {
		destroyed = true;
	}
}

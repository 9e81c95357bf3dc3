// Stand-in for the host app's location service. This machine has no location hardware: the
// position is a setting, system properties myelong.lat / myelong.lng / myelong.city /
// myelong.province / myelong.district (defaults: central Beijing). Setting myelong.lat to ""
// means "no fix". A request answers on the main thread with that position.
package com.velralio.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

public class BDLocationManager {
    private static final String TAG = "BDLocationManager";
    private static BDLocationManager s_instance;

    public String mCityName;
    private LatLng location;
    private String province;
    private String district;

    public static synchronized BDLocationManager getInstance() {
        if (s_instance == null) {
            s_instance = new BDLocationManager();
        }
        s_instance.readSetting();
        return s_instance;
    }

    private void readSetting() {
        try {
            double lat = Double.parseDouble(System.getProperty("myelong.lat", "39.9042"));
            double lng = Double.parseDouble(System.getProperty("myelong.lng", "116.4074"));
            location = new LatLng(lat, lng);
            mCityName = System.getProperty("myelong.city", "北京市");
            province = System.getProperty("myelong.province", "北京市");
            district = System.getProperty("myelong.district", "东城区");
        } catch (NumberFormatException e) {
            location = null;
            mCityName = null;
            province = null;
            district = null;
        }
    }

    public boolean isLocateSuccess() {
        return location != null;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getCityName() {
        return mCityName;
    }

    /** The city name as the back end lists cities, without the "市" suffix. */
    public String getElongCityName() {
        if (mCityName != null && mCityName.endsWith("市")) {
            return mCityName.substring(0, mCityName.length() - 1);
        }
        return mCityName;
    }

    public void requestLocation(final BDLocationListener listener) {
        final BDLocation fix = currentFix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(fix);
            }
        });
    }

    public void requestLocation(final BDAbstractLocationListener listener) {
        final BDLocation fix = currentFix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(fix);
            }
        });
    }

    public void stopLocationService() {
        Log.d(TAG, "stop");
    }

    private BDLocation currentFix() {
        if (location == null) {
            return null;
        }
        final double lat = location.latitude;
        final double lng = location.longitude;
        final String city = mCityName;
        final String prov = province;
        final String dist = district;
        return new BDLocation() {
            @Override
            public double getLatitude() {
                return lat;
            }

            @Override
            public double getLongitude() {
                return lng;
            }

            @Override
            public String getCity() {
                return city;
            }

            @Override
            public String getProvince() {
                return prov;
            }

            @Override
            public String getDistrict() {
                return dist;
            }
        };
    }
}

// Stand-in for the host app's location service, on the Baidu LocationClient stand-in. This
// machine has no location hardware: the position is the setting StandInLocation reads (system
// properties myelong.lat / myelong.lng / myelong.city ..., defaults in central Beijing). A
// request answers once, on the main thread.
package com.velralio.utils;

import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.StandInLocation;
import com.baidu.mapapi.model.LatLng;
import com.dp.android.elong.Globals;

public class BDLocationManager {
    private static BDLocationManager s_instance;

    public String mCityName;
    private LocationClient client;

    public static synchronized BDLocationManager getInstance() {
        if (s_instance == null) {
            s_instance = new BDLocationManager();
        }
        s_instance.mCityName = StandInLocation.city();
        return s_instance;
    }

    public boolean isLocateSuccess() {
        return true;
    }

    public LatLng getLocation() {
        return new LatLng(StandInLocation.latitude(), StandInLocation.longitude());
    }

    public String getCityName() {
        return StandInLocation.city();
    }

    /** The city name as the back end lists cities, without the "市" suffix. */
    public String getElongCityName() {
        String city = StandInLocation.city();
        if (city != null && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    public synchronized void requestLocation(BDLocationListener listener) {
        client = new LocationClient(Globals.getContext());
        client.registerLocationListener(listener);
        client.start();
    }

    public synchronized void stopLocationService() {
        if (client != null) {
            client.stop();
            client = null;
            Log.d("BDLocationManager", "stopped");
        }
    }
}

// Stand-in for the host app's city-data helper: the hotel city data comes from the module's
// own MyElongCityDataUtil; the name-to-id lookup is the host Utils one.
package com.velralio.utils;

import android.content.Context;

import com.dp.android.elong.Utils;
import com.velralio.myelong.utils.MyElongCityDataUtil;

import java.util.ArrayList;

public class CityDataUtil {

    public static ArrayList getHotelCitiesData(Context context) {
        return MyElongCityDataUtil.getHotelCitiesData(context);
    }

    public static String retriveCityIdByCityName(Context context, String cityName) {
        return Utils.retriveCityIdByCityName(context, cityName);
    }
}

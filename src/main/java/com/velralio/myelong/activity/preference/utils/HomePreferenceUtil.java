/*
 * Helpers for the stay preference screen, reached through the single enum constant;
 * loadPriceRangeData is the one static method. Price ranges come from a JSON string cached in the
 * PriceRangeData SharedPreferences file. getPriceList parses that string and finds the group that
 * contains a city. convertRangeData and findOriginPriceByCityId then turn that group into min and
 * max bounds, falling back to 0 and 1000. changeHotelCity2SearchEntity builds SearchCity objects,
 * one per id, from the app's hotel city data. getHotelFilterPreferenceList reads the current
 * user's saved preferences from JSON stored under a key that includes the card number.
 */
package com.velralio.myelong.activity.preference.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.myelong.activity.preference.entity.CityAndPrice;
import com.velralio.myelong.activity.preference.entity.DestData;
import com.velralio.myelong.activity.preference.entity.HotelFilterPreference;
import com.velralio.myelong.activity.preference.entity.PriceRangeData;
import com.velralio.myelong.activity.preference.entity.PriceRangeInfoList;
import com.velralio.myelong.activity.preference.entity.PriceRangeInfoListResponse;
import com.velralio.myelong.activity.preference.entity.SearchCity;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.PreferencesUtil;
import com.velralio.utils.CityDataUtil;
import com.velralio.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 住宿偏好辅助类
 */

public enum HomePreferenceUtil {
    /**
     * The only instance; the enum form gives one shared object for all callers.
     */
    INSTANCE;

    //获取价格区间的数据
    public static String loadPriceRangeData(Context context) {
        // Returns an empty string when nothing is cached.
        SharedPreferences mCacheHotelPriceRangeData = context.getSharedPreferences("PriceRangeData", Context.MODE_PRIVATE);
        return mCacheHotelPriceRangeData.getString("priceRangeData", "");
    }

    /**
     * Parses the whole cached JSON again on every call. It then scans each group's destData for an
     * entry whose id equals cityId and returns that group's price list; the first matching group
     * wins. Returns null for an empty cityId, for a response with no group list, or when no city
     * matches.
     */
    public ArrayList<PriceRangeData> getPriceList(Context context, String cityId) {
        String priceRangeData = loadPriceRangeData(context);
        JSONObject jsonObject = JSONObject.parseObject(priceRangeData);
        PriceRangeInfoListResponse priceRangeInfoListResponse = JSON.toJavaObject(jsonObject, PriceRangeInfoListResponse.class);
        if (!StringUtils.isEmpty(cityId)) {
            if (priceRangeInfoListResponse != null && priceRangeInfoListResponse.getPriceRangeInfoList() != null) {
                int size = priceRangeInfoListResponse.getPriceRangeInfoList().size();
                for (int i = 0; i < size; i++) {
                    PriceRangeInfoList p = priceRangeInfoListResponse.getPriceRangeInfoList().get(i);
                    if (p != null) {
                        // A null group is skipped, and a group without destData counts as zero
                        // cities instead of failing.
                        int cityListSize = p.getDestData() == null ? 0 : p.getDestData().size();
                        for (int j = 0; j < cityListSize; j++) {
                            DestData destData = p.getDestData().get(j);
                            // cityId is the receiver of equals, so a DestData with a null id
                            // simply does not match.
                            if (destData != null && cityId.equals(destData.getCityId())) {
                                return priceRangeInfoListResponse.getPriceRangeInfoList().get(i).getPriceRange();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a CityAndPrice from a price range list and a city's own choice. The min comes from
     * the first entry's min price and the max from the last entry's min price, so the list must be
     * in ascending order for the bounds to be right. Example: entries with min prices 0, 150, 300
     * and 600 give min 0 and max 600. A null or empty list gives 0 to 1000. After that, a city max
     * other than -2 and a city min other than 0 replace the computed values.
     */
    public CityAndPrice convertRangeData(ArrayList<PriceRangeData> getPriceList, SearchCity searchCity) {
        CityAndPrice cityAndPrice = new CityAndPrice();
        try {
            if (getPriceList != null && getPriceList.size() > 0) {
                PriceRangeData frist = getPriceList.get(0);
                PriceRangeData last = getPriceList.get(getPriceList.size() - 1);
                // Integer.valueOf throws NumberFormatException for non-numeric text. The catch
                // below then leaves unset bounds at 0 and skips copying the city fields, because
                // that step sits inside the same try.
                cityAndPrice.max = Integer.valueOf(last.getMinPrice());
                cityAndPrice.min = Integer.valueOf(frist.getMinPrice());
            } else {
                cityAndPrice.max = 1000;
                cityAndPrice.min = 0;
            }
            if (searchCity != null) {
                cityAndPrice.cityName = searchCity.getCityName();
                cityAndPrice.cityId = searchCity.getCityId();
                // -2 is SearchCity's marker for a max that was never set.
                if (searchCity.max != -2) {
                    cityAndPrice.max = searchCity.max;
                }
                // A min of 0 is treated as unset, so only a non-zero chosen min replaces the lower
                // bound.
                if (searchCity.min != 0) {
                    cityAndPrice.min = searchCity.min;
                }
            }

        } catch (Exception e) {
            // Errors are only logged, and the partly filled object is still returned; the result
            // is never null.
            Log.e("convertRangeData", "convertRangeData: " + e.toString());
        }

        return cityAndPrice;
    }

    /**
     * Turns the hotel city data into SearchCity objects. Only the first element of the returned
     * list is read, as a map from keys to lists of comma-separated strings in this order: name,
     * full pinyin, short pinyin, id. Duplicate ids are removed through a HashSet, so the output
     * order does not follow the input order. Any failure is logged and yields an empty list, never
     * null.
     */
    public List<SearchCity> changeHotelCity2SearchEntity(Context context) {
        List<SearchCity> tempCitys = new ArrayList<>();
        List<SearchCity> searchCities = new ArrayList<>();
        try {
            ArrayList citiesDatas = CityDataUtil.getHotelCitiesData(context);
            if (citiesDatas != null && citiesDatas.size() > 0) {
                // Unchecked cast: if the first element is not a map, a ClassCastException is
                // thrown and caught below.
                HashMap<String, ArrayList<String>> citiesData = (HashMap) citiesDatas.get(0);
                Iterator<Map.Entry<String, ArrayList<String>>> iter = citiesData.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, ArrayList<String>> entry = iter.next();
                    ArrayList<String> list = entry.getValue();
                    for (String str : list) {
                        // A string with fewer than four comma parts throws
                        // ArrayIndexOutOfBoundsException. That ends the whole conversion, not just
                        // that entry, because nothing is added to the result until the loop
                        // finishes.
                        String[] strs = str.split(",");
                        SearchCity tempCity = new SearchCity();
                        tempCity.setCityName(strs[0]);
                        tempCity.setCityFullPinYin(strs[1]);
                        tempCity.setCitySimplePinYin(strs[2]);
                        tempCity.setCityId(strs[3]);
                        tempCitys.add(tempCity);
                    }
                }

                /**
                 * 去重
                 * 根据SearchCity的equals，即cityId
                 */
                Set<SearchCity> citySet = new HashSet<>(tempCitys);
                // When ids repeat, the set keeps the first city it receives, and the list order
                // follows the set's hashing.
                searchCities.addAll(citySet);
            }
        } catch (Exception e) {
            LogWriter.logException("changeHotelCity2SearchEntity", "", e);
        }
        return searchCities;
    }

    /**
     * Reads the JSON stored under a preference key that ends in the current user's card number, so
     * each user's preferences are kept apart. The stored value must be a JSON array, and each
     * element becomes one HotelFilterPreference through Gson. Returns null when nothing is stored
     * or parsing fails; otherwise it returns a list, which is empty for "[]".
     */
    public List<HotelFilterPreference> getHotelFilterPreferenceList(Context context) {
        String jsonStr = PreferencesUtil.getStringByName(context, "com.dp.android.elong.preference." + User.getInstance().getCardNo(), "");
        List<HotelFilterPreference> preferences = new ArrayList<>();
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(jsonStr);
                // getAsJsonArray throws IllegalStateException when the top-level value is not an
                // array, and the catch turns that into null.
                JsonArray jsonArray = el.getAsJsonArray();

                HotelFilterPreference filterPreference;
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is mapped onto HotelFilterPreference by field name, so JSON
                    // keys must match names such as traveTypeId and hotelFilterInfo.
                    filterPreference = new Gson().fromJson(jsonArray.get(i), HotelFilterPreference.class);
                    preferences.add(filterPreference);
                }
            } catch (Exception e) {
                // Entries already parsed are dropped, so one bad element yields null rather than a
                // partial list.
                preferences = null;
            }
        } else {
            preferences = null;
        }
        return preferences;
    }


    /**
     * Gives the same bounds as convertRangeData without any city override. It looks up the cached
     * price list for cityId and takes the first entry's min price as min and the last entry's min
     * price as max. When no list is found it returns 0 to 1000. It never returns null.
     */
    public CityAndPrice findOriginPriceByCityId(Context context, String cityId) {
        CityAndPrice cp = new CityAndPrice();
        ArrayList<PriceRangeData> priceRangeList = getPriceList(context, cityId);
        try {
            if (priceRangeList != null && priceRangeList.size() > 0) {
                PriceRangeData frist = priceRangeList.get(0);
                PriceRangeData last = priceRangeList.get(priceRangeList.size() - 1);
                cp.max = Integer.valueOf(last.getMinPrice());
                cp.min = Integer.valueOf(frist.getMinPrice());
            } else {
                cp.max = 1000;
                cp.min = 0;
            }
        } catch (Exception e) {
            // Logs under the convertRangeData tag. A failed number parse leaves any bound not yet
            // set at 0.
            Log.e("convertRangeData", "convertRangeData: " + e.toString());
        }
        return cp;
    }
}

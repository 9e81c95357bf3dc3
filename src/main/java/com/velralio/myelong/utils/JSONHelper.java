/*
 * Converts fastjson objects and arrays into plain HashMap and ArrayList trees, and passes JSON
 * cleanup on to MyElongUtils. The two converters call each other: convert2HashMap turns array
 * values into lists through convertArray2List, which turns each object element back into a map.
 * Nested object values that are not inside an array stay JSONObject. Errors are logged, and
 * whatever was built so far is returned.
 */
package com.velralio.myelong.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JSONHelper {
	public static final String TAG = "JSONHelper";

	public static final String KEY_JSONHELPER_ERROR = "jsonHelperError";
	public static final String KEY_JSONHELPER_ERRORCODE = "jsonHelperErrorCode";

	/**
	 * Key for array items that are not JSON objects
	 */
	public static final String DEFAULT_KEY = "default_key";

	public static final int EVENT_NETWORK_ERROR = 0;
	public static final int EVENT_SERVER_ERROR = 1;
	public static final int EVENT_JSON_ERROR = 2;

	/**
	 * With keysFilter, only the listed keys that have a non-null value are copied. Without it,
	 * every key is copied, null values included. Nested arrays are converted with no filter, so
	 * the filter applies at the top level and to objects directly inside arrays. A null obj
	 * throws; the exception is logged and an empty map is returned.
	 */
	public static final HashMap<String, Object> convert2HashMap(JSONObject obj, ArrayList<String> keysFilter) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			Object o;
			if (null != keysFilter) {
				String key;
				int len2 = keysFilter.size();
				for (int j = 0; j < len2; j++) {
					key = keysFilter.get(j);
					o = obj.get(key);
					if (null != o) {
						if (o instanceof JSONArray) {
							o = convertArray2List((JSONArray) o, null);
						}
						result.put(key, o);
					}
				}
			} else {
				String key;
				Iterator<String> iter = obj.keySet().iterator();
				while (iter.hasNext()) {
					key = iter.next();
					o = obj.get(key);
					if (null != obj) {
						if (o instanceof JSONArray) {
							o = convertArray2List((JSONArray) o, null);
						}
						result.put(key, o);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "convert to hashtable failed!", e);
		}

		return result;
	}

	/**
	 * A null data returns null rather than an empty list. Elements that are not objects are
	 * wrapped in a map under DEFAULT_KEY, so [1,{"a":2}] becomes [{default_key:1},{a:2}].
	 * keysFilter is applied to each object element.
	 */
	public static final ArrayList<HashMap<String, Object>> convertArray2List(
			JSONArray data, ArrayList<String> keysFilter) {
		ArrayList<HashMap<String, Object>> result = null;
		if (null == data) { return result; }
		try {
			result = new ArrayList<HashMap<String, Object>>();

			int len = data.size();
			Object o;
			HashMap<String, Object> item;
			for (int i = 0; i < len; i++) {
				o = data.get(i);
				if (o instanceof JSONObject) {
					item = convert2HashMap((JSONObject) o, keysFilter);
				} else {
					item = new HashMap<String, Object>();
					item.put(JSONHelper.DEFAULT_KEY, o);
				}
				result.add(item);
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}

		return result;
	}

	/** The JSON text of a reply without leading or trailing junk; see MyElongUtils.validateJsonString. */
	public static String validateJsonString(String json) {
		return MyElongUtils.validateJsonString(json);
	}
}

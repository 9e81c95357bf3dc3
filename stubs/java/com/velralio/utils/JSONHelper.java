// Stand-in for the host app's JSONHelper: the module has the same conversion in
// com.velralio.myelong.utils.JSONHelper, so this hands over to it.
package com.velralio.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

public class JSONHelper {

    public static ArrayList<HashMap<String, Object>> convertArray2List(JSONArray data, ArrayList<String> keysFilter) {
        return com.velralio.myelong.utils.JSONHelper.convertArray2List(data, keysFilter);
    }
}

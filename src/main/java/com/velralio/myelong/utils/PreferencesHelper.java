/*
 * Wraps the context's default SharedPreferences with typed get and save methods. The
 * single-argument getters fall back on defaults held in m_defaultValues, which loadDefaultValues
 * fills from item maps keyed by ITEMFIELD_KEY and ITEMFIELD_DEFAULT. The overloads that take an
 * explicit default bypass that map. Each save opens an editor, writes one key and commits it
 * synchronously.
 */
package com.velralio.myelong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PreferencesHelper {
    public static final int        DATATYPE_UNKNOWN = -1;
    public static final int        DATATYPE_BOOLEAN = 0;
    public static final int        DATATYPE_INTEGER = 1;
    public static final int        DATATYPE_STRING = 2;
    public static final int        DATATYPE_FLOAT = 3;
    public static final int        DATATYPE_LIST = 4;
    
    public static final String ATTR_NAME = "name";
    public static final String ATTR_VIEW = "view";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_KEY = "key";
    public static final String ATTR_ARRAY = "array";
    public static final String ATTR_DEFAULTVALUE = "defaultValue";
    
    public static final String ITEMFIELD_TYPE = "type";
    public static final String ITEMFIELD_VIEW = "view";
    public static final String ITEMFIELD_KEY = "key";
    public static final String ITEMFIELD_ARRAY = "array";
    public static final String ITEMFIELD_DEFAULT = "default";

    public static final String TAG_PREFERENCES = "preferences";
    public static final String TAG_GROUP = "group";
    public static final String TAG_ITEM = "item";

    private HashMap<Activity, ArrayList<HashMap<String, Object>>> m_registeredActivities = new HashMap<Activity, ArrayList<HashMap<String, Object>>>();
    private SharedPreferences m_preferences;
    private Context m_context;
    
    /**
     * Maps a preference name to its list of item maps; getInflatedData returns null both when this
     * map is null and when the name is absent.
     */
    private HashMap<String, ArrayList<HashMap<String, Object>>> m_inflatedData;

    /**
     * Key to default value, created lazily by loadDefaultValues and by each default-aware getter,
     * so a lookup on an empty helper returns null instead of failing.
     */
    private HashMap<String, Object> m_defaultValues;

    public PreferencesHelper(Context context) {
        m_context = context;
        // m_preferences is still null here, so getPreferences fetches the default
        // SharedPreferences, and later calls reuse this cached instance.
        m_preferences = getPreferences();
    }

    public ArrayList<HashMap<String, Object>> getInflatedData(String preferenceName) {
        return m_inflatedData != null ? m_inflatedData.get(preferenceName) : null;
    }
    /**
     * 加载默认值
     * @param root
     */
    private void loadDefaultValues(ArrayList<HashMap<String, Object>> root) {
        if (m_defaultValues == null) {
            m_defaultValues = new HashMap<String, Object>();
        }

        // Items without a default are skipped, so their getters fall back on hard-coded values; a
        // key that appears twice keeps the last default read.
        for (int i = 0, len = root.size(); i < len; i++) {
            HashMap<String, Object> group = root.get(i);
            String key = (String)group.get(ITEMFIELD_KEY);
            Object defaultValue = group.get(ITEMFIELD_DEFAULT);
            if (defaultValue != null) {
                m_defaultValues.put(key, defaultValue);
            }

        }
    }
/**
 * 获取本地参数数据
 */
    private SharedPreferences getPreferences() {
        return m_preferences != null ? m_preferences : PreferenceManager.getDefaultSharedPreferences(m_context);

    }
    /**
     * 获取字符串
     * @param key
     * @return
     */
    public String getString(String key) {
        if (m_defaultValues == null) {
            m_defaultValues = new HashMap<String, Object>();
        }
        // The stored default is cast to String, so a default of another type for this key raises
        // ClassCastException; with no default the result for an unsaved key is null.
        return getPreferences().getString(key, (String) m_defaultValues.get(key));
    }
    /**
     * 保存字符串
     * @param key
     * @param value
     */
    public void saveString(String key, String value){
        SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		// commit writes to disk before returning; its boolean result is not checked.
		editor.commit();
    }

    public int getInt(String key) {
        if (m_defaultValues == null) {
            m_defaultValues = new HashMap<String, Object>();
        }
        // The registered default goes through MyElongUtils.convertToInt with 0 as the fallback
        // argument, and is used only when the key has never been saved.
        return getPreferences().getInt(key, MyElongUtils.convertToInt(m_defaultValues.get(key), 0));
    }
    
    public int getInt(String key,int defaultvalue) {
        // Ignores m_defaultValues entirely; the caller's value is the only fallback.
        return getPreferences().getInt(key, defaultvalue);
    }
    
   
    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        if (m_defaultValues == null) {
            m_defaultValues = new HashMap<String, Object>();
        }
        // Unlike getString (null) and getFloat (0f), a boolean key with no registered default and
        // no saved value reads as true.
        boolean defaultValue = true;
        if (m_defaultValues.get(key) != null){
            // The cast requires the registered default to be a Boolean; a String such as "false"
            // raises ClassCastException.
            defaultValue = (Boolean)m_defaultValues.get(key);
        }
        return getPreferences().getBoolean(key, defaultValue);
    }
    
    public boolean getBoolean(String key,boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }
    
    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public float getFloat(String key) {
        if (m_defaultValues == null) {
            m_defaultValues = new HashMap<String, Object>();
        }
        // The default must be a Float; a Double stored in the map raises ClassCastException, while
        // a missing default gives 0f.
        Float defaultValue = (Float)m_defaultValues.get(key);
        return getPreferences()
                .getFloat(key, defaultValue != null ? defaultValue : 0f);
    }

    public float getFloat(String key,float defaultValue) {
        return getPreferences().getFloat(key,defaultValue);
    }
    
    public void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

}

// Stand-in for the host's plug-in manager: lists the installed modules. The modules switched
// off are a setting, system property myelong.disabledPlugins (comma-separated package names;
// none by default), so every module is on unless the setting says otherwise.
package com.velralio.cloud;

import android.content.Context;

import com.velralio.cloud.entity.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class ElongCloudManager {
    private static final ElongCloudManager INSTANCE = new ElongCloudManager();

    public static ElongCloudManager getInstance(Context context) {
        return INSTANCE;
    }

    public List<PluginInfo> listPlugins() {
        List<PluginInfo> plugins = new ArrayList<PluginInfo>();
        String disabled = System.getProperty("myelong.disabledPlugins", "");
        for (String name : disabled.split(",")) {
            if (name.trim().length() > 0) {
                plugins.add(new PluginInfo(name.trim(), true));
            }
        }
        return plugins;
    }
}
